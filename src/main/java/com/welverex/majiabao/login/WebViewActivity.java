/*
 * Shows a web page with a back button and a title bar. The title text comes from the "title" extra
 * and the page from the "url" extra. initView sets up the WebView that initData then loads, so
 * initView must run first.
 */
package com.welverex.majiabao.login;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    private WebView web_view;

    @Override
    public int initContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        super.initView();
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        web_view = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on web_view having been set in initView.
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}
