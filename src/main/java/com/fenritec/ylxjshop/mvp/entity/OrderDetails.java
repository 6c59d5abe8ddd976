/*
 * Order detail reply that holds its own int status and message instead of inheriting them, with an
 * order list whose rows add address, invoice, payment, amount and express fields to the list-row
 * fields, and a separate goods list. Only status and msg have setters, so code handling the reply
 * can change them after it is built while list and goods stay as filled.
 */
package com.fenritec.ylxjshop.mvp.entity;

import java.util.List;

/**
 * 订单详情: 自带 status/msg, 不经过 BaseModel
 */
public class OrderDetails {

    /**
     * This class does not extend BaseModel, so an instanceof BaseModel test is false for it and
     * its status must be read through getStatus.
     */
    private int status;
    private String msg;
    private List<ListBean> list;
    /**
     * goods sits beside list, while each ListBean also inherits its own detail list; the two are
     * separate fields and nothing here keeps them in step.
     */
    private List<GoodsBean> goods;

    /**
     * Sets only status and msg; list and goods stay null unless filled reflectively.
     */
    public OrderDetails(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Inherits order_id, order_no, statusname, add_time, real_amount and detail from
     * OrderBean.ListBean, so one row answers both the list getters and the detail getters.
     */
    public static class ListBean extends OrderBean.ListBean {

        private String accept_name;
        private String addr;
        private String tel;
        private String email;
        private String invoice;
        private String invoice_no;
        private String remark;
        private String payment;
        private String paytime;
        /**
         * orderamount, tax, express_fee, payment_fee and coupon_amount are separate Strings and
         * none is derived from the others here, so any total shown must be parsed and computed by
         * the caller.
         */
        private String orderamount; //订单总额
        private String tax;
        private String express_fee;
        private String payment_fee;
        private String coupon_amount; //优惠金额
        private String point;
        private String express;
        private String expressinfo;

        public String getAccept_name() {
            return accept_name;
        }

        public String getAddr() {
            return addr;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getInvoice() {
            return invoice;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public String getRemark() {
            return remark;
        }

        public String getPayment() {
            return payment;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getOrderamount() {
            return orderamount;
        }

        public String getTax() {
            return tax;
        }

        public String getExpress_fee() {
            return express_fee;
        }

        public String getPayment_fee() {
            return payment_fee;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public String getPoint() {
            return point;
        }

        public String getExpress() {
            return express;
        }

        public String getExpressinfo() {
            return expressinfo;
        }
    }

    /**
     * 订单商品: 与订单列表的商品行 OrderBean.ListBean.DetailBean 相同
     */
    public static class GoodsBean extends OrderBean.ListBean.DetailBean {
    }
}
