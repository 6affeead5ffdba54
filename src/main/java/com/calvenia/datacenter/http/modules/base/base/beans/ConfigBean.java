/*
 * Carries the server's app configuration: login and registration switches, mail filtering, reward
 * and withdrawal figures, help URLs, route and billing settings, a nested ShopBean of package
 * switches and two RuleBean values. Every field has a plain getter and setter with no validation
 * or copying. equals, hashCode and toString each cover all 28 fields, so two beans compare equal
 * only when every switch, number, list, URL and nested bean matches.
 */
package com.calvenia.datacenter.http.modules.base.base.beans;

import androidx.annotation.Keep;

import util.ExceptionFactory;

import java.util.List;
import java.util.Objects;

@Keep
@SuppressWarnings("unused")
public class ConfigBean {

  // 时间模板
  public static final int BILLING_TYPE_TIME = 0;
  // 流量模板
  public static final int BILLING_TYPE_TRAFFIC = 1;
  // 次数模式
  public static final int BILLING_TYPE_TABP = 2;
  /**
   * The route values are 0 and 1. available_routes is a plain List<Integer>, and nothing in this
   * class checks its elements against these constants.
   */
  public static final int ROUTE_OUT = 0;
  public static final int ROUTE_IN = 1;
  /**
   * mail_filter_mode is a plain int with no range check, so a value outside 0 to 2 is stored,
   * compared and printed like any other.
   */
  public static final int MODE_CLOSED = 0;
  public static final int MODE_WHITELIST = 1;
  public static final int MODE_BLACKLIST = 2;
  // 是否开启邮件注册 是:true 否:false
  private boolean is_email_register;
  // 是否开启邮件验证 是:true 否:false
  private boolean is_email_verify;
  // 过滤模式: 0: 关闭; 1: 白名单; 2: 黑名单;
  private int mail_filter_mode;
  // 带后缀的域名列表
  private List<String> mail_filter_list;
  // 是否开启手机注册 是:true 否:false
  private boolean is_phone_register;
  // 是否开启手机验证 是:true 否:false
  private boolean is_phone_verify;
  // 邀请码必填 true 是 false 否, 注册的时候必须加邀请码
  private boolean is_invite_force;
  // 跳过三方登录邀请码 true 是 false 否
  private boolean is_skip_third_register_invite;
  // 是否开启账号密码登录 是:true 否:false
  private boolean is_account_login;
  // 是否开启手机验证码登录 是:true 否:false
  private boolean is_phone_code_login;
  // 是否开启谷歌登录 是:true 否:false
  private boolean is_google_login;
  // 最小提现额度
  private double min_withdraw_amount;
  // vip 过期提示天数
  private int pop_vip_activity_day;
  // 常见问题
  private String faq_url;
  // 使用教程
  private String common_use_url;
  // 常见问题
  private String common_problem_url;
  //邀请码地址
  private String invite_url;
  // 注册赠送时长
  private int register_reward_time;
  // 邀请赠送时长
  private int invite_reward_time;
  // 线路类型 out 外部线路  in 内部线路
  private List<Integer> available_routes;
  // 计费类型 0 时间 1流量 2次数
  private int billing_type;
  // 套餐开关
  private ShopBean shop;
  //关闭应用开关
  private boolean close_switch;
  //优惠券显示开关
  private boolean display_coupon;
  //自动选择线路 ：丢包率 0-1
  private Float auto_select_percent;
  //自动选择线路  ：ping值
  private Integer auto_select_deviation;
  /**
   * rule and black_rule are independent references, and either may be null. equals compares them
   * with Objects.equals, so a null rule matches only another null rule.
   */
  private RuleBean rule;
  private RuleBean black_rule;

