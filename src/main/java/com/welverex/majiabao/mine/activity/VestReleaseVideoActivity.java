/*
 * Lets the user pick one local video, choose its cover on VideoCoverActivity, add a title and
 * publish. Tapping the cover area asks for storage permission and opens a video picker; callBack
 * keeps the video path and starts the cover screen. onActivityResult shows the returned cover and
 * starts uploading it to OSS right away. Release is refused until that upload has turned
 * videoCoverUrl into a remote URL (coverUploaded). Release then uploads the video, and only after
 * that succeeds does it post both URLs and the title to api/Home.cityvideo/add.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.callback.UploadCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.OssUtils;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.PicAndVideoUtils;
import com.welverex.majiabao.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description： 马甲端的 发布视频
 */

public class VestReleaseVideoActivity extends BaseActivity implements View.OnClickListener, PicAndVideoUtils.MultiCallBack {

    private TextView tv_cancel;
    private TextView tv_release;
    private CircleImageView img_cove;
    private ImageView img_play;
    private ImageView img_del;
    private EditText edt_content;
    private PermissionUtils permissionUtils;
    /**
     * Ties the cover screen's reply to the check in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Local path of the picked video. It is uploaded only when Release is tapped, and the delete
     * button clears it to an empty string.
     */
    private String selectVideoUrl;
    private String videoCoverUrl;
    /**
     * Whether videoCoverUrl holds the uploaded cover's URL, not the local path still uploading.
     */
    private boolean coverUploaded;
    private OssUtils ossUtill;

    @Override
    public int initContentView() {
        return R.layout.activity_release_video_vest;
    }

    @Override
    public void initView() {
        super.initView();
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_release = findViewById(R.id.tv_release);
        img_cove = findViewById(R.id.img_cove);
        img_play = findViewById(R.id.img_play);
        img_del = findViewById(R.id.img_del);
        edt_content = findViewById(R.id.edt_content);
    }

    @Override
    public void initData() {
        super.initData();
        permissionUtils = new PermissionUtils(this);
        ossUtill = new OssUtils();
        tv_cancel.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        img_del.setOnClickListener(this);
        img_play.setOnClickListener(this);
        img_cove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_release) { //点击发布
            // The checks run in order: a video and a cover must exist, then the title must be
            // non-empty, then the cover upload must have finished.
            if (TextUtils.isEmpty(selectVideoUrl) || TextUtils.isEmpty(videoCoverUrl)) {
                Toast.makeText(this, "请选择视频", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(edt_content.getText().toString())) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The cover's local path is never sent: its upload must have answered first.
            if (!coverUploaded) {
                Toast.makeText(this, "封面上传中，请稍候", Toast.LENGTH_SHORT).show();
                return;
            }
            sendVideo();
        } else if (v.getId() == R.id.img_play) {  //点击播放
            // Plays the local video. videoCoverUrl may still be the local cover path or already
            // the remote URL, depending on how far the upload has got.
            ComponentName cn = new ComponentName(this, "com.welverex.sns.activity.VideoPlayActivity");
            // 设置指定CN
            Intent intent = new Intent();
            intent.setComponent(cn);
            ArrayList<MyVideoItemBean> arrayList = new ArrayList<MyVideoItemBean>();
            MyVideoItemBean myVideoItemBean = new MyVideoItemBean();
            myVideoItemBean.setVideoUrl(selectVideoUrl);
            myVideoItemBean.setImageUrl(videoCoverUrl);
            arrayList.add(myVideoItemBean);
            intent.putExtra("urls", arrayList);
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.img_del) {
            // Empty strings make Release fail with "请选择视频" until a new video is picked. They also
            // stop a still-pending cover upload from applying, because its saved path no longer
            // equals videoCoverUrl.
            selectVideoUrl = "";
            videoCoverUrl = "";
            img_cove.setImageResource(R.mipmap.icon_video_add_vest);
            img_del.setVisibility(View.GONE);
            img_play.setVisibility(View.GONE);

        } else if (v.getId() == R.id.img_cove) {
            // The picker opens only after storage permission is granted; a refusal does nothing.
            permissionUtils.applyStoragePermission(new PermissionUtils.PermissionCallBack() {
                @Override
                public void success() {
                    PicAndVideoUtils.getInstatce().openVideoMultiSelect(VestReleaseVideoActivity.this, 1, VestReleaseVideoActivity.this, 1);
                }

                @Override
                public void fail() {

                }
            });
        }
    }

