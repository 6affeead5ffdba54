/*
 * Holds just that token, read through its only getter; nothing here checks it.
 */
package com.calvenia.datacenter.http.modules.base.beans;

import androidx.annotation.Keep;

/**
 * Data of ret 107 (not registered): the token that the third-party registration goes on with.
 */
@Keep
public class NotRegisterBean {

    private String token;

    public String getToken() {
        return token;
    }
}
