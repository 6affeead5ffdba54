/*
 * Holds one Android release, read only through getters, with value equality and hashing over all
 * five fields.
 */
package com.calvenia.centralhub.services.config.beans;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Objects;

/**
 * An Android release: must marks a forced upgrade; downloadUrls are tried in order.
 */
@Keep
public class AndroidBean {

    private boolean must;
    private int versionCode;
    private String versionName;
    private String content;
    /**
     * Any reference field here may be null; equals and hashCode allow that through Objects.equals
     * and Objects.hash.
     */
    private List<String> downloadUrls;

    public String getContent() {
        return content;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public boolean getMust() {
        return must;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AndroidBean that = (AndroidBean) o;
        // List equality is element by element and depends on order, so the same URLs in another
        // order make two releases unequal.
        return must == that.must && versionCode == that.versionCode
                && Objects.equals(versionName, that.versionName) && Objects.equals(content, that.content)
                && Objects.equals(downloadUrls, that.downloadUrls);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals: a field added to one and not the other would let equal
        // objects hash differently.
        return Objects.hash(must, versionCode, versionName, content, downloadUrls);
    }

    @Override
    public String toString() {
        return "AndroidBean{must=" + must + ", versionCode=" + versionCode + ", versionName='" + versionName
                + "', content='" + content + "', downloadUrls=" + downloadUrls + "}";
    }
}
