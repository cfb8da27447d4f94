/*
 * Stand-in for XPopup (com.lxj.xpopup), a popup library that no registry here serves: a small
 * replacement with the members that this app calls.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * XPopup; Builder makes a popup.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean autoOpenSoftInput;
        private boolean hasShadowBg = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Opens the soft keyboard when the popup shows.
         */
        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /**
         * Dims what lies behind the popup.
         */
        public Builder hasShadowBg(Boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(autoOpenSoftInput, hasShadowBg);
            return popupView;
        }
    }
}
