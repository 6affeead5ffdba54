/*
 * Holds only that address as a string; nothing here enforces its one-time use.
 */
package com.calvenia.datacenter.http.modules.base.user.passport.beans;

import androidx.annotation.Keep;

/**
 * A one-time web address that opens the site signed in.
 */
@Keep
public class QuickLoginInfoBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
