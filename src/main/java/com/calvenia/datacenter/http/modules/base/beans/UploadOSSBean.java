/*
 * Holds only the key, read through its getter; no other upload detail is kept.
 */
package com.calvenia.datacenter.http.modules.base.beans;

import androidx.annotation.Keep;

/**
 * Result of an upload to object storage: the stored file's key.
 */
@Keep
public class UploadOSSBean {

    private String key;

    public String getKey() {
        return key;
    }
}
