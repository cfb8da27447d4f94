/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here
 * serves: a small replacement with the members that this app calls, over the support library's
 * SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.d;

import android.content.res.Resources;

/**
 * The app's short name for DensityUtil.
 */
public class b_2 {

    /**
     * @return dp in pixels
     */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
