/*
 * Plain stand-in for the host SNS app's start screen, the app's launcher, which comes before this
 * module's login screen: it loads the configuration, then opens where the app starts.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.SystemConfigUtils;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.login.LoginActivity;

/**
 * Asks api/User.Info/getConfig and stores it as the logins do; then opens the main screen when a
 * login was kept (as the login's SaveInfoTask chooses it), else the login screen, also when the
 * request fails.
 */
public class SplashActivity extends HostScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpManager.getInstance().init(this);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean<SystemConfigurationBean> answer = new Gson().fromJson((String) response,
                        new TypeToken<BaseBean<SystemConfigurationBean>>() {
                        }.getType());
                if ("0".equals(answer.getCode())) {
                    SystemConfigurationBean configuration = answer.getData();
                    if (configuration.getUpgrade() != null) {
                        SystemConfigUtils.getInstance().setUpgrade(configuration.getUpgrade());
                    }
                    SystemConfigUtils.getInstance().setSystemConfiguration(configuration);
                }
                open();
            }

            @Override
            public void onFail(Object error) {
                open();
            }
        }, "post", null, "api/User.Info/getConfig");
    }

    private void open() {
        Intent intent = new Intent();
        if (!SPUtils.getInstance().getBoolean("auto_login", false)
                || TextUtils.isEmpty(SPUtils.getInstance().getString("user_token", ""))) {
            intent.setClass(this, LoginActivity.class);
        } else if (SystemConfigUtils.isVest()) {
            intent.setClass(this, com.welverex.majiabao.home.activity.MainActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
