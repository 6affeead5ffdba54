/*
 * Copies an account's node, expiry, traffic and billing fields out of InfoBean and decides whether
 * the account is still usable. fromInfo builds the snapshot. The checks combine an expiry test
 * against CommonRepository's server time with a traffic test that compares u plus d to
 * transfer_enable. An expiry of -1 counts as lifelong and always passes the time test. equals and
 * hashCode cover the same seven fields, so two snapshots are equal exactly when every copied value
 * matches.
 */
package com.calvenia.datacenter.proxy.beans;

import app.account.CommonRepository;

import androidx.annotation.Keep;

import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;

import java.util.Objects;

@Keep
public class AccountInfoBean {

    private int node_class;
    private int node_group;
    /**
     * The value -1 marks a lifelong account; any other value is compared directly with the server
     * time.
     */
    private long expire_time_v2;
    /**
     * u and d are summed and tested against transfer_enable by getTotalTraffic and isTrafficValid.
     */
    private long u;
    private long d;
    private long transfer_enable;
    @InfoBean.BillingType
    private int billing_type;

    /**
     * Copies field by field, so info must be non-null. All the copied values are primitives, so
     * later changes to info do not reach the returned bean.
     */
    public static AccountInfoBean fromInfo(InfoBean info) {
        AccountInfoBean bean = new AccountInfoBean();
        bean.setNode_class(info.getNode_class());
        bean.setNode_group(info.getNode_group());
        bean.setExpire_time_v2(info.getExpire_time_v2());
        bean.setU(info.getU());
        bean.setD(info.getD());
        bean.setTransfer_enable(info.getTransfer_enable());
        bean.setBilling_type(info.getBilling_type());
        return bean;
    }

    public int getBilling_type() {
        return billing_type;
    }

    public long getTransfer_enable() {
        return transfer_enable;
    }

    public long getD() {
        return d;
    }

    public long getExpire_time_v2() {
        return expire_time_v2;
    }

    public int getNode_class() {
        return node_class;
    }

    public int getNode_group() {
        return node_group;
    }

    /**
     * Returns the same sum that isTrafficValid tests; for example, u=300 and d=700 give 1000.
     */
    public long getTotalTraffic() {
        return u + d;
    }

    public long getU() {
        return u;
    }

    /**
     * A lifelong account passes without asking for the server time. Otherwise the expiry must be
     * strictly later than the server time, so an expiry equal to it already fails. Both values
     * must use the same unit for the comparison to mean anything.
     */
    public boolean isExpireTimeValid() {
        if (isLifelongVip()) {
            return true;
        } else {
            return expire_time_v2 > CommonRepository.getInstance().getServerTime();
        }
    }

    /**
     * Only exactly -1 counts as lifelong; other negative values go to the time comparison.
     */
    public boolean isLifelongVip() {
        return expire_time_v2 == -1;
    }

    /**
     * The comparison is strict. With transfer_enable 1000, usage of 999 passes and usage of
     * exactly 1000 fails. With transfer_enable 0 and non-negative usage, the test never passes.
     */
    public boolean isTrafficValid() {
        return u + d < transfer_enable;
    }

    /**
     * Requires both tests whatever billing_type is; isBillingValid is the variant that skips a
     * test that does not apply to the type.
     */
    public boolean isVIPValid() {
        return isExpireTimeValid() && isTrafficValid();
    }

    /**
     * The VIP check by billing type, as the account manager applies it: types 0 and 2 are held to
     * the expiry time, types 1 and 2 to the traffic (a time plan has no traffic limit).
     */
    public boolean isBillingValid() {
        // Example: billing_type 1, expiry already past, u+d below transfer_enable. timeBased is
        // false, so the first clause is true and the result rests on traffic alone. Any type other
        // than 0, 1 or 2 leaves both flags false and returns true.
        boolean timeBased = billing_type == 0 || billing_type == 2;
        boolean trafficBased = billing_type == 1 || billing_type == 2;
        return (!timeBased || isExpireTimeValid()) && (!trafficBased || isTrafficValid());
    }

    public void setBilling_type(@InfoBean.BillingType int billing_type) {
        this.billing_type = billing_type;
    }

    public void setTransfer_enable(long transfer_enable) {
        this.transfer_enable = transfer_enable;
    }

    public void setU(long u) {
        this.u = u;
    }

    public void setNode_class(int node_class) {
        this.node_class = node_class;
    }

    public void setNode_group(int node_group) {
        this.node_group = node_group;
    }

    public void setExpire_time_v2(long expire_time_v2) {
        this.expire_time_v2 = expire_time_v2;
    }

    public void setD(long d) {
        this.d = d;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass rather than using instanceof keeps equals symmetric if a subclass
        // exists.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountInfoBean bean = (AccountInfoBean) o;
        return node_class == bean.node_class &&
                node_group == bean.node_group &&
                expire_time_v2 == bean.expire_time_v2 &&
                u == bean.u &&
                d == bean.d &&
                transfer_enable == bean.transfer_enable &&
                billing_type == bean.billing_type;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal beans always produce equal hashes.
        return Objects.hash(node_class, node_group, expire_time_v2, u,
                d, transfer_enable, billing_type);
    }

    @Override
    public String toString() {
        return "AccountInfoBean{" +
                "node_class=" + node_class +
                ", node_group=" + node_group +
                ", expire_time_v2=" + expire_time_v2 +
                ", u=" + u +
                ", d=" + d +
                ", transfer_enable=" + transfer_enable +
                ", billing_type=" + billing_type +
                '}';
    }
}
