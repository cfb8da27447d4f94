/*
 * OssUtils runs each of these methods inside a Runnable it posts to the main thread, so an
 * implementation may touch views directly.
 */
package com.common.sns.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Answer of an upload through OssUtils, delivered on the main thread.
 */
public interface UploadCallback {

    /**
     * @param fileName the name under which the file was stored; OssUtils.getUrl(fileName) is its URL
     */
    void onSuccess(Object request, Object result, String fileName);

    /**
     * The request and both exceptions come unchanged from the OSS client's failure callback.
     */
    void onFailure(Object request, ClientException clientException, ServiceException serviceException);
}
