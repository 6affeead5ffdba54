/*
 * Deprecated holder that pairs a user InfoBean with a token string. Both stay null until set, and
 * there are only getters and setters with no checks.
 */
package com.calvenia.datacenter.proxy.beans;

import androidx.annotation.Keep;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

@Keep
@Deprecated
public final class SelfInfo {

    private InfoBean mInfo;
    private String mToken;

    public InfoBean getInfo() {
        return mInfo;
    }

    public String getToken() {
        return mToken;
    }

    public void setInfo(InfoBean mInfo) {
        this.mInfo = mInfo;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }
}
