/*
 * Holds two nullable ratio values and defines value equality over both, so instances compare and
 * hash by content.
 */
package com.calvenia.datacenter.http.modules.base.user.agent.beans;

import androidx.annotation.Keep;

import java.util.Objects;

/** 代理信息
 */
@Keep
public class InfoBean {

    /**
     * Boxed Float: null means unset and is not equal to 0 under equals.
     */
    private Float rebate_ratio;

    private Float first_rebate_ratio;

    public Float getFirst_rebate_ratio() {
        return first_rebate_ratio;
    }

    public Float getRebate_ratio() {
        return rebate_ratio;
    }

    public void setFirst_rebate_ratio(Float first_rebate_ratio) {
        this.first_rebate_ratio = first_rebate_ratio;
    }

    public void setRebate_ratio(Float rebate_ratio) {
        this.rebate_ratio = rebate_ratio;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        InfoBean infoBean = (InfoBean) obj;
        // Objects.equals treats two nulls as equal, so two beans with both ratios unset compare
        // equal. The getClass check keeps a subclass instance unequal to this class.
        return Objects.equals(rebate_ratio, infoBean.rebate_ratio) && Objects.equals(first_rebate_ratio, infoBean.first_rebate_ratio);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rebate_ratio, first_rebate_ratio);
    }

}
