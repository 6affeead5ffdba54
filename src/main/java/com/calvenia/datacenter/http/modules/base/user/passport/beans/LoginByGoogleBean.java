/*
 * Same single-token shape as the account sign-in result, kept as its own type for this request.
 */
package com.calvenia.datacenter.http.modules.base.user.passport.beans;

import androidx.annotation.Keep;

/**
 * Result of a sign-in: the new session token.
 */
@Keep
public class LoginByGoogleBean {

    private String token;

    public String getToken() {
        return token;
    }
}
