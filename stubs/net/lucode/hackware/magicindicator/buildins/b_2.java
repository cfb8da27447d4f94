/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library
 * that no registry here serves: a small replacement with the members that this app calls.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * The app's short name for UIUtil.
 */
public class b_2 {

    /**
     * @return dp in pixels
     */
    public static int a(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