  /**
   * Requires the exact same runtime class, so a subclass instance never equals a plain ConfigBean.
   * Primitives use == and the double uses Double.compare. Lists, strings, boxed numbers and nested
   * beans use Objects.equals, which treats two nulls as equal and otherwise calls the value's own
   * equals. For lists that means the same elements in the same order, so [0, 1] and [1, 0] differ.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConfigBean that = (ConfigBean) o;
    // Double.compare, unlike ==, makes NaN equal to NaN and 0.0 unequal to -0.0. This matches the
    // Double hash that hashCode uses for the same field.
    return is_email_register == that.is_email_register && is_email_verify == that.is_email_verify
        && mail_filter_mode == that.mail_filter_mode && is_phone_register == that.is_phone_register
        && is_phone_verify == that.is_phone_verify && is_invite_force == that.is_invite_force
        && is_skip_third_register_invite == that.is_skip_third_register_invite
        && is_account_login == that.is_account_login
        && is_phone_code_login == that.is_phone_code_login
        && is_google_login == that.is_google_login
        && Double.compare(min_withdraw_amount, that.min_withdraw_amount) == 0
        && pop_vip_activity_day == that.pop_vip_activity_day
        && register_reward_time == that.register_reward_time
        && invite_reward_time == that.invite_reward_time && billing_type == that.billing_type
        && close_switch == that.close_switch && display_coupon == that.display_coupon
        && Objects.equals(mail_filter_list, that.mail_filter_list) && Objects.equals(faq_url,
        that.faq_url) && Objects.equals(common_use_url, that.common_use_url) && Objects.equals(
        common_problem_url, that.common_problem_url) && Objects.equals(invite_url, that.invite_url)
        && Objects.equals(available_routes, that.available_routes) && Objects.equals(shop,
        that.shop) && Objects.equals(auto_select_percent, that.auto_select_percent)
        && Objects.equals(auto_select_deviation, that.auto_select_deviation) && Objects.equals(rule,
        that.rule) && Objects.equals(black_rule, that.black_rule);
  }

  /**
   * Returns null when no deviation was set. Unboxing that result into an int would then throw
   * NullPointerException.
   */
  public Integer getAuto_select_deviation() {
    return auto_select_deviation;
  }

  /**
   * No range is enforced here: any float, or null, that was set comes back unchanged.
   */
  public Float getAuto_select_percent() {
    return auto_select_percent;
  }

  /**
   * Returns the stored list itself rather than a copy, so changing it changes this bean's equals
   * and hashCode results.
   */
  public List<Integer> getAvailable_routes() {
    return available_routes;
  }

  public int getBilling_type() {
    return billing_type;
  }

  public RuleBean getBlack_rule() {
    return black_rule;
  }

  public String getCommon_problem_url() {
    return common_problem_url;
  }

  public String getCommon_use_url() {
    return common_use_url;
  }

  public String getFaq_url() {
    return faq_url;
  }

  public int getInvite_reward_time() {
    return invite_reward_time;
  }

  public String getInvite_url() {
    return invite_url;
  }

  /**
   * Like getAvailable_routes, this hands out the stored list itself, so edits made through it
   * alter this bean.
   */
  public List<String> getMail_filter_list() {
    return mail_filter_list;
  }

  public int getMail_filter_mode() {
    return mail_filter_mode;
  }

  public double getMin_withdraw_amount() {
    return min_withdraw_amount;
  }

  public int getPop_vip_activity_day() {
    return pop_vip_activity_day;
  }

  public int getRegister_reward_time() {
    return register_reward_time;
  }

  public RuleBean getRule() {
    return rule;
  }

  public ShopBean getShop() {
    return shop;
  }

  /**
   * Hashes the same 28 fields that equals compares, so equal beans get equal hashes. Objects.hash
   * boxes the primitives and counts a null as 0. Every field is mutable, so a bean changed after
   * being put in a HashSet, or used as a HashMap key, hashes differently and may no longer be
   * found.
   */
  @Override
  public int hashCode() {
    return Objects.hash(is_email_register, is_email_verify, mail_filter_mode, mail_filter_list,
        is_phone_register, is_phone_verify, is_invite_force, is_skip_third_register_invite,
        is_account_login, is_phone_code_login, is_google_login, min_withdraw_amount,
        pop_vip_activity_day, faq_url, common_use_url, common_problem_url, invite_url,
        register_reward_time, invite_reward_time, available_routes, billing_type, shop,close_switch,display_coupon,
        auto_select_percent,auto_select_deviation,rule,black_rule);
  }

  public boolean isClose_switch() {
    return close_switch;
  }

  public boolean isDisplay_coupon() {
    return display_coupon;
  }

  public boolean isIs_account_login() {
    return is_account_login;
  }

  public boolean isIs_email_register() {
    return is_email_register;
  }

  public boolean isIs_email_verify() {
    return is_email_verify;
  }

  public boolean isIs_google_login() {
    return is_google_login;
  }

  public boolean isIs_invite_force() {
    return is_invite_force;
  }

