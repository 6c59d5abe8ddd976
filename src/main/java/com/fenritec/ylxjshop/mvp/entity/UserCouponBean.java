/*
 * Coupon reply: a list of the user's coupons, each with a code, title, discount and validity
 * period, all Strings, under the BaseModel status.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券
 */
public class UserCouponBean extends BaseModel {

    /**
     * Null unless set reflectively.
     */
    private List<UserCouPonList> list;

    public UserCouponBean(String msg, int code) {
        super(msg, code);
    }

    public List<UserCouPonList> getList() {
        return list;
    }

    public static class UserCouPonList implements Serializable {

        private String coupon_code;
        private String receive_title;
        /**
         * Discount and validity are raw text whose format nothing here checks, so display code
         * must cope with any value, including null.
         */
        private String receive_discount;
        private String receive_termofvalidity;

        public String getCoupon_code() {
            return coupon_code;
        }

        public String getReceive_title() {
            return receive_title;
        }

        public String getReceive_discount() {
            return receive_discount;
        }

        public String getReceive_termofvalidity() {
            return receive_termofvalidity;
        }
    }
}
