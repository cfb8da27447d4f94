/*
 * Stand-in for the quick-adapter helper library (BaseRecyclerViewAdapterHelper), which no
 * registry here serves: only the members that this app calls.
 */
package com.chad.library.a.a;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Short name of {@link BaseQuickAdapter}, with its listeners: a_2 for child clicks, c_2 for item
 * clicks.
 */
public abstract class b_2<T, K extends com.chad.library.a.a.c_2> extends BaseQuickAdapter<T, K> {

    public b_2(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemClickListener(final c_2 listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemClick(b_2.this, view, position);
            }
        });
    }

    public void setOnItemChildClickListener(final a_2 listener) {
        super.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemChildClick(b_2.this, view, position);
            }
        });
    }

    public interface a_2 {
        void onItemChildClick(b_2 adapter, View view, int position);
    }

    public interface c_2 {
        void onItemClick(b_2 adapter, View view, int position);
    }
}
