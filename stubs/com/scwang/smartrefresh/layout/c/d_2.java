/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here
 * serves: a small replacement with the members that this app calls, over the support library's
 * SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;

/**
 * The app's short name for OnRefreshListener.
 */
public interface d_2 {
    void onRefresh(i refreshLayout);
}
