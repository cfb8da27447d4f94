/*
 * Lets the user compose and publish a post. The content and requirement text fields, a grid of
 * nine topic tags and three category tabs feed the fields type and cate, which setAddYZ sends with
 * the two texts to api/third.Tantan/add. initView must run before initData, because initData
 * attaches listeners and the adapter to the views that initView looks up. Tag taps and tab taps
 * only change these fields and the highlighting; nothing is sent until the publish button passes
 * both empty-text checks. A success reply closes the screen, while a server error shows as a toast
 * and keeps the form.
 */
package com.welverex.majiabao.home.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.home.adapter.VestTagAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QAActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rcy_type;
    private ImageView img_back;
    private TextView iv_fabu;
    private TextView tv_cate_one;
    private TextView tv_cate_two;
    private TextView tv_cate_three;
    private EditText edt_content;
    private EditText edt_desc;
    /**
     * Default topic, equal to the first entry of getData, so a post made without tapping any tag
     * still sends a value the grid lists.
     */
    private String type="真心话";
    /**
     * Default category, the same value the tv_cate_one branch of onClick sets, so the first tab
     * counts as chosen before any tap.
     */
    private String cate="新手区";
    private VestTagAdapter vestTagAdapter;

    @Override
    public int initContentView() {
        return R.layout.activity_qa;
    }

    @Override
    public void initView() {
        super.initView();
        rcy_type = findViewById(R.id.rcy_type);
        img_back = findViewById(R.id.img_back);
        iv_fabu = findViewById(R.id.iv_fabu);
        tv_cate_one = findViewById(R.id.tv_cate_one);
        tv_cate_two = findViewById(R.id.tv_cate_two);
        tv_cate_three = findViewById(R.id.tv_cate_three);
        edt_content = findViewById(R.id.edt_content);
        edt_desc = findViewById(R.id.edt_desc);
    }

    @Override
    public void initData() {
        super.initData();

        img_back.setOnClickListener(this);
        iv_fabu.setOnClickListener(this);
        tv_cate_one.setOnClickListener(this);
        tv_cate_two.setOnClickListener(this);
        tv_cate_three.setOnClickListener(this);

        vestTagAdapter = new VestTagAdapter();
        vestTagAdapter.setNewData(getData());
        vestTagAdapter.bindToRecyclerView(rcy_type);
        rcy_type.setLayoutManager(new GridLayoutManager(this, 3));
        rcy_type.setAdapter(vestTagAdapter);

        vestTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped label back from the adapter's own list, so type always holds
                // one of the getData strings; the position then goes to setIndex, which the grid
                // adapter uses for its selection.
                type = (String) adapter.getData().get(position);
                vestTagAdapter.setIndex(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_fabu){
            // Content is checked before the requirement text, so with both empty only the content
            // prompt shows; either failure returns before any request is made.
            if (TextUtils.isEmpty(edt_content.getText())){
                Toast.makeText(QAActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(edt_desc.getText())){
                Toast.makeText(QAActivity.this, "请输入要求", Toast.LENGTH_SHORT).show();
                return;
            }
            setAddYZ();

        }else if (view.getId()==R.id.img_back){
            finish();
        }else if (view.getId()==R.id.tv_cate_three){
            // Each tab branch paints its own tab with the selected color and background and the
            // other two with the grey ones, then stores its category. A new tab must update every
            // branch the same way, or two tabs would look selected at once.
            tv_cate_three.setTextColor(getResources().getColor(R.color.color_FF008A));
            tv_cate_two.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_cate_one.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_cate_three.setBackgroundResource(R.mipmap.bg_yz_type_selete);
            tv_cate_two.setBackgroundResource(R.mipmap.bg_yz_type_un_selete);
            tv_cate_one.setBackgroundResource(R.mipmap.bg_yz_type_un_selete);
            cate="游戏区";
        }else if (view.getId()==R.id.tv_cate_two){
            tv_cate_three.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_cate_two.setTextColor(getResources().getColor(R.color.color_FF008A));
            tv_cate_one.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tv_cate_three.setBackgroundResource(R.mipmap.bg_yz_type_un_selete);
            tv_cate_two.setBackgroundResource(R.mipmap.bg_yz_type_selete);
            tv_cate_one.setBackgroundResource(R.mipmap.bg_yz_type_un_selete);
            cate="普通区";
        }else if (view.getId()==R.id.tv_cate_one){
            tv_cate_three.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_cate_two.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_cate_one.setTextColor(getResources().getColor(R.color.color_FF008A));

            tv_cate_three.setBackgroundResource(R.mipmap.bg_yz_type_un_selete);
            tv_cate_two.setBackgroundResource(R.mipmap.bg_yz_type_un_selete);
            tv_cate_one.setBackgroundResource(R.mipmap.bg_yz_type_selete);
            cate="新手区";
        }
    }
    /**
     * Topic labels for the three-column grid: nine items make three full rows. The order matters,
     * as the tap handler maps a position straight to its label.
     */
    private List<String> getData() {
        List<String> data = new ArrayList<>();
        data.add("真心话");
        data.add("闲聊");
        data.add("成语接龙");
        data.add("学习");
        data.add("英雄联盟");
        data.add("王者荣耀");
        data.add("和平精英");
        data.add("第五人格");
        data.add("其他");
        return data;
    }
    private void setAddYZ() {
        // All four values are sent as strings; type and cate carry whatever was last tapped, or
        // the defaults.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("cate", cate);
        map.put("desc", edt_desc.getText().toString());
        map.put("content", edt_content.getText().toString());

        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {

                BaseBean baseBean = new Gson().fromJson(result.toString(), BaseBean.class);
                // The server signals success with code "0". The screen then closes after the
                // toast, and any other code leaves the form filled so the user can send again.
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(QAActivity.this, "发布成功", Toast.LENGTH_LONG).show();
                    QAActivity.this.finish();
                }else {
                    Toast.makeText(QAActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", map, "api/third.Tantan/add");
    }
}
