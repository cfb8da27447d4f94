package com.common.sns.e;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object cache shared by the screens while the app runs: a(key, default) reads, b(key, value)
 * stores, a(key, list) and a(key, map) store a collection, a(key, Class) reads a typed list.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static d_2 a() {
        return INSTANCE;
    }

    public Object a(String key) {
        return values.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String key, T defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public void b(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void a(String key, List<?> value) {
        b(key, value);
    }

    public void a(String key, Map<?, ?> value) {
        b(key, value);
    }

    public <T> List<T> a(String key, Class<T> type) {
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
