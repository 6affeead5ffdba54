/*
 * Models shop plans as a three-level class chain: PlanBean holds the plan fields, PlanPriceBean
 * adds a price, and PlanGoodsBean adds a label and an optional original price, with the wrapper
 * holding a list of PlanGoodsBean. Each level's equals first demands the exact same runtime class
 * and then calls the parent's equals before comparing its own fields. hashCode folds in the
 * parent's hash the same way, so the two stay consistent across the chain.
 */
package com.calvenia.datacenter.http.modules.base.trans.shop.beans;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

@Keep
public class PlansBean {
    private List<PlanGoodsBean> plans;

    public List<PlanGoodsBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlanGoodsBean> plans) {
        this.plans = plans;
    }

    @Keep
    public static class PlanGoodsBean extends PlanPriceBean {
        private String label;
        /**
         * Boxed Double, so it may be null; Objects.equals below treats two nulls as equal.
         */
        private Double original_price;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            // Because of getClass, a PlanGoodsBean never equals a PlanPriceBean even when every
            // shared field matches.
            if (obj == null || getClass() != obj.getClass()) return false;
            // super.equals runs PlanPriceBean's checks and, through them, PlanBean's, so all
            // inherited fields are compared before label and original_price.
            if (!super.equals(obj)) return false;
            PlanGoodsBean that = (PlanGoodsBean) obj;
            return Objects.equals(original_price, that.original_price) &&
                    Objects.equals(label, that.label);
        }

        public String getLabel() {
            return label;
        }

        public Double getOriginal_price() {
            return original_price;
        }

        @Override
        public int hashCode() {
            // Two equal beans have the same super.hashCode, so the combined hash also matches;
            // Objects.hash(h, 9.9, "hot") depends only on those three values.
            return Objects.hash(super.hashCode(), original_price, label);
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setOriginal_price(Double original_price) {
            this.original_price = original_price;
        }
    }

    @Keep
    public static class PlanPriceBean extends PlanBean {
        private double price;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            if (!super.equals(obj)) return false;
            PlanPriceBean that = (PlanPriceBean) obj;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==;
            // hashCode boxes the same double, keeping the two in step.
            return Double.compare(that.price, price) == 0;
        }

        public double getPrice() {
            return price;
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), price);
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

    @Keep
    public static class PlanBean {
        /**
         * Values the type string is compared against; type itself is a free String.
         */
        public static final String TYPE_DEFAULT = "default";
        public static final String TYPE_BANDWIDTH = "bandwidth"; // 流量包
        public static final String TYPE_TABP = "tabp";
        public static final String TYPE_TIME = "time"; // 时间包

        private long product_id;
        private String name;
        private String type;
        private long time;
        private long bandwidth;
        /**
         * class is a Java keyword and cannot name a field, so the Gson annotation maps the JSON
         * key "class" onto clazz.
         */
        @SerializedName("class")
        private int clazz;
        private long class_time;
        private int node_group;
        private double speed_limit;
        private int ip_limit;

        /**
         * Public no-arg constructor, which the default constructors of both subclasses call
         * implicitly.
         */
        public PlanBean() {
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // No identity shortcut here; the same object still returns true after every field is
            // compared.
            if (obj == null || getClass() != obj.getClass()) return false;
            PlanBean planBean = (PlanBean) obj;
            return product_id == planBean.product_id &&
                    time == planBean.time &&
                    bandwidth == planBean.bandwidth &&
                    clazz == planBean.clazz &&
                    class_time == planBean.class_time &&
                    node_group == planBean.node_group &&
                    Double.compare(planBean.speed_limit, speed_limit) == 0 &&
                    ip_limit == planBean.ip_limit &&
                    Objects.equals(name, planBean.name) &&
                    Objects.equals(type, planBean.type);
        }

        public long getBandwidth() {
            return bandwidth;
        }

        public long getClass_time() {
            return class_time;
        }

        public int getClazz() {
            return clazz;
        }

        public int getIp_limit() {
            return ip_limit;
        }

        public String getName() {
            return name;
        }

        public int getNode_group() {
            return node_group;
        }

        public long getProduct_id() {
            return product_id;
        }

        public double getSpeed_limit() {
            return speed_limit;
        }

        public long getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        @Override
        public int hashCode() {
            // Lists the same ten fields that equals compares, so equal plans hash alike.
            return Objects.hash(product_id, name, type, time, bandwidth, clazz, class_time, node_group, speed_limit, ip_limit);
        }

        public void setBandwidth(long bandwidth) {
            this.bandwidth = bandwidth;
        }

        public void setClass_time(long class_time) {
            this.class_time = class_time;
        }

        public void setClazz(int clazz) {
            this.clazz = clazz;
        }

        public void setIp_limit(int ip_limit) {
            this.ip_limit = ip_limit;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNode_group(int node_group) {
            this.node_group = node_group;
        }

        public void setProduct_id(long product_id) {
            this.product_id = product_id;
        }

        public void setSpeed_limit(double speed_limit) {
            this.speed_limit = speed_limit;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
