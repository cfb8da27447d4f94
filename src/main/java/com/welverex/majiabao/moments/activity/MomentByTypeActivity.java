/*
 * Shows a paged feed of moments for one category, whose code arrives as the "data_type" intent
 * extra; codes "1" to "8" each set the header label, background and tip. All list loading goes
 * through getListMoments, which posts the paging parameters from initParams. refresh() resets the
 * cursor and asks for the list to be replaced, while loadMore() keeps the cursor and appends; each
 * reply advances _request_id to the last item's value. Taps on item parts lead to delete or
 * report, the comment popup, like toggling, the author's profile or follow toggling, and their
 * replies patch adapter rows in place. EventBus events, subscribed from onCreate to onDestroy,
 * either reload the list or patch the row recorded in mCommentPosition.
 */
package com.welverex.majiabao.moments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.moments.adapter.MomentsAdapter;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.pop.CustomEditTextBottomPopup;
import com.welverex.majiabao.view.BaseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 单一类型的界面
 */
public class MomentByTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private ImageView img_add;
    private TextView tv_tag;
    private TextView tv_tips;
    private RecyclerView moments_rv;
    private SmartRefreshLayout refreshLayout;
    /**
     * Paging cursor sent on load-more. It starts at "0" and is replaced after each successful
     * non-empty page.
     */
    private String _request_id = "0";
    /**
     * Page size, kept as a string because every request parameter is a string.
     */
    private String _rows = "20";
    /**
     * Which pull gesture is pending: 1 after refresh(), 2 after loadMore(), 0 before either.
     * finishRefresh reads it, and with 0 it closes nothing.
     */
    int refreshType = 0;
    /**
     * True means the next reply replaces the list and the request sends cursor "0"; false means
     * the reply is appended and the stored cursor is sent.
     */
    private boolean isRefresh;
    private MomentsAdapter adapter;
    private List<MomentsListBean.ListBean> momentsLists = new CopyOnWriteArrayList<>();
    private BaseDialog dialog;
    private RelativeLayout rl_content_bg;
    /**
     * Category code from the intent. It is also sent as cate_id and forwarded to EditActivity so a
     * new post lands in the same category.
     */
    private String type;
    /**
     * Adapter position of the row whose comment popup was opened last; setUpdateItem patches that
     * row.
     */
    private int mCommentPosition;

    @Override
    public int initContentView() {
        return R.layout.activity_moment_type;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        img_add = findViewById(R.id.img_add);
        tv_tag = findViewById(R.id.tv_tag);
        tv_tips = findViewById(R.id.tv_tips);
        refreshLayout = findViewById(R.id.refreshLayout);
        moments_rv = findViewById(R.id.moments_rv);
        rl_content_bg = findViewById(R.id.rl_content_bg);
    }

    @Override
    public void initData() {
        super.initData();
        // If the extra is missing, type is null, so no branch below matches and the header keeps
        // its layout defaults.
        type = getIntent().getStringExtra("data_type");
        if (TextUtils.equals(type, "1")) {
            tv_tag.setText("旅行");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_ly);
            tv_tips.setText("旅行的意义，让漫漫的人生长河因此变得丰富精彩。");
        } else if (TextUtils.equals(type, "2")) {
            tv_tag.setText("美食");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_ms);
            tv_tips.setText("吃货的思路是好吃你就多吃点，不好吃多少也要吃点。");

        } else if (TextUtils.equals(type, "3")) {
            tv_tag.setText("宠物");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_cw);
            tv_tips.setText("虽然你是动物，但是你比任何人都温暖，一直陪伴在我身旁。");

        } else if (TextUtils.equals(type, "4")) {
            tv_tag.setText("美妆");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_mz);
            tv_tips.setText("听说每个人都有72面");

        } else if (TextUtils.equals(type, "5")) {
            tv_tag.setText("游戏");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_game);
            tv_tips.setText("一个泡泡快落下来了，我不慌不忙，轻轻用膝盖一顶，泡泡又悠悠地向上飞去。");

        } else if (TextUtils.equals(type, "6")) {
            tv_tag.setText("影视");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_ys);
            tv_tips.setText("用图片的形式分享你喜欢的剧。");

        } else if (TextUtils.equals(type, "7")) {
            tv_tag.setText("情感");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_qg);
            tv_tips.setText("漫漫人生，总有一些小情绪，说出来记录下来让自己更坚强");

        } else if (TextUtils.equals(type, "8")) {
            tv_tag.setText("问答");
            rl_content_bg.setBackgroundResource(R.mipmap.bg_moment_qa);
            tv_tips.setText("你有想过你到底是谁？你是什么样子的？你想要做什么？");

        }
        img_back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        dialog = new BaseDialog(this);

        // The adapter starts empty; the first page arrives through getListMoments in replace mode.
        adapter = new MomentsAdapter();
        adapter.setNewData(null);
        adapter.bindToRecyclerView(moments_rv);
        moments_rv.setLayoutManager(new LinearLayoutManager(this));
        moments_rv.setAdapter(adapter);
        isRefresh = true;
        getListMoments();
        ((SimpleItemAnimator) moments_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's own data, so the position must match the
                // list currently shown.
                final MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.img_report) {
                    // Compares the stored user_uid with the author. One's own post offers delete,
                    // anyone else's offers a report against the author.
                    if (TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), listBean.getUid())) {
                        dialog.showBottomDialog("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delMomonts(listBean.getId());
                                dialog.dismissDialog();
                            }
                        });
                    } else {
                        dialog.showBottomDialog("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MomentByTypeActivity.this, ComplainActivity.class);
                                intent.putExtra("toUid", listBean.getUid());
                                startActivity(intent);

                                dialog.dismissDialog();
                            }
                        });
                    }
                } else if (viewId == R.id.tv_comments) {
                    new XPopup.Builder(MomentByTypeActivity.this).autoOpenSoftInput(true).hasShadowBg(false).asCustom(new CustomEditTextBottomPopup(MomentByTypeActivity.this, listBean)).show();
                    // Saved so the CommentBean event posted after the reply is sent can find this
                    // row.
                    mCommentPosition = position;
                } else if (viewId == R.id.tv_love) {
                    // An is_love of "0" means not yet liked, so the tap likes; any other value
                    // unlikes.
                    if (listBean.getIs_love().equals("0")) {
                        setLoveChange(listBean.getId());
                    } else {
                        setUnLoveChange(listBean.getId());
                    }
                } else if (viewId == R.id.iv_head) {
                    Intent intent = new Intent(MomentByTypeActivity.this, PersonDataActivity.class);
                    intent.putExtra("user_uid", listBean.getUid());
                    startActivity(intent);
                } else if (viewId == R.id.img_follow) {
                    // An is_attention of "1" means already followed, so the tap unfollows; any
                    // other value follows.
                    if (TextUtils.equals(listBean.getIs_attention(), "1")) {
                        cancelAttention(listBean.getUid(), position);
                    } else {
                        addAttention(listBean.getUid(), position);
                    }
                }

            }
        });
        //下拉刷新上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_add) {
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("data_type", type);
            startActivity(intent);
        }

    }

    /**
     * 关注
     */
    private void addAttention(String uid, int postion) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("to_uid", uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String result = (String) data;
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MomentByTypeActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    adapter.setUpdateItemFollow(adapter, "1", postion);
                } else {
                    Toast.makeText(MomentByTypeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Object data) {
                Toast.makeText(MomentByTypeActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", hashMap, "api/User.Attention/add");
    }

    /**
     * 取消关注
     */
    private void cancelAttention(String uid, int postion) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("to_uid", uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String result = (String) data;
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    adapter.setUpdateItemFollow(adapter, "0", postion);
                    Toast.makeText(MomentByTypeActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MomentByTypeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Object data) {
                Toast.makeText(MomentByTypeActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", hashMap, "api/User.Attention/del");
    }


    /**
     * 取消点赞
     */
    private void setUnLoveChange(String momentsId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("moments_id", momentsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Runs on both outcomes, closing whichever refresh indicator refreshType names,
                // even though this is not a paging request.
                finishRefresh();
                String result = (String) data;
                Gson gson = new Gson();
                Type type = new TypeToken<com.welverex.majiabao.base.BaseBean<CountBean>>() {
                }.getType();
                com.welverex.majiabao.base.BaseBean<CountBean> baseBean = gson.fromJson(result, type);
                if (baseBean.getCode().equals("0")) {
                    adapter.setIsLoveChangeById(momentsId, "0", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object data) {
                finishRefresh();
            }
        }, "post", hashMap, "api/Third.Moments/cancellove");
    }


    /**
     * 点赞
     */
    private void setLoveChange(String momontsId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("moments_id", momontsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                finishRefresh();
                String result = (String) data;
                Gson gson = new Gson();
                Type type = new TypeToken<com.welverex.majiabao.base.BaseBean<CountBean>>() {
                }.getType();
                com.welverex.majiabao.base.BaseBean<CountBean> baseBean = gson.fromJson(result, type);
                if (baseBean.getCode().equals("0")) {
                    adapter.setIsLoveChangeById(momontsId, "1", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object data) {
                finishRefresh();
            }
        }, "post", hashMap, "api/Third.Moments/love");
    }

    /**
     * 删除朋友圈
     */
    private void delMomonts(String momonts_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("moments_id", momonts_id);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String result = data.toString();
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MomentByTypeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    isRefresh = true;
                    getListMoments();
                } else {
                    Toast.makeText(MomentByTypeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object data) {
                Toast.makeText(MomentByTypeActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", hashMap, "api/Third.Moments/delMoments");
    }

    /**
     * Switches to append mode so initParams sends the saved cursor and the reply is added below
     * the current rows.
     */
    private void loadMore() {
        isRefresh = false;
        refreshType = 2;
        getListMoments();
    }

    /**
     * Resets both the cursor and the mode so the request starts over and its reply replaces the
     * list.
     */
    private void refresh() {
        refreshType = 1;
        _request_id = "0";
        isRefresh = true;
        getListMoments();
    }

    private void finishRefresh() {
        if (1 == refreshType) {
            // Closes the pull-down header with a 1000 ms delay, while a load-more footer is closed
            // at once.
            refreshLayout.finishRefresh(1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    private void getListMoments() {
        // The mode of this request, kept for its reply: a later refresh or load-more changes the
        // field before this reply comes.
        final boolean refresh = isRefresh;
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Called before parsing, so the indicator closes even when the code is not "0".
                finishRefresh();
                String result = (String) data;
                Gson gson = new Gson();
                Type type = new TypeToken<com.welverex.majiabao.base.BaseBean<MomentsListBean>>() {
                }.getType();
                com.welverex.majiabao.base.BaseBean<MomentsListBean> baseBean = gson.fromJson(result, type);
                if (baseBean.getCode().equals("0")) {
                    List<MomentsListBean.ListBean> lists = baseBean.getData().getList();
                    // Either replaces or appends the whole page, as the request asked.
                    if (refresh) {
                        adapter.setNewData(lists);
                    } else {
                        adapter.addData(lists);
                    }
                    // Only the last index assigns, so the cursor becomes the last item's value;
                    // with a page of 20, it becomes item 19's _request_id. A null or empty page
                    // leaves the cursor unchanged, so the next load-more sends the same cursor
                    // again.
                    if (lists != null && lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            if (i == lists.size() - 1) {
                                _request_id = lists.get(i).get_request_id();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                finishRefresh();
            }
        }, "post", initParams(), "api/Third.Moments/listMoments");
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Refresh mode always sends "0", whatever cursor is stored.
        if (isRefresh) {
            hashMap.put("_request_id", "0");
        } else {
            hashMap.put("_request_id", _request_id);
        }
        hashMap.put("_rows", _rows);
        hashMap.put("cate_id", type);
        return hashMap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRequestList(String event) {
        if (!TextUtils.isEmpty(event) && event.equals("event_list_comments")) {
            isRefresh = true;
            getListMoments();
        }
    }

    /**
     * 回复刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean item) {
        if (item != null) {
            adapter.setUpdateItemComment(mCommentPosition, item);
            adapter.setUpdateItemCommentNum(adapter, mCommentPosition);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        momentsLists.clear();
        // Unregistering stops event delivery to this finished screen.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.setClearMap();
        }
    }
}
