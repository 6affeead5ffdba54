/*
 * Holds a list of PlansBean.PlanGoodsBean, so each entry has the plan fields, a price, a label and
 * an optional original price.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PlansByIdBean {
    private List<PlansBean.PlanGoodsBean> plans;  // 商品列表

    public List<PlansBean.PlanGoodsBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlansBean.PlanGoodsBean> plans) {
        this.plans = plans;
    }
}
