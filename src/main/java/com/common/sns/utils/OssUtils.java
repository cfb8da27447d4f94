/*
 * Every field is set when an instance is built. The context comes from HttpManager, so
 * HttpManager.init must already have run or the bucket lookup fails. The client is created lazily
 * on the first upload, against the same host as the API, with path-style addressing. That matches
 * the host/bucket/name form that getUrl builds.
 */
package com.common.sns.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.common.sns.callback.UploadCallback;
import com.common.sns.net.HttpManager;
import com.welverex.majiabao.R;

import java.util.UUID;

/**
 * Uploads files to the object storage of the API server (the setting oss_bucket there) through
 * the Aliyun OSS client: upload(path, callback) stores a file under a new name, getUrl(fileName) is
 * the URL that serves it.
 */
public class OssUtils {

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Null until HttpManager.init has run, and the next line then throws.
     */
    private final Context context = HttpManager.getInstance().getContext();
    private final String bucket = context.getString(R.string.oss_bucket);
    private OSSClient client;

    /**
     * Built once per OssUtils instance and reused by later uploads of that instance.
     */
    private OSSClient client() {
        if (client == null) {
            ClientConfiguration configuration = new ClientConfiguration();
            // Path-style puts the bucket in the URL path rather than the host name, the same shape
            // getUrl returns.
            configuration.setPathStyleAccessEnable(true);
            // Failed uploads are not retried by the client; the callback's onFailure receives the
            // first error.
            configuration.setMaxErrorRetry(0);
            client = new OSSClient(context, HttpManager.getInstance().getHost(),
                    new OSSPlainTextAKSKCredentialProvider(context.getString(R.string.oss_access_key_id),
                            context.getString(R.string.oss_access_key_secret)), configuration);
        }
        return client;
    }

    public void upload(String localPath, final UploadCallback callback) {
        // The extension is kept only when the last dot comes after the last slash, e.g.
        // "/sd/pic.jpg" gives ".jpg" while "/sd/a.b/photo" gives "".
        String extension = localPath.lastIndexOf('.') > localPath.lastIndexOf('/') ? localPath.substring(localPath.lastIndexOf('.')) : "";
        // A random UUID with its dashes removed, 32 hex characters, under "vest/", so each upload
        // gets a new name and never overwrites an earlier one.
        final String fileName = "vest/" + UUID.randomUUID().toString().replace("-", "") + extension;
        PutObjectRequest request = new PutObjectRequest(bucket, fileName, localPath);
        // Whatever thread the client calls back on, both branches post to the main thread and keep
        // fileName for the caller.
        client().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result, fileName);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
            }
        });
    }

    public String getUrl(String fileName) {
        return HttpManager.getInstance().getHost() + "/" + bucket + "/" + fileName;
    }
}
