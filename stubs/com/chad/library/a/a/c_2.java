/*
 * Stand-in for the quick-adapter helper library (BaseRecyclerViewAdapterHelper), which no
 * registry here serves: only the members that this app calls.
 */
package com.chad.library.a.a;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Short name of {@link BaseViewHolder}.
 */
public class c_2 extends BaseViewHolder {
    public c_2(View view) {
        super(view);
    }
}
