/*
 * Stand-in for XPopup (com.lxj.xpopup), a popup library that no registry here serves: a small
 * replacement with the members that this app calls.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * The app's short name for XPopup; a_3 is its builder.
 */
public class a_2 {

    public static class a_3 {
        private final Context context;
        private boolean autoOpenSoftInput;
        private boolean hasShadowBg = true;

        public a_3(Context context) {
            this.context = context;
        }

        /**
         * Opens the soft keyboard when the popup shows.
         */
        public a_3 b(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /**
         * Dims what lies behind the popup.
         */
        public a_3 a(Boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public BasePopupView a(BasePopupView popupView) {
            popupView.setOptions(autoOpenSoftInput, hasShadowBg);
            return popupView;
        }
    }
}
