/*
 * Holds a list response of coupon records inside a BaseModel result, with no total field. Each
 * CouPonBeanList record is a flat set of seventeen text fields with plain getters and setters;
 * nothing validates, converts or relates them, so counts, discount and dates must be parsed by
 * callers. CouPonBeanList does not implement Serializable.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.util.List;

public class CouPonBean extends BaseModel {

    /**
     * 优惠券
     */

    private List<CouPonBeanList> list;

    /**
     * Forwards msg and code only; list is null until set, and with no total the list size is the
     * only count available.
     */
    public CouPonBean(String msg, int code) {
        super(msg, code);
    }

    public List<CouPonBeanList> getList() {
        return list;
    }

    public void setList(List<CouPonBeanList> list) {
        this.list = list;
    }

    /**
     * Static nested record; not Serializable, so it cannot be passed where a Serializable is
     * required.
     */
    public static class CouPonBeanList {

        private String id;
        private String coupon_picture;
        private String coupon_title;
        private String remark;
        /**
         * discount is text, so use needs parsing, e.g. Double.parseDouble("0.8") gives 0.8, and
         * non-numeric text throws NumberFormatException.
         */
        private String discount;
        private String category_id;
        private String channel_id;
        private String coupon_issue;
        private String arrivecount;
        private String termofvalidity;
        /**
         * StartDate and EndDate keep their capitalised names, unlike the snake_case fields around
         * them; their setters take parameters of the same name and assign through this.
         */
        private String StartDate;
        private String EndDate;
        /**
         * row_number is text; as strings "10" sorts before "2".
         */
        private String row_number;
        /**
         * coupon_surplus and coupon_count are separate strings, and no relation between them is
         * enforced here.
         */
        private String coupon_surplus;
        private String coupon_count;
        /**
         * coupon_switch and user_state are flags held as text; compare their content with equals,
         * not ==.
         */
        private String coupon_switch;
        private String user_state;

        /**
         * Getters return fields unchanged; none formats or defaults a missing value, so unset
         * fields come back null.
         */
        public String getId() {
            return id;
        }

        public String getCoupon_picture() {
            return coupon_picture;
        }

        public String getCoupon_title() {
            return coupon_title;
        }

        public String getRemark() {
            return remark;
        }

        public String getDiscount() {
            return discount;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getCoupon_issue() {
            return coupon_issue;
        }

        public String getArrivecount() {
            return arrivecount;
        }

        public String getTermofvalidity() {
            return termofvalidity;
        }

        public String getStartDate() {
            return StartDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public String getRow_number() {
            return row_number;
        }

        public String getCoupon_surplus() {
            return coupon_surplus;
        }

        public String getCoupon_count() {
            return coupon_count;
        }

        public String getCoupon_switch() {
            return coupon_switch;
        }

        public String getUser_state() {
            return user_state;
        }

        /**
         * Setters store any string, null included.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setCoupon_picture(String coupon_picture) {
            this.coupon_picture = coupon_picture;
        }

        public void setCoupon_title(String coupon_title) {
            this.coupon_title = coupon_title;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setCoupon_issue(String coupon_issue) {
            this.coupon_issue = coupon_issue;
        }

        public void setArrivecount(String arrivecount) {
            this.arrivecount = arrivecount;
        }

        public void setTermofvalidity(String termofvalidity) {
            this.termofvalidity = termofvalidity;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public void setRow_number(String row_number) {
            this.row_number = row_number;
        }

        public void setCoupon_surplus(String coupon_surplus) {
            this.coupon_surplus = coupon_surplus;
        }

        public void setCoupon_count(String coupon_count) {
            this.coupon_count = coupon_count;
        }

        public void setCoupon_switch(String coupon_switch) {
            this.coupon_switch = coupon_switch;
        }

        public void setUser_state(String user_state) {
            this.user_state = user_state;
        }
    }
}
