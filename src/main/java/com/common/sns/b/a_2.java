package com.common.sns.b;

import com.common.sns.net.HttpManager;

import java.util.Map;

/**
 * Short name of {@link HttpManager}.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(com.common.sns.c.a_2 callback, String method, Map<String, ?> params, String path) {
        HttpManager.getInstance().sendRequest(callback, method, params, path);
    }
}
