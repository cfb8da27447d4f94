package com.welverex.majiabao.base;

/**
 * This module's name for {@link com.common.sns.bean.BaseBean}.
 */
public class BaseBean<T> extends com.common.sns.bean.BaseBean<T> {
}
