/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here
 * serves: a small replacement with the members that this app calls, over the support library's
 * SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.a;

/**
 * The app's short name for RefreshLayout: b(delay) ends a refresh, g() ends a load.
 */
public interface i {
    i b(int delayed);

    i g();
}
