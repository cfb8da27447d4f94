/*
 * Each screen supplies initContentView, and onCreate runs HttpManager setup, registration in
 * AppManager, the layout, initView and initData in that order. The other lifecycle hooks run after
 * the framework's own step. onDestroy dismisses the loading dialog and unregisters the screen
 * before the framework's teardown.
 */
package com.welverex.majiabao.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.common.sns.utils.AppManager;
import com.common.sns.net.HttpManager;

/**
 * Base of the module's screens: sets the layout from initContentView, then calls initView and
 * initData; the lifecycle steps go to initResume, initPause and initStop.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created on first show and reused by later shows on this screen.
     */
    private Dialog loadingDialog;

    public abstract int initContentView();

    public void initView() {
    }

    public void initData() {
    }

    public void initResume() {
    }

    public void initPause() {
    }

    public void initStop() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the subclass hooks, so initView and initData can send requests and read
        // saved settings.
        HttpManager.getInstance().init(this);
        AppManager.getInstance().addActivity(this);
        // The layout is set before initView so that its findViewById calls find the views.
        setContentView(initContentView());
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        initPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        initStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that no dialog window is still attached to a
        // destroyed Activity.
        hideLoadingDialog();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // Back cannot close it, so only hideLoadingDialog or onDestroy removes it.
            loadingDialog.setCancelable(false);
        }
        // Skips showing while the screen is finishing, and calling twice shows it only once.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
