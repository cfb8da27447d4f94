/*
 * Writes and posts a new moment. initData takes the starting tag and category from the launching
 * intent. Tapping the tag text opens MomentTypeActivity for a result, and a valid result replaces
 * the tag and shows its name. Publishing trims the text and refuses empty input. It then posts
 * title, tag and cate_id to the add endpoint behind a loading dialog, closes on code "0", and
 * otherwise shows the server message or a failure toast.
 */
package com.welverex.majiabao.moments.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;

import java.util.HashMap;

/**
 * Writes a moment and posts it: under the tag handed in ("ineten_tag") or picked in
 * MomentTypeActivity, and in the category handed in ("data_type").
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult, so only results from the tag picker are read.
     */
    private static final int REQUEST_TAG = 1;
    private EditText edt_content;
    private TextView tv_tag;
    /**
     * Tag id sent with the post. It stays null until the intent or the picker supplies one, and is
     * then sent as an empty string.
     */
    private String tag;
    /**
     * Category id comes from the intent only; the picker never changes it.
     */
    private String cateId;

    @Override
    public int initContentView() {
        return R.layout.activity_edit;
    }

    @Override
    public void initView() {
        super.initView();
        edt_content = findViewById(R.id.edt_content);
        tv_tag = findViewById(R.id.tv_tag);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        tv_tag.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        tag = getIntent().getStringExtra("ineten_tag");
        cateId = getIntent().getStringExtra("data_type");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_tag) {
            startActivityForResult(new Intent(this, MomentTypeActivity.class), REQUEST_TAG);
        } else if (v.getId() == R.id.tv_publish) {
            String content = edt_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            publish(content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must answer with result code 10086 and a non-null "moments_id". A cancel,
        // another code or a missing id leaves the current tag and its label unchanged.
        if (requestCode == REQUEST_TAG && resultCode == 10086 && data != null && data.getStringExtra("moments_id") != null) {
            tag = data.getStringExtra("moments_id");
            // The label shows the picked tag's text from the result's "data_type" extra, while the
            // id goes into tag.
            tv_tag.setText(data.getStringExtra("data_type"));
        }
    }

    private void publish(String content) {
        HashMap<String, String> params = new HashMap<>();
        // The typed text is sent as the moment's title.
        params.put("title", content);
        // Null tag and category become empty strings, so the map never holds null values.
        params.put("tag", tag == null ? "" : tag);
        params.put("cate_id", cateId == null ? "" : cateId);
        showLoadingDialog();
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                hideLoadingDialog();
                BaseBean baseBean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    Toast.makeText(EditActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(EditActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                hideLoadingDialog();
                Toast.makeText(EditActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/Third.Moments/add");
    }
}
