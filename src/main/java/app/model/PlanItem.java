package app.model;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;

/**
 * One row of a shop tab: a plan and the buy-VIP activity's description for it (null without one).
 */
public final class PlanItem {

    public PlansBean.PlanGoodsBean plan;

    public String desc;
}
