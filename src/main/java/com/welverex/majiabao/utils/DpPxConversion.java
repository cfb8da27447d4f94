/*
 * Converts dp to whole pixels with the screen density, rounded to the nearest pixel.
 */
package com.welverex.majiabao.utils;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DpPxConversion {

    private static final DpPxConversion INSTANCE = new DpPxConversion();

    public static DpPxConversion getInstance() {
        return INSTANCE;
    }

    public int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds instead of cutting off. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
