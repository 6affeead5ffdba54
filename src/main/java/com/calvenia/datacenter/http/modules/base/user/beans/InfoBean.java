/*
 * Holds a user's account profile and membership limits, and derives membership validity from them.
 * isVIPValid needs both isExpireTimeValid and isTrafficValid. isExpireTimeValid asks
 * CommonRepository for the server time unless the expiry holds the lifelong value -1.
 * isTrafficValid checks used traffic u + d against transfer_enable. The copy constructor, equals,
 * hashCode and toString each cover all sixteen fields, so all four must change together when a
 * field is added.
 */
package com.calvenia.datacenter.http.modules.base.user.beans;

import app.account.CommonRepository;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * 用户信息
 */
@Keep
public class InfoBean {

    private long user_id;

    private String account;

    private String email;

    private String phone;

    private String uuid;

    private int node_class;

    private int node_group;

    /**
     * Compared against the server time from CommonRepository; the value -1 marks a lifelong member
     * and skips that comparison.
     */
    private long expire_time_v2;

    //已用上行流量
    private long u;

    //已用下行流量
    private long d;

    /**
     * Traffic quota; isTrafficValid passes only while u + d stays strictly below it.
     */
    private long transfer_enable;

    private boolean is_bind_parent;
    /**
     * 计费类型
     */
    private int billing_type;

    /**
     * 账户密码是否已设置
     */
    private boolean set_password;

    /**
     * 是否游客登录账号
     */
    private boolean is_guest;

    /**是否黑名单*/
    private boolean is_black;

    public InfoBean() {

    }

    /**
     * Copies each of the sixteen fields from the source. String fields share the same references,
     * which is harmless because String is immutable. A null source throws NullPointerException on
     * the first getter call.
     */
    public InfoBean(InfoBean infoBean) {
        this.user_id = infoBean.getUser_id();
        this.account = infoBean.getAccount();
        this.email = infoBean.getEmail();
        this.phone = infoBean.getPhone();
        this.uuid = infoBean.getUuid();
        this.node_class = infoBean.getNode_class();
        this.node_group = infoBean.getNode_group();
        this.expire_time_v2 = infoBean.getExpire_time_v2();
        this.u = infoBean.getU();
        this.d = infoBean.getD();
        this.transfer_enable = infoBean.getTransfer_enable();
        this.is_bind_parent = infoBean.isIs_bind_parent();
        this.billing_type = infoBean.getBilling_type();
        this.set_password = infoBean.isSet_password();
        this.is_guest = infoBean.isIs_guest();
        this.is_black = infoBean.isIs_black();
    }

    public String getAccount() {
        return account;
    }

    public int getBilling_type() {
        return billing_type;
    }

    public long getD() {
        return d;
    }

    public String getEmail() {
        return email;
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

    public String getPhone() {
        return phone;
    }

    /**
     * Same sum that isTrafficValid compares against transfer_enable; for example, u = 300 and d =
     * 700 give 1000.
     */
    public long getTotalTraffic() {
        return u + d;
    }

    public long getTransfer_enable() {
        return transfer_enable;
    }

    public long getU() {
        return u;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * 是否为终身会员，终身会员不校验过期时间
     */
    public boolean isLifelongVip() {
        // Only -1 counts as lifelong. Any other value, including 0 or another negative number, is
        // compared against server time like a normal expiry.
        return this.expire_time_v2 == -1;
    }

    public boolean isSet_password() {
        return set_password;
    }

    public boolean isExpireTimeValid() {
        // The || short-circuits, so a lifelong member never triggers the CommonRepository lookup.
        // Otherwise the comparison is strict: with a server time of 1000, an expiry of 1001 is
        // valid but an expiry of 1000 is already expired.
        return isLifelongVip() ||
                expire_time_v2 > CommonRepository.getInstance().getServerTime();
    }

    public boolean isIs_black() {
        return is_black;
    }

    public boolean isIs_guest() {
        return is_guest;
    }

    public boolean isTrafficValid() {
        // Strict less-than: with u = 300, d = 700 and transfer_enable = 1000, the sum equals the
        // quota and the traffic counts as used up. A quota of 0 therefore never passes.
        return u + d < transfer_enable;
    }

    /**
     * 会员是否有效 == 未到期 && 未用完流量
     */
    public boolean isVIPValid() {
        // A lifelong member still fails here once traffic runs out, because only the expiry check
        // honours the -1 value.
        return isExpireTimeValid() && isTrafficValid();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBilling_type(int billing_type) {
        this.billing_type = billing_type;
    }

    public void setD(long d) {
        this.d = d;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpire_time_v2(long expire_time_v2) {
        this.expire_time_v2 = expire_time_v2;
    }

    public void setIs_black(boolean is_black) {
        this.is_black = is_black;
    }

    public void setIs_guest(boolean is_guest) {
        this.is_guest = is_guest;
    }

    public void setNode_class(int node_class) {
        this.node_class = node_class;
    }

    public void setNode_group(int node_group) {
        this.node_group = node_group;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSet_password(boolean set_password) {
        this.set_password = set_password;
    }

    public void setTransfer_enable(long transfer_enable) {
        this.transfer_enable = transfer_enable;
    }

    public void setU(long u) {
        this.u = u;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        InfoBean infoBean = (InfoBean) obj;
        // Compares all sixteen fields: primitives with ==, and the four strings with
        // Objects.equals so that nulls on both sides match. Keep this in step with hashCode and
        // the copy constructor.
        return user_id == infoBean.user_id && node_class == infoBean.node_class && node_group == infoBean.node_group && expire_time_v2 == infoBean.expire_time_v2 && u == infoBean.u && d == infoBean.d && transfer_enable == infoBean.transfer_enable && is_bind_parent == infoBean.is_bind_parent && billing_type == infoBean.billing_type && set_password == infoBean.set_password && is_guest == infoBean.is_guest && is_black == infoBean.is_black && Objects.equals(account, infoBean.account) && Objects.equals(email, infoBean.email) && Objects.equals(phone, infoBean.phone) && Objects.equals(uuid, infoBean.uuid);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so equal beans always share a hash.
        return Objects.hash(user_id, account, email, phone, uuid, node_class, node_group, expire_time_v2, u, d, transfer_enable, is_bind_parent, billing_type, set_password, is_guest, is_black);
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order and wraps the four string values in single
        // quotes.
        return "InfoBean{" +
                "user_id=" + user_id +
                ", account='" + account + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", uuid='" + uuid + '\'' +
                ", node_class=" + node_class +
                ", node_group=" + node_group +
                ", expire_time_v2=" + expire_time_v2 +
                ", u=" + u +
                ", d=" + d +
                ", transfer_enable=" + transfer_enable +
                ", is_bind_parent=" + is_bind_parent +
                ", billing_type=" + billing_type +
                ", set_password=" + set_password +
                ", is_guest=" + is_guest +
                ", is_black=" + is_black +
                '}';
    }

    public boolean isIs_bind_parent() {
        return is_bind_parent;
    }

    public void setIs_bind_parent(boolean is_bind_parent) {
        this.is_bind_parent = is_bind_parent;
    }

    /** How the account is billed: by time (0), by traffic (1) or both (2). */
    @androidx.annotation.IntDef({0, 1, 2})
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
    public @interface BillingType {
    }
}
