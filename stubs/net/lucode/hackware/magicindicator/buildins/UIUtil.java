/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library
 * that no registry here serves: a small replacement with the members that this app calls.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * @return dp in pixels
     */
    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
