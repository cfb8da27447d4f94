/*
 * Builds a dialog in the BottomDialog_vest style with a title, a message and two buttons. Cancel
 * dismisses by default, and OK does nothing until setOnClickOkListener is called.
 */
package com.welverex.majiabao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welverex.majiabao.R;

/**
 * A message with a title and two buttons: 取消 (the cancel listener) and 确定 (the OK listener).
 */
public class MsgDialog extends Dialog {

    private final TextView cancel;
    private final TextView ok;

    public MsgDialog(Context context, String title, String message, boolean cancelable) {
        super(context, R.style.BottomDialog_vest);
        setContentView(R.layout.dialog_msg);
        // This sets whether the back key can close the dialog; the cancel button works either way.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tv_msg_title)).setText(title);
        ((TextView) findViewById(R.id.tv_msg_content)).setText(message);
        cancel = findViewById(R.id.tv_msg_cancel);
        ok = findViewById(R.id.tv_msg_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCancelListener(View.OnClickListener listener) {
        // This replaces the default dismiss, so a new listener has to dismiss the dialog itself if
        // it should close.
        cancel.setOnClickListener(listener);
    }

    public void setOnClickOkListener(View.OnClickListener listener) {
        // The dialog is not dismissed for the caller; the listener must call dismiss itself if the
        // dialog should close.
        ok.setOnClickListener(listener);
    }
}
