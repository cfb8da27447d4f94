/*
 * Lets the user report another user. The typed reason is trimmed and refused with a toast when
 * empty; otherwise it is posted, together with the target's uid from the "toUid" extra, to the
 * complaint endpoint. A loading dialog covers the request. A reply with code "0" shows a success
 * toast and closes the screen. Any other code shows the server's message and keeps the screen open
 * for another try, and a failed request shows a failure toast.
 */
package com.welverex.majiabao.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;

import java.util.HashMap;

/**
 * Reports the user of the "toUid" extra with the reason typed, then closes.
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_content;

    @Override
    public int initContentView() {
        return R.layout.activity_complain;
    }

    @Override
    public void initView() {
        super.initView();
        edt_content = findViewById(R.id.edt_content);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            // Trimming first means a reason made only of spaces counts as empty and is never sent.
            String content = edt_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入举报原因", Toast.LENGTH_SHORT).show();
                return;
            }
            complain(content);
        }
    }

    private void complain(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", getIntent().getStringExtra("toUid"));
        params.put("content", content);
        showLoadingDialog();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // Both callbacks hide the dialog first, so it never stays up whatever the outcome.
                hideLoadingDialog();
                // The raw response is taken as a string and parsed into BaseBean; only the code
                // "0" counts as success.
                BaseBean baseBean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(ComplainActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ComplainActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                Toast.makeText(ComplainActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/User.Complain/add");
    }
}
