/*
 * Pairs a boolean status with a description string and gives them value semantics: equals and
 * hashCode both use exactly these two fields, so equal beans hash alike and behave as map keys or
 * set members.
 */
package com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Objects;

@Keep
public class DescBean {
    private boolean status;
    private String desc;

    @NonNull
    @Override
    public String toString() {
        // For status true and desc "x" this prints DescBean{status=true, desc='x'}; a null desc
        // prints as 'null'.
        return "DescBean{" +
                "status=" + status +
                ", desc='" + desc + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DescBean descBean = (DescBean) o;
        return status == descBean.status &&
                Objects.equals(desc, descBean.desc);
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, desc);
    }

    public boolean isStatus() {
        return status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
