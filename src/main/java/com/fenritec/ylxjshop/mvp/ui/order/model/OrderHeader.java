/*
 * Holds the two header strings of an order card, its code and its state text, set and read through
 * plain accessors with no validation.
 */
package com.fenritec.ylxjshop.mvp.ui.order.model;

public class OrderHeader {

    private String orderCode;
    /**
     * State is kept as free text, not an enum, so any string is accepted.
     */
    private String orderState;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    @Override
    public String toString() {
        return "OrderHeader{" +
                "orderCode='" + orderCode + '\'' +
                ", orderState='" + orderState + '\'' +
                '}';
    }
}
