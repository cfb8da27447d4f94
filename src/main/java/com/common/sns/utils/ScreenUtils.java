/*
 * Reads the display metrics of the context's resources, e.g. a 1080 by 1920 screen gives {1080,
 * 1920}; the values follow the current orientation.
 */
package com.common.sns.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size.
 */
public class ScreenUtils {

    /**
     * @return width and height of the screen in pixels
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
