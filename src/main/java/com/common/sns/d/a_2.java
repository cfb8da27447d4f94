package com.common.sns.d;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Answer of an upload through com.common.sns.e.b_2, delivered on the main thread.
 */
public interface a_2 {

    /**
     * @param fileName the name under which the file was stored; b_2.a(fileName) is its URL
     */
    void onSuccess(Object request, Object result, String fileName);

    void onFailure(Object request, ClientException clientException, ServiceException serviceException);
}
