/*
 * Mutable holder for one download record: a numeric id, a url, its sha256 string, a local path, a
 * time value and an integer content type. Each field has a plain getter and setter. @Keep marks
 * the class to be kept by code shrinking.
 */
package com.calvenia.datacenter.services.download.db.entity;

import androidx.annotation.Keep;

@Keep
public class TRecord {

    private long id;

    private String url;

    private String sha256;

    private String path;

    private long time;

    private int contentType;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return this.time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Prints all six fields and single-quotes the three strings, so a null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "TRecord{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", sha256='" + sha256 + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                ", contentType=" + contentType +
                '}';
    }
}
