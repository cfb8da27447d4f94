/*
 * A bottom popup that posts a comment on the moment given at construction. The trimmed text must
 * not be empty, or the popup shows a toast and stays open. On a success code the popup closes and
 * posts the returned CommentBean on the default EventBus, where any subscriber for that type
 * receives it. On an error code or a failed request it shows a toast and stays open, so the typed
 * text is kept for another try.
 */
package com.welverex.majiabao.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.sns.callback.HttpCallback;
import com.common.sns.net.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A comment box for one moment: 发送 posts the comment, and the comment that the server answers
 * goes out on the event bus for the screen that shows the moment.
 */
public class CustomEditTextBottomPopup extends BottomPopupView {

    /**
     * Only its id is sent, as moments_id.
     */
    private final MomentsListBean.ListBean moment;

    public CustomEditTextBottomPopup(Context context, MomentsListBean.ListBean moment) {
        super(context);
        this.moment = moment;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_edit_comment;
    }

    @Override
    protected void onCreate() {
        final EditText edt_comment = findViewById(R.id.edt_comment);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edt_comment.getText().toString().trim();
                // An empty or space-only entry returns before any request, so no request is made
                // with empty content.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendComment(content);
            }
        });
    }

    private void sendComment(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("moments_id", moment.getId());
        params.put("content", content);
        HttpManager.getInstance().sendRequest(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<MomentsListBean.ListBean.CommentBean>>() {
                }.getType();
                BaseBean<MomentsListBean.ListBean.CommentBean> baseBean = new Gson().fromJson((String) response, type);
                // The server's CommentBean is parsed through a TypeToken so that getData returns
                // that type, which lets subscribers to it match the event.
                if ("0".equals(baseBean.getCode())) {
                    // The popup closes before the event goes out.
                    dismiss();
                    EventBus.getDefault().post(baseBean.getData());
                } else {
                    Toast.makeText(getContext(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object error) {
                // A failed request keeps the popup open with its text.
                Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
            }
        }, "post", params, "api/Third.Moments/comment");
    }
}