  public boolean isIs_phone_code_login() {
    return is_phone_code_login;
  }

  public boolean isIs_phone_register() {
    return is_phone_register;
  }

  public boolean isIs_phone_verify() {
    return is_phone_verify;
  }

  public boolean isIs_skip_third_register_invite() {
    return is_skip_third_register_invite;
  }

  public void setAuto_select_deviation(Integer auto_select_deviation) {
    this.auto_select_deviation = auto_select_deviation;
  }

  public void setAuto_select_percent(Float auto_select_percent) {
    this.auto_select_percent = auto_select_percent;
  }

  /**
   * Stores the given reference as it is, null included, so later changes to the caller's list show
   * through this bean.
   */
  public void setAvailable_routes(List<Integer> available_routes) {
    this.available_routes = available_routes;
  }

  /**
   * There is no check against the BILLING_TYPE constants; any int is stored.
   */
  public void setBilling_type(int billing_type) {
    this.billing_type = billing_type;
  }

  public void setBlack_rule(RuleBean black_rule) {
    this.black_rule = black_rule;
  }

  public void setClose_switch(boolean close_switch) {
    this.close_switch = close_switch;
  }

  public void setCommon_problem_url(String common_problem_url) {
    this.common_problem_url = common_problem_url;
  }

  public void setCommon_use_url(String common_use_url) {
    this.common_use_url = common_use_url;
  }

  public void setDisplay_coupon(boolean display_coupon) {
    this.display_coupon = display_coupon;
  }

  public void setFaq_url(String faq_url) {
    this.faq_url = faq_url;
  }

  public void setInvite_reward_time(int invite_reward_time) {
    this.invite_reward_time = invite_reward_time;
  }

  public void setInvite_url(String invite_url) {
    this.invite_url = invite_url;
  }

  public void setIs_account_login(boolean is_account_login) {
    this.is_account_login = is_account_login;
  }

  public void setIs_email_register(boolean is_email_register) {
    this.is_email_register = is_email_register;
  }

  public void setIs_email_verify(boolean is_email_verify) {
    this.is_email_verify = is_email_verify;
  }

  public void setIs_google_login(boolean is_google_login) {
    this.is_google_login = is_google_login;
  }

  public void setIs_invite_force(boolean is_invite_force) {
    this.is_invite_force = is_invite_force;
  }

  public void setIs_phone_code_login(boolean is_phone_code_login) {
    this.is_phone_code_login = is_phone_code_login;
  }

  public void setIs_phone_register(boolean is_phone_register) {
    this.is_phone_register = is_phone_register;
  }

  public void setIs_phone_verify(boolean is_phone_verify) {
    this.is_phone_verify = is_phone_verify;
  }

  public void setIs_skip_third_register_invite(boolean is_skip_third_register_invite) {
    this.is_skip_third_register_invite = is_skip_third_register_invite;
  }

  public void setMail_filter_list(List<String> mail_filter_list) {
    this.mail_filter_list = mail_filter_list;
  }

  public void setMail_filter_mode(int mail_filter_mode) {
    this.mail_filter_mode = mail_filter_mode;
  }

  /**
   * Any double is kept, including negatives and NaN. equals treats two NaN amounts as equal.
   */
  public void setMin_withdraw_amount(double min_withdraw_amount) {
    this.min_withdraw_amount = min_withdraw_amount;
  }

  public void setPop_vip_activity_day(int pop_vip_activity_day) {
    this.pop_vip_activity_day = pop_vip_activity_day;
  }

  public void setRegister_reward_time(int register_reward_time) {
    this.register_reward_time = register_reward_time;
  }

  public void setRule(RuleBean rule) {
    this.rule = rule;
  }

  public void setShop(ShopBean shop) {
    this.shop = shop;
  }

