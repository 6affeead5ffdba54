/*
 * Holds only that token as a string; nothing here tracks how long it stays valid.
 */
package com.calvenia.datacenter.http.modules.base.user.passport.h5.beans;

import androidx.annotation.Keep;

/**
 * A short-lived token handed to web pages so that they act for the signed-in user.
 */
@Keep
public class CredentialsBean {

    private String token;

    public String getToken() {
        return token;
    }
}
