/*
 * initData reads the "moments_id" extra and loads the moment, which fills the header, the first
 * image, the love state and the comment list. Love toggling and commenting each send one request
 * and, on code "0", update the stored moment or the adapter in place. Until the first load
 * succeeds, every button except back is ignored. A tap on the author's avatar opens
 * PersonDataActivity, except on one's own moment.
 */
package com.welverex.majiabao.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.common.sns.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.mine.adapter.RapAdapter;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * One moment (the "moments_id" extra) with its comments; it can be loved and commented on.
 */
public class MomentsInfoActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView iv_head;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_content;
    private ImageView img_content;
    private ImageView img_love;
    private TextView tv_love_number;
    private EditText edt_comment;
    private RapAdapter rapAdapter;
    /**
     * Read once from the intent and sent with every request; a missing extra sends an empty field.
     */
    private String momentsId;
    /**
     * Null until getMomentInfo succeeds. onClick uses that null as its guard, and love() updates
     * this object in place.
     */
    private MomentsListBean.ListBean moment;

    @Override
    public int initContentView() {
        return R.layout.activity_moments_info;
    }

    @Override
    public void initView() {
        super.initView();
        iv_head = findViewById(R.id.iv_head);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        img_content = findViewById(R.id.img_content);
        img_love = findViewById(R.id.img_love);
        tv_love_number = findViewById(R.id.tv_love_number);
        edt_comment = findViewById(R.id.edt_comment);
        RecyclerView rcy_comment = findViewById(R.id.rcy_comment);
        rapAdapter = new RapAdapter();
        rapAdapter.bindToRecyclerView(rcy_comment);
        rcy_comment.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        img_love.setOnClickListener(this);
        iv_head.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        momentsId = getIntent().getStringExtra("moments_id");
        getMomentInfo();
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the null guard, so it works while the moment is still loading.
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (moment == null) {
            return;
        } else if (v.getId() == R.id.img_love) {
            // Sends the opposite of the current state: "1" means loved, so the next call un-loves
            // it, while "0" or null loves it.
            love(!TextUtils.equals(moment.getIs_love(), "1"));
        } else if (v.getId() == R.id.iv_head) {
            // Opens the profile only for another user's moment; on one's own moment the tap does
            // nothing.
            if (!TextUtils.equals(SPUtils.getInstance().getString("user_uid", ""), moment.getUid())) {
                Intent intent = new Intent(this, PersonDataActivity.class);
                intent.putExtra("user_uid", moment.getUid());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_send) {
            // Trimmed, so input of only spaces counts as empty and is not sent.
            String content = edt_comment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            sendComment(content);
        }
    }

    /**
     * Redraws from the moment object, so love() must update it first. The love_count string is
     * shown as it is.
     */
    private void showLove() {
        img_love.setImageResource(TextUtils.equals(moment.getIs_love(), "1") ? R.mipmap.icon_moment_love : R.mipmap.icon_moment_un_love);
        tv_love_number.setText(moment.getLove_count());
    }

    private void getMomentInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<MomentsListBean.ListBean>>() {
                }.getType();
                BaseBean<MomentsListBean.ListBean> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    // Kept for the click handlers. A "0" code with no data leaves it null and the
                    // next line throws.
                    moment = baseBean.getData();
                    Glide.with(MomentsInfoActivity.this).load(moment.getAvatar()).into(iv_head);
                    tv_nickname.setText(moment.getNickname());
                    tv_time.setText(moment.getCreate_at());
                    tv_content.setText(moment.getTitle());
                    // Only the first image is shown; with no images the view is removed from the
                    // layout.
                    if (moment.getImgs() != null && moment.getImgs().size() > 0) {
                        img_content.setVisibility(View.VISIBLE);
                        Glide.with(MomentsInfoActivity.this).load(moment.getImgs().get(0)).into(img_content);
                    } else {
                        img_content.setVisibility(View.GONE);
                    }
                    showLove();
                    // Comments come with the moment, so this single request fills the whole
                    // screen.
                    rapAdapter.setNewData(moment.getComment());
                } else {
                    Toast.makeText(MomentsInfoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Third.Moments/info");
    }

    private void love(final boolean love) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    // The state is set from the request that was sent, while the count comes from
                    // the server's answer, e.g. loving a moment with 4 loves sets "1" and the
                    // count the server returns.
                    moment.setIs_love(love ? "1" : "0");
                    moment.setLove_count(baseBean.getData().getLove_count());
                    showLove();
                } else {
                    Toast.makeText(MomentsInfoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, love ? "api/Third.Moments/love" : "api/Third.Moments/cancellove");
    }

    private void sendComment(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", momentsId);
        params.put("content", content);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<MomentsListBean.ListBean.CommentBean>>() {
                }.getType();
                BaseBean<MomentsListBean.ListBean.CommentBean> baseBean = new Gson().fromJson((String) response, type);
                if ("0".equals(baseBean.getCode())) {
                    // The input is cleared only on success, so a failed comment keeps the text for
                    // another try.
                    edt_comment.setText("");
                    // The new comment goes to the top of the list, and the whole list is redrawn.
                    rapAdapter.getData().add(0, baseBean.getData());
                    rapAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(MomentsInfoActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                // Unlike the other requests here, a network failure shows a toast.
                Toast.makeText(MomentsInfoActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/Third.Moments/comment");
    }
}
