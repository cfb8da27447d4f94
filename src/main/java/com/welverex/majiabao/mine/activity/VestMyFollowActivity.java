/*
 * Shows the followed accounts returned by api/User.Attention/lists in a vertical list. Tapping a
 * row opens PersonDataActivity for that uid, and tapping a row's un-follow button posts
 * api/User.Attention/del. The list is requested from initData, again from every onStart, and again
 * after each successful removal. Every answer replaces the adapter's whole data through
 * setNewData; rows are never edited in place.
 */
package com.welverex.majiabao.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.adapter.MyFollowAdapter;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * description：马甲端 我的关注页面
 */

public class VestMyFollowActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private RecyclerView ry_follow;
    private MyFollowAdapter adapter;
    BaseDialog dialog;

    @Override
    public int initContentView() {
        return R.layout.activity_myfollow_mj;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        ry_follow = findViewById(R.id.ry_follow);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new BaseDialog(VestMyFollowActivity.this);
        img_back.setOnClickListener(this);
        adapter = new MyFollowAdapter();
        // Starts the adapter with an empty list so the RecyclerView shows no rows until the first
        // response arrives.
        adapter.setNewData(null);
        adapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        ry_follow.setAdapter(adapter);
        ((SimpleItemAnimator) ry_follow.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes the adapter's current data, so it resolves to the
                // FansBean drawn in that row.
                FansBean fansBean = (FansBean) adapter.getData().get(position);
                Intent intent = new Intent(VestMyFollowActivity.this, PersonDataActivity.class);
                intent.putExtra("user_uid", fansBean.getUid());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                FansBean fansBean = (FansBean) baseQuickAdapter.getData().get(position);
                // Only the tv_un_follow child is acted on; taps on any other registered child view
                // are ignored.
                if (view.getId() == R.id.tv_un_follow) {
                    cancelAttention(fansBean.getUid());
                }
            }
        });
        // Opening the screen also runs onStart, so two list requests go out, and whichever answer
        // arrives last sets the rows.
        getFollowList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the list again each time the screen becomes visible, so changes made on screens
        // opened from here show up on return.
        getFollowList();
    }

    private void cancelAttention(String to_uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("to_uid", to_uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is read as a JSON string, and code "0" means success; any other code
                // shows the server's msg and leaves the list unchanged.
                BaseBean baseBean = new Gson().fromJson((String) result, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestMyFollowActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    // The list is fetched again instead of removing the row locally, so the rows
                    // always match what the server returned.
                    getFollowList();
                } else {
                    Toast.makeText(VestMyFollowActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object fail) {
                Toast.makeText(VestMyFollowActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", map, "api/User.Attention/del");
    }

    //获取关注列表
    private void getFollowList() {
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response is ignored, and onFail does nothing, so a failed refresh
                // silently keeps the rows already shown.
                if (response != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<FansBean>>() {
                    }.getType();
                    BaseListBean baseListBean = (BaseListBean) gson.fromJson(response.toString(), type);
                    if ("0".equals(baseListBean.getCode())) {
                        List<FansBean> list = baseListBean.getData().getList();
                        adapter.setNewData(list);
                    } else {
                        Toast.makeText(VestMyFollowActivity.this, baseListBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", initParams(), "/api/User.Attention/lists");
    }

    /**
     * The parameters are fixed: "_request_id" "0" and "_rows" "20". Only that first batch of up to
     * 20 follows is shown, because this class never asks for more.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }
}
