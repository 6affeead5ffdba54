/*
 * Holds only the token, with the same one-field shape as the sign-in results.
 */
package com.calvenia.datacenter.http.modules.base.user.passport.beans;

import androidx.annotation.Keep;

/**
 * Result of a registration: the new session token.
 */
@Keep
public class RegisterBean {

    private String token;

    public String getToken() {
        return token;
    }
}
