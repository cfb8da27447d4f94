/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here
 * serves: a small replacement with the members that this app calls, over the support library's
 * SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;

/**
 * The app's short name for OnLoadMoreListener.
 */
public interface b_2 {
    void onLoadMore(i refreshLayout);
}
