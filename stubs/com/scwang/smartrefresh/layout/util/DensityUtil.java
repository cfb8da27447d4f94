/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here
 * serves: a small replacement with the members that this app calls, over the support library's
 * SwipeRefreshLayout.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * @return dp in pixels
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
