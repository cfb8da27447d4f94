/*
 * An in-memory store shared for the life of the process. Nothing is persisted, so values are gone
 * once the process ends. SystemConfigUtils fills it from the server configuration.
 */
package com.common.sns.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object cache shared by the screens while the app runs: get(key, default) reads, put(key, value)
 * stores, getList(key, Class) reads a typed list.
 */
public class CacheUtils {

    private static final CacheUtils INSTANCE = new CacheUtils();
    /**
     * ConcurrentHashMap rejects null values, which is why put turns a null value into a removal.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = values.get(key);
        // The cast is unchecked, so a stored value of another type only fails later, at the
        // caller, with ClassCastException.
        return value == null ? defaultValue : (T) value;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /**
     * Always returns a new list. A missing key or a non-List value gives an empty one, and items
     * not of the given type are skipped, e.g. [1, "a"] read as String gives ["a"].
     */
    public <T> List<T> getList(String key, Class<T> type) {
        List<T> list = new ArrayList<>();
        Object value = values.get(key);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (type.isInstance(item)) {
                    list.add(type.cast(item));
                }
            }
        }
        return list;
    }
}
