/*
 * Shows a vertical video feed one item at a time with PagerSnapHelper, and keeps the current page
 * index and its video in mItemPosition and cityVideoBean. initView finds the views, and initData
 * wires the adapter, snap helper, scroll listener and click listeners. onResume fetches the list,
 * which loads the current video's comments and queues them as danmaku through the shared handler.
 * Row buttons post follow, like, comment and delete requests keyed by the tapped row's position;
 * on server code "0" the adapter is updated at that position, and any other code shows the
 * server's msg as a toast. isplay records whether the user paused by tapping, so onHiddenChanged
 * pauses or resumes the current video only while it is true.
 */
package com.welverex.majiabao.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.adapter.YingzhengAdapter;
import com.welverex.majiabao.home.bean.CityVideoBean;
import com.welverex.majiabao.home.bean.CommentBean;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.pop.CommonEditTextBottomPopup;
import com.welverex.majiabao.utils.DanmuControl;
import com.welverex.majiabao.view.BaseDialog;
import com.welverex.majiabao.view.TextureVideoView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public class MeetFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView rcy_list;
    private YingzhengAdapter yingzhengAdapter;
    /**
     * Video at mItemPosition. It is set on a fling snap, when a drag settles, after a list load
     * and after a delete, and it decides whose comments become danmaku.
     */
    private CityVideoBean cityVideoBean;
    /**
     * Index of the page treated as current. onResume and onHiddenChanged use it to reach that
     * row's views, and the scroll listener compares against it so a settle on the same page does
     * not reload comments.
     */
    private int mItemPosition;
    /**
     * False only after the user paused the current video by tapping it; every page change and
     * every tap to play sets it back to true.
     */
    private boolean isplay = true;

    private DanmakuView danmakuView;
    /**
     * Created in initData over danmakuView; both initCommentList's delayed batch and
     * sendCommentMsg add entries through it.
     */
    private DanmuControl danmuControl;
    /**
     * One dialog reused for the report and delete bottom sheets and for the comment list.
     */
    private BaseDialog dialog;
    /**
     * Shows the loaded comments as danmaku after a delay; the next load's comments or the
     * view's end drop the batch still waiting.
     */
    private final Handler handler = new Handler();

    View view;

    @Override
    protected View initView() {
        // Inflated with no parent; rcy_list and danmakuView found here are needed by initData.
        view = View.inflate(getActivity(), R.layout.fragment_meet_mj, null);

        rcy_list = view.findViewById(R.id.rcy_list);

        danmakuView = view.findViewById(R.id.danmakuView);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        dialog = new BaseDialog(getActivity());
        // Needs danmakuView from initView, so it cannot be built before the view exists.
        danmuControl = new DanmuControl(getActivity(), danmakuView);

        yingzhengAdapter = new YingzhengAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Binding the adapter to rcy_list is what lets getViewByPosition later find a row's child
        // views.
        yingzhengAdapter.bindToRecyclerView(rcy_list);
        rcy_list.setLayoutManager(layoutManager);
        // No item animator, so the count and state updates pushed through the adapter, and row
        // removals, redraw without animation.
        rcy_list.setItemAnimator(null);
        // 翻页时记录当前视频并加载其弹幕
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Called only when a fling picks the next page; the chosen page becomes current
                // before it is scrolled to, so its comments start loading during the snap.
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                mItemPosition = position;
                isplay = true;
                // If the position is past the data, cityVideoBean keeps the previous video and
                // that video's comments are requested again.
                if (yingzhengAdapter.getData() != null && yingzhengAdapter.getData().size() > 0 && position < yingzhengAdapter.getData().size()) {
                    cityVideoBean = yingzhengAdapter.getData().get(position);
                }
                if (cityVideoBean != null) {
                    initCommentList(cityVideoBean.getVideo_id());
                }
                return position;
            }
        };
        /**
         * item下面控件的点击事件
         */
        yingzhengAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // This local bean is the tapped row's video, which can differ from the
                // cityVideoBean field for the current page.
                CityVideoBean cityVideoBean = (CityVideoBean) adapter.getData().get(pos);
                if (view.getId() == R.id.img_follow) {
                    // Is_attention "1" means already followed, so the tap unfollows; any other
                    // value follows.
                    if (TextUtils.equals(cityVideoBean.getIs_attention(), "1")) {
                        cancelAttention(cityVideoBean.getUid(), pos);
                    } else {
                        addAttention(cityVideoBean.getUid(), pos);
                    }
                } else if (view.getId() == R.id.img_head) {
                    // Tapping your own avatar (the row's uid equals the stored "user_uid") does
                    // nothing.
                    if (!TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), cityVideoBean.getUid())) {
                        Intent personIntent = new Intent(getActivity(), PersonDataActivity.class);
                        personIntent.putExtra("user_uid", cityVideoBean.getUid());
                        startActivity(personIntent);
                    }
                } else if (view.getId() == R.id.tv_pl) {
                    // The comments of the tapped row's video.
                    dialogCommentList(cityVideoBean.getVideo_id());
                } else if (view.getId() == R.id.img_report) {
                    // Others' videos get a report sheet; the user's own videos get a delete sheet
                    // instead.
                    if (!TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), cityVideoBean.getUid())) {
                        //举报
                        dialog.showBottomDialog("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //跳转举报页面
                                Intent complainIntent = new Intent(getActivity(), ComplainActivity.class);
                                complainIntent.putExtra("toUid", cityVideoBean.getUid());
                                startActivity(complainIntent);
                                dialog.dismissDialog();
                            }
                        });
                    } else {
                        //删除
                        dialog.showBottomDialog("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tapped row's video is deleted. The row is removed only
                                // after the server returns code "0".
                                delVideo(cityVideoBean.getVideo_id(), pos);
                                dialog.dismissDialog();
                            }
                        });
                    }
                } else if (view.getId() == R.id.tv_love) {
                    // Same toggle as following: Is_love "1" cancels the like, anything else adds
                    // it.
                    if (TextUtils.equals(cityVideoBean.getIs_love(), "1")) {
                        cancelLove(cityVideoBean.getVideo_id(), pos);
                    } else {
                        addLove(cityVideoBean.getVideo_id(), pos);
                    }
                } else if (view.getId() == R.id.tv_comment) {
                    // Opens an input popup with the keyboard raised; sendMessage drops empty text,
                    // so only non-empty comments are posted.
                    new XPopup.Builder(getContext()).autoOpenSoftInput(true).hasShadowBg(false)
                            .asCustom(new CommonEditTextBottomPopup(getContext(), new CommonEditTextBottomPopup.SendListener() {
                                @Override
                                public void sendMessage(String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        sendCommentMsg(cityVideoBean.getVideo_id(), msg, pos);
                                    }
                                }
                            }))
                            .show();
                }
            }
        });


        pagerSnapHelper.attachToRecyclerView(rcy_list);
        // A slow drag snaps without a fling, so findTargetSnapPosition is not called; the page it
        // settles on becomes current here the same way.
        rcy_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Returns -1 while no item is fully on screen, which the position >= 0 check
                // filters out.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Example: a fling to page 3 has already set mItemPosition to 3, so settling on 3
                // loads nothing twice; a slow drag from 2 to 3 leaves mItemPosition at 2, so here
                // it becomes 3 and page 3's comments load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0 && position != mItemPosition) {
                    mItemPosition = position;
                    isplay = true;
                    cityVideoBean = yingzhengAdapter.getData().get(position);
                    initCommentList(cityVideoBean.getVideo_id());
                }
            }
        });


        yingzhengAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getViewByPosition returns null for rows not laid out, so a tap on a row without
                // a video view does nothing.
                TextureVideoView textureVideoView = (TextureVideoView) adapter.getViewByPosition(position, R.id.texture_view);
                ImageView img_play = (ImageView) adapter.getViewByPosition(position, R.id.img_play);
                if (textureVideoView != null) {
                    if (textureVideoView.isPlaying()) {
                        textureVideoView.pause();
                        img_play.setVisibility(View.VISIBLE);
                        // Remembered so that onHiddenChanged will not restart a video the user
                        // paused.
                        isplay = false;
                    } else {
                        textureVideoView.start();
                        img_play.setVisibility(View.GONE);
                        isplay = true;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the list when the tab opens and again on each return. The list is replaced and
        // cityVideoBean becomes the video at mItemPosition again.
        initRequest();
        if (yingzhengAdapter != null) {
            // The play icon of the current row is hidden so that row shows as playing; before the
            // list has loaded there is no such view and nothing changes.
            ImageView img_play = (ImageView) yingzhengAdapter.getViewByPosition(mItemPosition, R.id.img_play);
            if (img_play != null) {
                img_play.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载评论并延时显示为弹幕
     */
    private void initCommentList(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", id);
        map.put("_request_id", "0");
        map.put("_rows", "100");
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response arrives as a JSON string and is parsed into a list of CommentBean;
                // network failures are ignored.
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CommentBean>>() {
                }.getType();
                BaseListBean<CommentBean> myFriendListBean = gson.fromJson((String) result, type);
                if ("0".equals(myFriendListBean.getCode())) {
                    final List<CommentBean> commentBeanList = myFriendListBean.getData().getList();
                    // Shown 5000 ms after the response, in place of a batch still waiting for
                    // another video.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty comment list queues nothing; otherwise each comment
                            // becomes one danmaku from its avatar, nickname and content, in list
                            // order.
                            if (commentBeanList != null && commentBeanList.size() > 0) {
                                for (int i = 0; i < commentBeanList.size(); i++) {
                                    danmuControl.addDanmu(commentBeanList.get(i).getAvatar(), commentBeanList.get(i).getNickname(), commentBeanList.get(i).getContent());
                                }
                            }
                        }
                    }, 5000);
                }
            }

            @SuppressLint("ResourceType")
            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/commentlist");
    }

    /**
     * 加载评论列表弹窗
     */
    private void dialogCommentList(String id) {
        // Same request as initCommentList, but the list is shown at once in the comment dialog
        // rather than as danmaku; failures show nothing.
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", id);
        map.put("_request_id", "0");
        map.put("_rows", "100");
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CommentBean>>() {
                }.getType();
                BaseListBean<CommentBean> myFriendListBean = gson.fromJson((String) result, type);
                if ("0".equals(myFriendListBean.getCode())) {
                    dialog.showCommentDialog(myFriendListBean.getData().getList());
                }
            }

            @SuppressLint("ResourceType")
            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/commentlist");
    }

    /**
     * 发送评论
     */
    private void sendCommentMsg(String id, String msg, int pos) {
        HashMap<String, String> map = new HashMap<>();
        // The comment goes to the tapped row's video, and the count update targets that row.
        map.put("video_id", id);
        map.put("content", msg);
        // On code "0" the row at pos takes the server's comment_num, and the message appears at
        // once as a danmaku with the stored avatar and an empty nickname.
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> sendMessageBean = gson.fromJson((String) result, type);
                if ("0".equals(sendMessageBean.getCode())) {
                    yingzhengAdapter.setComment(yingzhengAdapter, sendMessageBean.getData().getComment_num(), pos);

                    danmuControl.addDanmu(SPUtils.getInstance().getString("user_avator", ""), "", msg);
                } else {
                    //显示对应的提示
                    Toast.makeText(getActivity(), sendMessageBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Object error) {
                // Network failure shows a fixed toast, unlike the follow and like requests, which
                // stay silent on failure.
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/home.Cityvideo/comment");
    }

    /**
     * 关注
     */
    private void addAttention(String id, int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", id);
        // On code "0" the row at pos is marked as followed ("1"); the same row position is used
        // even if the list changed meanwhile.
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean sendMessageBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(sendMessageBean.getCode())) {
                    yingzhengAdapter.setAttention(yingzhengAdapter, "1", pos);
                } else {
                    //显示对应的提示
                    Toast.makeText(getActivity(), sendMessageBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/User.Attention/add");
    }

    /**
     * 取消关注
     */
    private void cancelAttention(String id, int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", id);
        // Mirror of addAttention: on code "0" the row's attention becomes "0".
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean sendMessageBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(sendMessageBean.getCode())) {
                    yingzhengAdapter.setAttention(yingzhengAdapter, "0", pos);
                } else {
                    //显示对应的提示
                    Toast.makeText(getActivity(), sendMessageBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/User.Attention/del");
    }

    /**
     * 点赞
     */
    private void addLove(String id, int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", id);
        // On code "0" the row is marked as liked and its count is replaced by the server's
        // love_num instead of being incremented locally.
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> sendMessageBean = gson.fromJson((String) result, type);
                if ("0".equals(sendMessageBean.getCode())) {
                    yingzhengAdapter.setLove(yingzhengAdapter, "1", pos, sendMessageBean.getData().getLove_num());
                } else {
                    //显示对应的提示
                    Toast.makeText(getActivity(), sendMessageBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/love");
    }

    /**
     * 取消点赞
     */
    private void cancelLove(String id, int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_id", id);
        // Mirror of addLove: the row's state becomes "0" and its count comes from the server.
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> sendMessageBean = gson.fromJson((String) result, type);
                if ("0".equals(sendMessageBean.getCode())) {
                    yingzhengAdapter.setLove(yingzhengAdapter, "0", pos, sendMessageBean.getData().getLove_num());
                } else {
                    //显示对应的提示
                    Toast.makeText(getActivity(), sendMessageBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/cancellove");
    }

    /**
     * 删除视频
     */
    private void delVideo(String id, int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> sendMessageBean = gson.fromJson((String) result, type);
                if ("0".equals(sendMessageBean.getCode())) {
                    yingzhengAdapter.remove(pos);
                    // The video that takes the deleted one's place (the last one when it was the
                    // last) is shown and becomes current.
                    if (yingzhengAdapter.getData().size() > 0) {
                        // Example: with 5 videos, deleting pos 4 leaves 4, so mItemPosition =
                        // min(4, 3) = 3; deleting pos 1 leaves mItemPosition 1, now the video that
                        // was at 2.
                        mItemPosition = Math.min(pos, yingzhengAdapter.getData().size() - 1);
                        cityVideoBean = yingzhengAdapter.getData().get(mItemPosition);
                        rcy_list.scrollToPosition(mItemPosition);
                    }
                } else {
                    //显示对应的提示
                    Toast.makeText(getActivity(), sendMessageBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/del");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any danmaku batch still queued, so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses and showing resumes the row at mItemPosition, but only while isplay is
        // true, so a user-paused video stays paused.
        if (isplay) {
            if (hidden) {
                yingzhengAdapter.setPlay(yingzhengAdapter, false, mItemPosition);
            } else {
                yingzhengAdapter.setPlay(yingzhengAdapter, true, mItemPosition);
            }
        }
    }

    private void initRequest() {
        HashMap<String, String> map = getStringHashMap();
        // Fetches the feed with getStringHashMap's parameters; a network failure leaves the shown
        // list as it is.
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                BaseListBean<CityVideoBean> myFriendListBean = gson.fromJson((String) result, type);
                if ("0".equals(myFriendListBean.getCode())) {
                    List<CityVideoBean> cityVideoBeanList = myFriendListBean.getData().getList();
                    // setNewData is applied even when the list is empty or null. The shown item
                    // (the first, scrolled to, when the list no longer holds mItemPosition)
                    // becomes current, and its comments load.
                    yingzhengAdapter.setNewData(cityVideoBeanList);
                    if (cityVideoBeanList != null && cityVideoBeanList.size() > 0) {
                        // Example: mItemPosition 7 with a new list of 5 items resets to 0 and
                        // scrolls back to the top.
                        if (mItemPosition >= cityVideoBeanList.size()) {
                            mItemPosition = 0;
                            rcy_list.scrollToPosition(0);
                        }
                        cityVideoBean = cityVideoBeanList.get(mItemPosition);
                        initCommentList(cityVideoBean.getVideo_id());
                    }
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/home.Cityvideo/lists");
    }

    @android.support.annotation.NonNull
    private HashMap<String, String> getStringHashMap() {
        // Shared list parameters, sent as strings; the comment requests put the same two keys and
        // values by hand.
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "100");
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
