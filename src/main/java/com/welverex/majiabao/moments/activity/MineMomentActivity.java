/*
 * Lists one user's moments, up to 100 from the start, and handles taps in each row. A love tap
 * posts love or cancellove depending on the row's current is_love, then writes the returned count
 * back into that row. A comment tap remembers the row and opens a bottom input popup. The report
 * icon offers delete, which reloads the list on success. The new comment comes back over EventBus,
 * so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.welverex.majiabao.moments.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.moments.adapter.MomentsAdapter;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.pop.CustomEditTextBottomPopup;
import com.welverex.majiabao.view.BaseDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The moments of the user of the "user_uid" extra: love, comment and delete them.
 */
public class MineMomentActivity extends BaseActivity implements View.OnClickListener {

    private MomentsAdapter adapter;
    private BaseDialog dialog;
    private String uid;
    /**
     * Row the comment popup was last opened for. It is set before the popup shows, so the EventBus
     * handler knows which row receives the new comment.
     */
    private int mCommentPosition;

    @Override
    public int initContentView() {
        return R.layout.activity_mine_moment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so the comment event can reach setUpdateItem.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_back).setOnClickListener(this);
        RecyclerView moments_rv = findViewById(R.id.moments_rv);
        adapter = new MomentsAdapter();
        // bindToRecyclerView attaches the adapter to this list, so child-click callbacks and
        // notify calls reach it.
        adapter.bindToRecyclerView(moments_rv);
        moments_rv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        super.initData();
        uid = getIntent().getStringExtra("user_uid");
        dialog = new BaseDialog(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // bean is final so the delete listener below can still use it when the dialog is
                // tapped later.
                final MomentsListBean.ListBean bean = adapter.getData().get(position);
                if (view.getId() == R.id.tv_love) {
                    // Loves when the row is not loved now ("1" means loved) and cancels otherwise.
                    // For example, is_love "0" or null sends love=true.
                    love(bean.getId(), position, !"1".equals(bean.getIs_love()));
                } else if (view.getId() == R.id.tv_comments) {
                    mCommentPosition = position;
                    new XPopup.Builder(MineMomentActivity.this).autoOpenSoftInput(true).hasShadowBg(false)
                            .asCustom(new CustomEditTextBottomPopup(MineMomentActivity.this, bean)).show();
                } else if (view.getId() == R.id.img_report) {
                    // Here the report icon only offers deleting; the dialog is closed before the
                    // request is sent.
                    dialog.showBottomDialog("删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                            delete(bean.getId());
                        }
                    });
                }
            }
        });
        getListMoments();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean commentBean) {
        // Ignores a null event and a remembered row that is past the current list, for example
        // position 5 after a reload left 3 rows.
        if (commentBean != null && mCommentPosition < adapter.getData().size()) {
            // Adds the comment at the top of that row's comments, then raises its count string by
            // one.
            adapter.setUpdateItemComment(mCommentPosition, commentBean);
            adapter.setUpdateItemCommentNum(adapter, mCommentPosition);
        }
    }

    private void getListMoments() {
        HashMap<String, String> params = new HashMap<>();
        // Always asks for the first page with at most 100 rows; there is no paging, so later
        // moments are not loaded.
        params.put("_request_id", "0");
        params.put("_rows", "100");
        params.put("to_uid", uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // A TypeToken is needed because the generic BaseBean<MomentsListBean> cannot be
                // named with a plain class literal for Gson.
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    // Replaces the whole list instead of appending to it.
                    adapter.setNewData(baseBean.getData().getList());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Third.Moments/listMoments");
    }

    private void love(String momentsId, final int position, final boolean love) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    // The new state is the one that was requested and the count comes from the
                    // reply; position is the row at the time of the tap.
                    adapter.setIsLoveChange(adapter, position, love ? "1" : "0", baseBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, love ? "api/Third.Moments/love" : "api/Third.Moments/cancellove");
    }

    private void delete(String momentsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(MineMomentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Reloads from the server instead of removing the row locally, so the list
                    // reflects the deletion.
                    getListMoments();
                } else {
                    Toast.makeText(MineMomentActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Third.Moments/delMoments");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the adapter's set of expanded moments along with the screen.
        adapter.setClearMap();
    }
}
