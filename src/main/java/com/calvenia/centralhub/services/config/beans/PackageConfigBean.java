/*
 * A one-field holder whose channel code callers read through its only getter.
 */
package com.calvenia.centralhub.services.config.beans;

import androidx.annotation.Keep;

/**
 * Per-package settings read from the encrypted asset app/p.
 */
@Keep
public class PackageConfigBean {

    private String channelCode;

    public String getChannelCode() {
        return channelCode;
    }
}
