package com.common.sns.e;

import com.common.sns.utils.SPUtils;

/**
 * Short name of {@link SPUtils}: a(key, default) reads a text, b(key, text) saves one,
 * a(key, flag) saves a flag.
 */
public class j {

    private static final j INSTANCE = new j();

    public static j a() {
        return INSTANCE;
    }

    public String a(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public void b(String key, String value) {
        SPUtils.getInstance().putString(key, value);
    }

    public void a(String key, boolean value) {
        SPUtils.getInstance().putBoolean(key, value);
    }
}
