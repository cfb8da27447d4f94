package com.common.sns.e;

import com.common.sns.utils.SPUtils;

/**
 * Another short name of {@link SPUtils}, for reading texts.
 */
public class SpUtils {

    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils a() {
        return INSTANCE;
    }

    public String a(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }
}
