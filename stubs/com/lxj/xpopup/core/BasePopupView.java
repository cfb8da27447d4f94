/*
 * Stand-in for XPopup (com.lxj.xpopup), a popup library that no registry here serves: a small
 * replacement with the members that this app calls.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup whose content is the layout of getImplLayoutId(); show() puts it in a dialog window,
 * onCreate() runs once its views exist, dismiss() closes it.
 */
public abstract class BasePopupView extends FrameLayout {

    private Dialog dialog;
    private boolean autoOpenSoftInput;
    private boolean hasShadowBg = true;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    public void setOptions(boolean autoOpenSoftInput, boolean hasShadowBg) {
        this.autoOpenSoftInput = autoOpenSoftInput;
        this.hasShadowBg = hasShadowBg;
    }

    public BasePopupView show() {
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            created = true;
            onCreate();
        }
        // A new dialog is made on every call and the popup appears with no animation, unlike
        // XPopup, which animates its popups in and out.
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(getGravity());
        if (!hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (autoOpenSoftInput) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
