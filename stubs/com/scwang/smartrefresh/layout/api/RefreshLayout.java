/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here
 * serves: a small replacement with the members that this app calls, over the support library's
 * SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * finishRefresh(delay) ends a refresh, finishLoadMore() ends a load.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();
}
