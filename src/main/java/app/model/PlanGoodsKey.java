/*
 * A key combining a plan-goods bean and a code string. Two keys are equal when both parts match
 * under Objects.equals, and either part may be null.
 */
package app.model;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;

import java.util.Objects;

public final class PlanGoodsKey {
    public PlansBean.PlanGoodsBean goods;
    public String code;

    @Override
    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so an object of any other class is never equal.
        if (obj == null || PlanGoodsKey.this.getClass() != obj.getClass()) {
            return false;
        }
        PlanGoodsKey planGoodsKey = (PlanGoodsKey) obj;
        if (!Objects.equals(this.goods, planGoodsKey.goods) || !Objects.equals(this.code, planGoodsKey.code))
            b = false;
        return b;
    }

    public int hashCode() {
        // This hashes the same two fields that equals compares, so equal keys always give equal
        // hashes.
        return Objects.hash(new Object[]{this.goods, this.code});
    }
}
