/*
 * Shows a vertical list of entries fetched once from api/third.Tantan/test through
 * MeetTestAdapter, with a back button that closes the screen. initView finds the views, then
 * initData creates the empty adapter and starts the request. A successful reply replaces the list
 * contents.
 */
package com.welverex.majiabao.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.adapter.MeetTestAdapter;
import com.welverex.majiabao.home.bean.VestListBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class RapMJActivity extends BaseActivity implements View.OnClickListener {
    ImageView back_img;
    private RecyclerView rcy_content;

    private MeetTestAdapter meetTestAdapter;

    @Override
    public int initContentView() {
        return R.layout.activity_game_mj;
    }

    @Override
    public void initView() {
        super.initView();
        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(this);

        rcy_content = findViewById(R.id.rcy_content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_img) {
            finish();
        }
    }


    @Override
    public void initData() {
        super.initData();

        meetTestAdapter = new MeetTestAdapter();
        // Starts with no data, so the list is empty until the reply arrives.
        meetTestAdapter.setNewData(null);
        meetTestAdapter.bindToRecyclerView(rcy_content);
        rcy_content.setLayoutManager(new LinearLayoutManager(this));
        // The cast below works only while the RecyclerView keeps its default animator, which is a
        // SimpleItemAnimator; setting another kind of animator would make it throw.
        rcy_content.setAdapter(meetTestAdapter);
        //去掉更新动画
        ((SimpleItemAnimator) rcy_content.getItemAnimator()).setSupportsChangeAnimations(false);

        getTantanTest();
    }

    private void getTantanTest() {
        // The request carries no parameters.
        HashMap<String, String> map = new HashMap<>();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                Gson gson = new Gson();
                // A TypeToken keeps the generic element type, so Gson builds VestListBean objects;
                // with the raw BaseListBean class the list elements would come back as generic
                // maps.
                Type type = new TypeToken<BaseListBean<VestListBean>>() {
                }.getType();
                BaseListBean<VestListBean> vestListBeanBaseListBean = gson.fromJson((String) result, type);
                // Only code "0" updates the list; any other code, and a failed request, leave it
                // as it was. Both callbacks hide the loading dialog first.
                if ("0".equals(vestListBeanBaseListBean.getCode())) {
                    List<VestListBean> vestWrds = vestListBeanBaseListBean.getData().getList();
                    meetTestAdapter.setNewData(vestWrds);
                }
            }
        }, "post", map, "api/third.Tantan/test");
    }

}
