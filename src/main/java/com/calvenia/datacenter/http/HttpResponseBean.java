/*
 * Generic over T, so each request picks its own payload type while the codes come from
 * HttpResponseBaseBean.
 */
package com.calvenia.datacenter.http;

import androidx.annotation.Keep;

/**
 * Response envelope {ret, msg, data}: the base codes plus the typed payload.
 */
@Keep
public class HttpResponseBean<T> extends HttpResponseBaseBean {

    private T data;

    public T getData() {
        return data;
    }
}
