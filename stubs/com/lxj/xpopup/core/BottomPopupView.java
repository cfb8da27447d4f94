/*
 * Stand-in for XPopup (com.lxj.xpopup), a popup library that no registry here serves: a small
 * replacement with the members that this app calls.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * A popup docked at the bottom of the screen.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getGravity() {
        // There is no slide-in and no drag-down to close here, unlike XPopup's bottom popup.
        return Gravity.BOTTOM;
    }
}
