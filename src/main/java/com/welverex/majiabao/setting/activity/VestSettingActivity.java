/*
 * The back button finishes the screen. Sign out removes the saved login values and then opens the
 * login screen.
 */
package com.welverex.majiabao.setting.activity;

import android.content.Intent;
import android.view.View;

import com.common.sns.utils.SPUtils;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.login.LoginActivity;

/**
 * Settings: signing out forgets the saved token, uid and auto_login and goes back to login.
 */
public class VestSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int initContentView() {
        return R.layout.activity_setting_vest;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_logout) {
            // These are three keys in the shared preferences helper. user_uid is also the key
            // UserInfoUtils writes and VestUpdateActivity reads, so after sign out those reads
            // find no uid.
            SPUtils.getInstance().remove("user_token");
            SPUtils.getInstance().remove("user_uid");
            SPUtils.getInstance().remove("auto_login");
            // Login starts with the stored token, uid and auto-login flag removed, so it cannot
            // sign in again by itself from them.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
