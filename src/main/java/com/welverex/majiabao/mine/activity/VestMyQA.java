/*
 * Shows the videos stored for the uid kept in SPUtils under "user_uid" in a two-column grid,
 * fetched from api/home.Cityvideo/myvideo. Tapping a child view in a cell starts VideoPlayActivity
 * by class name with that video. The release button opens VestReleaseVideoActivity. Because
 * initRequest also runs in every onStart, a video published there appears when the user comes
 * back. Each successful answer replaces the adapter data wholesale.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.bean.CityVideoBean;
import com.welverex.majiabao.mine.adapter.MyQaAdapter;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description： 马甲端 我的问答页面
 */

public class VestMyQA extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private RecyclerView rcy_qa;
    private ImageView img_release;
    private BaseDialog dialog;
    private MyQaAdapter myQaAdapter;

    @Override
    public int initContentView() {
        return R.layout.activity_my_qa;
    }

    @Override
    public void initView() {
        super.initView();
        img_back = findViewById(R.id.img_back);
        rcy_qa = findViewById(R.id.rcy_qa);
        img_release = findViewById(R.id.img_release);
    }

    @Override
    public void initData() {
        super.initData();
        dialog = new BaseDialog(this);
        img_back.setOnClickListener(this);
        img_release.setOnClickListener(this);
        myQaAdapter = new MyQaAdapter();
        // The grid starts empty, and the first successful response fills it.
        myQaAdapter.setNewData(null);
        myQaAdapter.bindToRecyclerView(rcy_qa);
        // The span count 2 here matches the first argument given to GridSpacingItemDecoration
        // below, so the spacing lines up with the two columns.
        rcy_qa.setLayoutManager(new GridLayoutManager(this, 2));
        rcy_qa.setAdapter(myQaAdapter);
        // The screen's first onStart also calls initRequest, so two identical requests go out when
        // it opens.
        initRequest();
        ((SimpleItemAnimator) rcy_qa.getItemAnimator()).setSupportsChangeAnimations(false);
        // dp2px converts 10 dp to pixels for this screen's density, so the gap looks the same on
        // every display.
        rcy_qa.addItemDecoration(new GridSpacingItemDecoration(2, DpPxConversion.getInstance().dp2px(this, 10), false));
        myQaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // No view id is checked, so any child view registered with the adapter starts
                // playback of that cell's video.
                CityVideoBean cityVideoBean = (CityVideoBean) baseQuickAdapter.getData().get(position);
                ComponentName cn = new ComponentName(VestMyQA.this, "com.welverex.sns.activity.VideoPlayActivity");
                // 设置指定CN
                Intent intent = new Intent();
                intent.setComponent(cn);
                // The player takes a list plus a start index; a one-item list with position 0
                // plays only this cell's video and cover.
                ArrayList<MyVideoItemBean> arrayList = new ArrayList<MyVideoItemBean>();
                MyVideoItemBean myVideoItemBean = new MyVideoItemBean();
                myVideoItemBean.setVideoUrl(cityVideoBean.getVideo_url());
                myVideoItemBean.setImageUrl(cityVideoBean.getImage_url());
                arrayList.add(myVideoItemBean);
                intent.putExtra("urls", arrayList);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        initRequest();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.img_release) {  //跳转到发布页面
            startActivity(new Intent(VestMyQA.this, VestReleaseVideoActivity.class));
        }
    }


    private void initRequest() {
        // If no uid is stored, the empty default is still sent as to_uid.
        String user_uid = SPUtils.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_request_id", "0");
        // Asks for the first 100 rows, and no later batch is requested.
        params.put("_rows", "100");
        params.put("to_uid", user_uid);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CityVideoBean>>() {
                }.getType();
                // The response is cast to String. A non-"0" code, like onFail, leaves the grid
                // unchanged without any message.
                BaseListBean baseListBean = (BaseListBean) gson.fromJson((String) response, type);
                if ("0".equals(baseListBean.getCode())) {
                    List<CityVideoBean> list = baseListBean.getData().getList();
                    myQaAdapter.setNewData(list);
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/home.Cityvideo/myvideo");
    }
}
