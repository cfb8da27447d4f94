package com.common.sns.callback;

/**
 * Answer of one request sent through HttpManager, always delivered on the main thread.
 */
public interface HttpCallback {

    /**
     * @param response the body of the answer, as a String
     */
    void onSuccess(Object response);

    /**
     * @param error why the request failed
     */
    void onFail(Object error);
}