  /**
   * Prints all 28 fields in declaration order and wraps the four URL strings in single quotes, so
   * a null URL prints as 'null'. Nested beans print through their own toString.
   */
  @Override
  public String toString() {
    return "ConfigBean{" +
        "is_email_register=" + is_email_register +
        ", is_email_verify=" + is_email_verify +
        ", mail_filter_mode=" + mail_filter_mode +
        ", mail_filter_list=" + mail_filter_list +
        ", is_phone_register=" + is_phone_register +
        ", is_phone_verify=" + is_phone_verify +
        ", is_invite_force=" + is_invite_force +
        ", is_skip_third_register_invite=" + is_skip_third_register_invite +
        ", is_account_login=" + is_account_login +
        ", is_phone_code_login=" + is_phone_code_login +
        ", is_google_login=" + is_google_login +
        ", min_withdraw_amount=" + min_withdraw_amount +
        ", pop_vip_activity_day=" + pop_vip_activity_day +
        ", faq_url='" + faq_url + '\'' +
        ", common_use_url='" + common_use_url + '\'' +
        ", common_problem_url='" + common_problem_url + '\'' +
        ", invite_url='" + invite_url + '\'' +
        ", register_reward_time=" + register_reward_time +
        ", invite_reward_time=" + invite_reward_time +
        ", available_routes=" + available_routes +
        ", billing_type=" + billing_type +
        ", shop=" + shop +
        ", close_switch=" + close_switch +
        ", display_coupon=" + display_coupon +
        ", auto_select_percent=" + auto_select_percent +
        ", auto_select_deviation=" + auto_select_deviation +
        ", rule=" + rule +
        ", black_rule=" + black_rule +
        "}";
  }

  /**
   * Holds four package switches and a description. equals and hashCode both cover all five fields,
   * so two ShopBeans match only when every flag and the desc text agree. Two null descs count as
   * equal.
   */
  @Keep
  @SuppressWarnings("unused")
  public static class ShopBean {

    // 时间模板
    private boolean time;
    // 流量模板
    private boolean traffic;
    // svip 时间模板
    private boolean time_svip;
    // svip 流量模板
    private boolean traffic_svip;
    // 套餐介绍
    private String desc;

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      ShopBean shopBean = (ShopBean) o;

      // The checks run in a different order from the declarations, but they cover the same five
      // fields as hashCode.
      return time == shopBean.time
          && time_svip == shopBean.time_svip
          && traffic == shopBean.traffic
          && traffic_svip == shopBean.traffic_svip
          && Objects.equals(desc, shopBean.desc);
    }

    public String getDesc() {
      return desc;
    }

    @Override
    public int hashCode() {
      // The argument order sets the hash value itself. Reordering it changes the hashes but not
      // which beans are equal.
      return Objects.hash(time, time_svip, traffic, traffic_svip, desc);
    }

    public boolean isTime() {
      return time;
    }

    public boolean isTime_svip() {
      return time_svip;
    }

    public boolean isTraffic() {
      return traffic;
    }

    public boolean isTraffic_svip() {
      return traffic_svip;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public void setTime(boolean time) {
      this.time = time;
    }

    public void setTime_svip(boolean time_svip) {
      this.time_svip = time_svip;
    }

    public void setTraffic(boolean traffic) {
      this.traffic = traffic;
    }

    public void setTraffic_svip(boolean traffic_svip) {
      this.traffic_svip = traffic_svip;
    }

    @Override
    public String toString() {
      return ExceptionFactory.concat(new StringBuilder("ShopBean{time=").append(time)
          .append(", time_svip=").append(time_svip)
          .append(", traffic=").append(traffic)
          .append(", traffic_svip=").append(traffic_svip)
          .append(", desc='"), desc, "'}");
    }
  }

  /**
   * Three rule strings with plain accessors. Equality and hashing use all three through Objects,
   * so a null field matches only a null field, and this bean compares by value inside
   * ConfigBean.equals.
   */
  @Keep
  @SuppressWarnings("unused")
  public static class RuleBean {


    private String in;
    private String out;
    private String global;

    public String getGlobal() {
      return global;
    }

    public String getIn() {
      return in;
    }

    public String getOut() {
      return out;
    }

    public void setGlobal(String global) {
      this.global = global;
    }

    public void setIn(String in) {
      this.in = in;
    }

    public void setOut(String out) {
      this.out = out;
    }

    @Override
    public String toString() {
      return ExceptionFactory.concat(new StringBuilder("RuleBean{in='").append(in)
          .append("', out='").append(out)
          .append("', global='"), global, "'}");
    }

    /**
     * Uses the same exact-class rule as ConfigBean.equals, so a subclass instance never matches.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }

      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      RuleBean other = (RuleBean) object;
      return  Objects.equals(in, other.in)
          && Objects.equals(out, other.out)
          && Objects.equals(global, other.global);
    }

    @Override
    public int hashCode(){
      return Objects.hash(in, out, global);
    }
  }
}