    //选择视频的回调
    @Override
    public void callBack(ImageMultipleResultEvent result) {
        // Only the first picked item is used; a null item leaves the current selection untouched.
        MediaBean mediaBean = result.getResult().get(0);
        if (mediaBean != null) {
            selectVideoUrl = mediaBean.getOriginalPath();
            ComponentName cn = new ComponentName(this, "com.welverex.sns.activity.VideoCoverActivity");
            // 设置指定CN
            Intent intent = new Intent();
            intent.setComponent(cn);
            intent.putExtra("url", selectVideoUrl);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled cover screen, or any other request code, leaves the previous video and cover
        // as they were.
        if (REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            // videoCoverUrl first holds the path returned by the cover screen. Once the upload
            // succeeds, it is replaced by ossUtill.getUrl(fileName), and that value is later sent as
            // image_url; a failed upload clears the selection. The answer for a cover deleted or
            // replaced in the meantime is dropped.
            videoCoverUrl = data.getStringExtra("url");
            // Clearing the flag makes Release wait for this new upload even if an earlier cover
            // had already finished uploading.
            coverUploaded = false;
            final String coverPath = videoCoverUrl;
            ossUtill.upload(videoCoverUrl, new UploadCallback() {
                @Override
                public void onSuccess(Object request, Object result, String fileName) {
                    // Example: the user picks cover A, then cover B before A's upload answers. A's
                    // callback compares path A with B, finds no match, and changes nothing; only
                    // B's answer can set coverUploaded.
                    if (TextUtils.equals(coverPath, videoCoverUrl)) {
                        videoCoverUrl = ossUtill.getUrl(fileName);
                        coverUploaded = true;
                    }
                }

                @Override
                public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                    if (TextUtils.equals(coverPath, videoCoverUrl)) {
                        Toast.makeText(VestReleaseVideoActivity.this, "封面上传失败", Toast.LENGTH_SHORT).show();
                        // Reuses the delete branch to clear both paths and restore the empty add
                        // image, so the user has to pick the video and cover again.
                        onClick(img_del);
                    }
                }
            });

            // The preview shows the chosen cover at once, without waiting for the upload.
            Glide.with(this).load(videoCoverUrl).into(img_cove);
            img_play.setVisibility(View.VISIBLE);
            img_del.setVisibility(View.VISIBLE);
        }
    }

    private void sendVideo() {
        // The loading dialog stays up until the publish request answers or the video upload fails,
        // and each of those three paths hides it.
        showLoadingDialog();
        ossUtill.upload(selectVideoUrl, new UploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, final String fileName) {
                // Switches to the UI thread before reading edt_content and sending the request.
                VestReleaseVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The remote URL is built from the uploaded file name, the same way as the
                        // cover's.
                        String url = ossUtill.getUrl(fileName);
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("video_url", url);
                        // This is the remote cover URL, because Release was allowed only while
                        // coverUploaded was true.
                        paramMap.put("image_url", videoCoverUrl);
                        paramMap.put("title", edt_content.getText().toString());
                        HttpManager.getInstance().sendRequest(new HttpCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                hideLoadingDialog();
                                BaseBean baseBean = new Gson().fromJson((String) result, BaseBean.class);
                                // On success, finish returns to the screen that opened this one,
                                // so the user does not publish the same selection twice.
                                if (baseBean.getCode().equals("0")) {
                                    Toast.makeText(VestReleaseVideoActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(VestReleaseVideoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(Object fail) {
                                hideLoadingDialog();
                            }
                        }, "post", paramMap, "api/Home.cityvideo/add");
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                // The video upload failed, so nothing was sent to the server; the selection is
                // kept and Release can be tapped again.
                hideLoadingDialog();
                Toast.makeText(VestReleaseVideoActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
