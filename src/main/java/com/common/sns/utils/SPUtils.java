/*
 * One shared wrapper over the private preferences file "sns_sp". init must run before any other
 * call, or preferences is null; HttpManager.init does this.
 */
package com.common.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings ("user_token", "user_uid", "nickName", ...), kept in SharedPreferences.
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();
    private SharedPreferences preferences;

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context keeps the wrapper from holding on to the Activity that called
        // init.
        preferences = context.getApplicationContext().getSharedPreferences("sns_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while reads through the same preferences see the
        // new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
