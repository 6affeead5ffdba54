/*
 * Holds only the Android release; getAndroid may return null, and toString nests AndroidBean's
 * full text, content and download URLs included.
 */
package com.calvenia.centralhub.services.config.beans;

import androidx.annotation.Keep;

/**
 * Latest released app version per platform.
 */
@Keep
public class VersionBean {

    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    @Override
    public String toString() {
        return "VersionBean{android=" + android + "}";
    }
}
