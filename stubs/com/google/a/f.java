/*
 * The app's short name for Gson (com.google.gson.Gson), handing on to the served Gson.
 */
package com.google.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses JSON with Gson.
 */
public class f {

    private final Gson gson = new Gson();

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
