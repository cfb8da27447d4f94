/*
 * Generic envelope for a server answer, parsed with Gson by the screens; callers check getCode()
 * for "0" before they read getData().
 */
package com.common.sns.bean;

/**
 * Every answer of the API server: {"code":"0","msg":"...","data":...}; code "0" is success.
 */
public class BaseBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
