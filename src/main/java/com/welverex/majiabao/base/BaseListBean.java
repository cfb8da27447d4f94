/*
 * Parsed with Gson through a TypeToken, e.g. by XlMessageListFragment. getData().getList() gives
 * the page, after a check that getCode() is "0".
 */
package com.welverex.majiabao.base;

import java.util.List;

/**
 * An answer whose data holds a page of items: {"code":"0","msg":"...","data":{"list":[...]}}.
 */
public class BaseListBean<T> {
    private String code;
    private String msg;
    private DataBean<T> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean<T> getData() {
        return data;
    }

    public static class DataBean<T> {
        private List<T> list;

        /**
         * Null when the answer has no "list", and callers pass this value straight on.
         */
        public List<T> getList() {
            return list;
        }
    }
}
