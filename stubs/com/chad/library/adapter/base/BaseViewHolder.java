/*
 * Stand-in for the quick-adapter helper library (BaseRecyclerViewAdapterHelper), which no
 * registry here serves: only the members that this app calls.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row's views, under the app's short names: a(id, text) sets a text, a(id) makes a child
 * clickable, a(id, visible) shows or hides, b(id) finds a view, b(id, res) sets an image,
 * c(id, res) a background, d(id, color) a text colour.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder a(int viewId, CharSequence text) {
        TextView view = b(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder a(int viewId) {
        b(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && adapter != null) {
                    adapter.onChildClick(v, position);
                }
            }
        });
        return this;
    }

    public BaseViewHolder a(int viewId, boolean visible) {
        b(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder b(int viewId, int imageResId) {
        ImageView view = b(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder c(int viewId, int backgroundRes) {
        b(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder d(int viewId, int textColor) {
        TextView view = b(viewId);
        view.setTextColor(textColor);
        return this;
    }
}
