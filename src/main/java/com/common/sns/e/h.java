package com.common.sns.e;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size.
 */
public class h {

    /**
     * @return width and height of the screen in pixels
     */
    public static int[] b(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
