/*
 * Checks whether given client apps are installed and reads the screen size through ScreenUtils.
 */
package com.welverex.majiabao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.sns.utils.ScreenUtils;

/**
 * What the device has: the WeChat and QQ clients, the screen size.
 */
public class SystemUtils {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either of two package names counts, so one of two clients installed is enough.
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Checks by lookup: the package manager throws NameNotFoundException for a package
            // that is not installed, and the catch turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return width and height of the screen in pixels
     */
    public static int[] getDeviceWh(Context context) {
        return ScreenUtils.getScreenSize(context);
    }
}
