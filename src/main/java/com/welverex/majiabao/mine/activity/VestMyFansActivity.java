/*
 * Lists the current user's fans and lets the user follow one back. The first page of 20 fans is
 * loaded in initData and again on every onStart, and each successful load replaces the whole list.
 * Tapping a row opens PersonDataActivity for that fan, and tapping the follow-back button on a fan
 * not yet followed sends a follow request and then reloads the list.
 */
package com.welverex.majiabao.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.mine.adapter.MyFansAdapter;
import com.welverex.majiabao.mine.bean.FansBean;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VestMyFansActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RecyclerView ry_follow;
    BaseDialog dialog;
    private MyFansAdapter adapter;

    @Override
    public int initContentView() {
        return R.layout.activity_myfans_mj;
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
        dialog = new BaseDialog(this);
        img_back.setOnClickListener(this);

        adapter = new MyFansAdapter();
        adapter.setNewData(null);
        adapter.setType(2);
        adapter.bindToRecyclerView(ry_follow);
        ry_follow.setLayoutManager(new LinearLayoutManager(this));
        ry_follow.setAdapter(adapter);

        ((SimpleItemAnimator) ry_follow.getItemAnimator()).setSupportsChangeAnimations(false);

        // Passes the fan's uid under "user_uid", the key PersonDataActivity reads for its target
        // user.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean bean = (FansBean) adapter.getData().get(position);

                Intent intent = new Intent(VestMyFansActivity.this, PersonDataActivity.class);
                intent.putExtra("user_uid", bean.getUid());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansBean bean = (FansBean) adapter.getData().get(position);
                // Only the tv_un_follow child acts, and only when is_attention is not "1" (null
                // included); rows already followed back ignore the tap, since no unfollow request
                // exists here.
                if (view.getId() == R.id.tv_un_follow) {
                    if (!TextUtils.equals(bean.getIs_attention(), "1")) {
                        addAttention(bean.getUid());
                    }
                }
            }
        });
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
        getFollowList();
    }
    /**
     * Follows one fan; success triggers a full reload instead of changing the row, so the row's
     * is_attention comes from the server.
     */
    private void addAttention(String toUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);

        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {

                // Parsed into the raw BaseBean class; only code and msg are read.
                BaseBean<Object> baseBean = new Gson().fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(VestMyFansActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    getFollowList();
                } else {
                    Toast.makeText(VestMyFansActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFail(Object object) {
                Toast.makeText(VestMyFansActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Attention/add");
    }
    /**
     * Always asks for the first page (_request_id "0") with 20 rows; no later page is requested,
     * so fans beyond the first 20 are not shown.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }
    private void getFollowList() {
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null response is ignored and the current list is kept; the body is read with
                // toString rather than cast to String.
                if (object != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<FansBean>>() {
                    }.getType();
                    BaseListBean<FansBean> baseBean = gson.fromJson(object.toString(), type);
                    if ("0".equals(baseBean.getCode())) {
                        List<FansBean> list = baseBean.getData().getList();
                        adapter.setNewData(list);
                    } else {
                        Toast.makeText(VestMyFansActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }


            }

            // A network failure leaves the current list and shows no message.
            @Override
            public void onFail(Object object) {
            }
        }, "post", initParams(), "api/User.Attention/fans");


    }
}
