/*
 * Loads the signed-in user's profile by the uid in preferences and fills the nickname, signature
 * and a three-column grid of tags. The tag dialog replaces the tags with the text it returns. Save
 * sends the three values, shows a loading dialog until the answer comes, and on success stores the
 * returned profile through UserInfoUtils and closes. The tags field holds the tags as one
 * comma-separated string, and showTags keeps that string and the grid in step.
 */
package com.welverex.majiabao.setting.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.adapter.VestPersonTagAdapter;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Edits the user's nickname, signature and tags (picked in the tag dialog) and saves them.
 */
public class VestUpdateActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_nickname;
    private EditText edt_sign;
    private VestPersonTagAdapter tagAdapter;
    private BaseDialog dialog;
    /**
     * Starts as "" so that save sends an empty value if the profile never loads and no tags are
     * picked.
     */
    private String tags = "";

    @Override
    public int initContentView() {
        return R.layout.activity_update_vest;
    }

    @Override
    public void initView() {
        super.initView();
        edt_nickname = findViewById(R.id.edt_nickname);
        edt_sign = findViewById(R.id.edt_sign);
        RecyclerView rcy_tags = findViewById(R.id.rcy_tags);
        tagAdapter = new VestPersonTagAdapter();
        tagAdapter.bindToRecyclerView(rcy_tags);
        rcy_tags.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_select_tag).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog is made once here and used for every tag pick, so initData must run before
        // any click on tv_select_tag.
        dialog = new BaseDialog(this);
        getUserInfo();
    }

    private void showTags(String text) {
        // A null from the server or the dialog is stored as "", so tags is never null when save
        // puts it in the request.
        tags = text == null ? "" : text;
        // An empty string gives an empty list and not one blank cell, because "".split(",") would
        // return one empty item. For example, "music,film" gives two cells, "music" and "film".
        tagAdapter.setNewData(TextUtils.isEmpty(tags) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(tags.split(","))));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_select_tag) {
            dialog.showUpdateDialog(new BaseDialog.UpdateListener() {
                @Override
                public void getMessage(String text) {
                    showTags(text);
                }
            });
        } else if (v.getId() == R.id.tv_save) {
            save();
        }
    }

    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The user's own uid is read from preferences and defaults to "" when none is stored.
        params.put("to_uid", SPUtils.getInstance().getString("user_uid", ""));
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson((String) response, type);
                // Only a success code fills the fields. On anything else they stay as laid out and
                // the tags stay "".
                if ("0".equals(baseBean.getCode())) {
                    edt_nickname.setText(baseBean.getData().getNickname());
                    edt_sign.setText(baseBean.getData().getText_signature());
                    showTags(baseBean.getData().getTags());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/User.Info/getInfo");
    }

    private void save() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", edt_nickname.getText().toString().trim());
        params.put("text_signature", edt_sign.getText().toString().trim());
        // Tags are sent as the same comma-separated string the grid was built from, either loaded
        // from the profile or returned by the dialog.
        params.put("tags", tags);
        showLoadingDialog();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The loading dialog is hidden first on both the success and the failure path, so
                // it never stays up after an answer.
                hideLoadingDialog();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    // The returned profile overwrites the saved keys, so other screens that read
                    // them show the new nickname, signature and tags.
                    UserInfoUtils.getInstance().saveUserInfo(baseBean.getData());
                    Toast.makeText(VestUpdateActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success. On an error the fields are kept for
                    // another try.
                    finish();
                } else {
                    Toast.makeText(VestUpdateActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                Toast.makeText(VestUpdateActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Info/update");
    }
}
