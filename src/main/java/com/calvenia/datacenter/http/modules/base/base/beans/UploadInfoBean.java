/*
 * Three read-only strings; nothing here checks that they are present, so a caller must handle a
 * null url, token or key.
 */
package com.calvenia.datacenter.http.modules.base.base.beans;

import androidx.annotation.Keep;

/**
 * Where and how to upload a file: the upload URL, its token and the key to store the file under.
 */
@Keep
public class UploadInfoBean {

    private String url;
    private String token;
    private String key;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }
}
