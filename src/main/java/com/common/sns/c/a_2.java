package com.common.sns.c;

import com.common.sns.callback.HttpCallback;

/**
 * Short name of {@link HttpCallback}.
 */
public interface a_2 extends HttpCallback {
}
