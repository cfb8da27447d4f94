/*
 * Plays one city video full screen and lets the viewer follow its author, like it, read and post
 * comments, or report the author. initData reads the "id" extra, then sends two requests: one
 * fetches the video details, and the other fetches up to 100 comments that are shown as danmaku
 * five seconds later. The details response fills data, isFollow and isLove. onClick uses these
 * three fields to choose between the add and cancel requests. Each of those requests changes the
 * flags and views only when the server answers code "0"; otherwise it shows the server's message
 * or does nothing.
 */
package com.welverex.majiabao.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.bean.CityVideoBean;
import com.welverex.majiabao.home.bean.CommentBean;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.utils.DanmuControl;
import com.welverex.majiabao.view.BaseDialog;
import com.welverex.majiabao.view.CircleImageView;
import com.welverex.majiabao.view.TextureVideoView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public class MeetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Details returned by the click request. onClick reads its uid and video_id for every follow,
     * like, comment and report call.
     */
    CityVideoBean data;
    ImageView img_back, img_follow;
    CircleImageView img_head;
    TextureVideoView texture_view;
    TextView tv_nickname, tv_pl, tv_love, tv_sign, tv_comment;
    /**
     * Mirrors the server's follow state, starting from is_attention. It decides whether a tap
     * calls the add or the del endpoint. It changes only on a "0" response, so after a failed call
     * the next tap retries the same action.
     */
    private boolean isFollow;
    /**
     * Mirrors the server's like state in the same way as isFollow, choosing between the love and
     * cancellove endpoints.
     */
    private boolean isLove;
    ImageView img_report;
    ImageView img_play;
    private BaseDialog dialog;
    private RelativeLayout root_view;
    /**
     * Taken from the "id" intent extra. It is null if the extra is absent and is sent to both
     * startup requests as is.
     */
    String video_id;
    private DanmuControl danmuControl;
    private DanmakuView danmakuView;

    @Override
    public int initContentView() {
        return R.layout.activity_release_invitation;
    }

    @Override
    public void initView() {
        super.initView();
        dialog = new BaseDialog(this);
        img_back = findViewById(R.id.img_back);
        img_head = findViewById(R.id.img_head);
        img_follow = findViewById(R.id.img_follow);
        texture_view = findViewById(R.id.texture_view);
        tv_nickname = findViewById(R.id.tv_nickname);
        img_play = findViewById(R.id.img_play);
        tv_pl = findViewById(R.id.tv_pl);
        tv_love = findViewById(R.id.tv_love);
        tv_sign = findViewById(R.id.tv_sign);
        img_report = findViewById(R.id.img_report);
        tv_comment = findViewById(R.id.tv_comment);
        danmakuView = findViewById(R.id.danmakuView);
        root_view = findViewById(R.id.root_view);
    }

    @Override
    public void initData() {
        super.initData();
        video_id = getIntent().getStringExtra("id");
        getSeeVideoChange();
        // Created before initCommentList is called, so the delayed danmaku runnable and
        // sendCommentMsg always find it set.
        danmuControl = new DanmuControl(this, danmakuView);
        img_back.setOnClickListener(this);
        img_follow.setOnClickListener(this);
        tv_pl.setOnClickListener(this);
        tv_love.setOnClickListener(this);
        img_report.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        root_view.setOnClickListener(this);
        initCommentList(video_id);
    }

    /**
     * Asks for the first page (_request_id "0") with up to 100 rows. These comments feed only the
     * danmaku overlay, while dialogCommentList fetches the same list again for the dialog.
     */
    private void initCommentList(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", id);
        //第一页
        map.put("_request_id", "0");
        //每页返回数据条数
        map.put("_rows", "100");
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CommentBean>>() {
                }.getType();
                BaseListBean<CommentBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    final List<CommentBean> commentBeanList = baseBean.getData().getList();
                    // Waits 5 * 1000 = 5000 ms before adding comments, so the danmaku start a few
                    // seconds after the screen opens. A null or empty list adds nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                for (int i = 0; i < commentBeanList.size(); i++) {
                                    // Each comment becomes one danmaku item built from its avatar,
                                    // nickname and content, in list order.
                                    danmuControl.addDanmu(commentBeanList.get(i).getAvatar(), commentBeanList.get(i).getNickname(), commentBeanList.get(i).getContent());
                                }
                            }
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            @SuppressLint("ResourceType")
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/commentlist");

    }

    private void getSeeVideoChange() {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", video_id);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CityVideoBean>>() {
                }.getType();
                BaseBean<CityVideoBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    data = baseBean.getData();
                    // Only sets the source when nothing is playing, so a repeated response does
                    // not restart a video that is already running.
                    if (!texture_view.isPlaying()) {
                        texture_view.setVideoURI(Uri.parse(data.getVideo_url()));
                        texture_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                //当视频播放器准备完毕，开始播放
                                texture_view.start();
                                // Looping is set on the prepared player, so the video replays
                                // until the screen is left or the user taps to pause.
                                mediaPlayer.setLooping(true);
                            }
                        });
                        texture_view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                mp.isPlaying();

                                return false;
                            }
                        });
                    }

                    Glide.with(MeetActivity.this).load(data.getAvatar()).into(img_head);
                    // Only the exact string "1" counts as followed. Null or any other value shows
                    // the unfollow icon and sets isFollow to false.
                    if (TextUtils.equals(data.getIs_attention(), "1")) {
                        img_follow.setImageResource(R.mipmap.icon_home_follow_mj);
                        isFollow = true;
                    } else {
                        img_follow.setImageResource(R.mipmap.icon_home_un_follow_mj);
                        isFollow = false;
                    }
                    tv_nickname.setText(data.getNickname());
                    tv_pl.setText(data.getComment_num());
                    tv_love.setText(data.getLove_num());
                    tv_sign.setText(data.getText_signature());
                    // Same rule as is_attention: only "1" marks the video as liked and sets the
                    // filled like icon.
                    if (TextUtils.equals(data.getIs_love(), "1")) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_home_zan_mj);
                        tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        isLove = true;
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_home_un_zan_mj);
                        tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        isLove = false;
                    }

                }
            }

            @Override
            public void onFail(Object error) {
                Toast.makeText(MeetActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/home.Cityvideo/click");
    }

    @Override
    public void onClick(View v) {
        // Follow, like, comments and report all read data. It is set only after the click
        // request returns code "0"; until then these taps do nothing.
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (data == null) {
            return;
        } else if (v.getId() == R.id.img_follow) {
            if (isFollow) {
                cancelAttention(data.getUid());
            } else {
                addAttention(data.getUid());
            }
        } else if (v.getId() == R.id.tv_pl) {
            dialogCommentList(data.getVideo_id());

        } else if (v.getId() == R.id.img_report) {
            dialog.showBottomDialog("举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MeetActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", data.getUid());
                    startActivity(intent);
                    dialog.dismissDialog();
                }
            });
        } else if (v.getId() == R.id.tv_love) {
            if (isLove) {
                cancelLove(data.getVideo_id());
            } else {
                addLove(data.getVideo_id());
            }
        } else if (v.getId() == R.id.tv_comment) {
            dialog.showComplaintsDialog(new BaseDialog.UpdateListener() {
                @Override
                public void getMessage(String msg) {
                    // A null or empty message from the dialog is dropped without any request being
                    // sent.
                    if (!TextUtils.isEmpty(msg)) {
                        sendCommentMsg(msg);
                    }
                }
            });
        } else if (v.getId() == R.id.root_view) {
            // Tapping anywhere on the root toggles playback. img_play is visible exactly while the
            // video is paused by this toggle.
            if (texture_view.isPlaying()) {
                texture_view.pause();
                img_play.setVisibility(View.VISIBLE);
            } else {
                texture_view.start();
                img_play.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the comment for the current video. On code "0" the comment count is replaced by the
     * server's new count, and the message appears at once as a danmaku with the saved
     * "user_avator" avatar and an empty nickname. Any other code shows the server's message.
     */
    private void sendCommentMsg(final String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", data.getVideo_id());
        map.put("content", msg);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Toast.makeText(MeetActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    tv_pl.setText(baseBean.getData().getComment_num());
                    danmuControl.addDanmu(SPUtils.getInstance().getString("user_avator", ""), "", msg);
                } else {
                    Toast.makeText(MeetActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", map, "api/home.Cityvideo/comment");
    }

    /**
     * Fetches the comment list again on each tap, with the same first-page, 100-row query, and
     * shows it in a dialog. A failed request or a non-"0" code shows nothing.
     */
    private void dialogCommentList(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", id);
        //第一页
        map.put("_request_id", "0");
        //每页返回数据条数
        map.put("_rows", "100");
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CommentBean>>() {
                }.getType();
                BaseListBean<CommentBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    List<CommentBean> commentBeanList = baseBean.getData().getList();
                    dialog.showCommentDialog(commentBeanList);
                }
            }

            @Override
            @SuppressLint("ResourceType")
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/commentlist");
    }

    /**
     * Parses the reply into a raw BaseBean because only code and msg are read. On success it sets
     * isFollow and the followed icon together, keeping the flag and the icon in step.
     */
    private void addAttention(String to_uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", to_uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    isFollow = true;
                    Toast.makeText(MeetActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    img_follow.setImageResource(R.mipmap.icon_home_follow_mj);
                } else {
                    Toast.makeText(MeetActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", map, "api/User.Attention/add");
    }

    /**
     * Inverse of addAttention: on code "0" it clears isFollow and restores the unfollow icon.
     * Otherwise it shows the server's message.
     */
    private void cancelAttention(String to_uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", to_uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    isFollow = false;
                    Toast.makeText(MeetActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    img_follow.setImageResource(R.mipmap.icon_home_un_follow_mj);
                } else {
                    Toast.makeText(MeetActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", map, "api/User.Attention/del");

    }

    /**
     * The server returns the new like total in a CountBean. That total replaces the label instead
     * of being incremented locally, so the count stays equal to the server's value.
     */
    private void addLove(String video_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", video_id);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    isLove = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_home_zan_mj);
                    tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_love.setText(baseBean.getData().getLove_num());
                } else {
                    Toast.makeText(MeetActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", map, "api/home.Cityvideo/love");
    }

    /**
     * Inverse of addLove: on code "0" it clears isLove, restores the empty like icon and shows the
     * server's updated count.
     */
    private void cancelLove(String video_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", video_id);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = gson.fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_home_un_zan_mj);
                    tv_love.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    isLove = false;
                    tv_love.setText(baseBean.getData().getLove_num());
                } else {
                    Toast.makeText(MeetActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", map, "api/home.Cityvideo/cancellove");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the video view's playback when the activity is destroyed, since looping would
        // otherwise keep it running.
        texture_view.stopPlayback();
    }
}
