/*
 * A bottom popup with a text field and a send button. On send it passes the trimmed text to the
 * SendListener given at construction and then closes. It does not check the text, so the listener
 * receives whatever was typed, an empty string included.
 */
package com.welverex.majiabao.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.majiabao.R;

/**
 * A comment box at the bottom of the screen: 发送 hands the text to the listener and closes.
 */
public class CommonEditTextBottomPopup extends BottomPopupView {

    private final SendListener listener;

    public CommonEditTextBottomPopup(Context context, SendListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface SendListener {
        void sendMessage(String msg);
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
                // trim drops spaces at both ends, so a field holding only spaces arrives as "".
                // The popup closes after the call even if the listener rejects the text.
                listener.sendMessage(edt_comment.getText().toString().trim());
                dismiss();
            }
        });
    }
}
