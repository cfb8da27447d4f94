/*
 * The app's short name for Gson's TypeToken (com.google.gson.reflect.TypeToken).
 */
package com.google.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Made as an anonymous subclass, new a_2&lt;X&gt;(){}, it keeps the full generic type X.
 */
public abstract class a_2<T> {

    private final Type type;

    protected a_2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
