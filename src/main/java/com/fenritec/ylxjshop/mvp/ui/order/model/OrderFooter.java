/*
 * Carries the footer data for one order card: order code, creation time, real amount, order id,
 * and up to three buttons. Each button has a label string and an Integer event code stored next to
 * it. The class is Serializable, so a whole footer can be written through Java serialization, for
 * example to pass it between screens. Callers fill it with the setters and read it with the
 * getters. The class itself does not check or link the values.
 */
package com.fenritec.ylxjshop.mvp.ui.order.model;

import java.io.Serializable;

public class OrderFooter implements Serializable {

    /**
     * Stored separately from orderId; both are plain strings with no format check.
     */
    private String OrderCode;
    private String OrderFooterAddTime;
    private String OrderFooterButtonCenter;
    /**
     * Boxed Integer, so null is possible and means no event was set; unboxing it to int would
     * throw NullPointerException.
     */
    private Integer OrderFooterButtonCenterEvent;
    private String OrderFooterButtonLeft;
    private Integer OrderFooterButtonLeftEvent;
    private String OrderFooterButtonRight;
    private Integer OrderFooterButtonRightEvent;
    /**
     * Kept as display text, not a number; any arithmetic must parse it first.
     */
    private String OrderFooterRealAmount;
    /**
     * The only lowercase field name, and its accessors follow that spelling as getOrderId and
     * setOrderId.
     */
    private String orderId;

    public String getOrderCode() {
        return OrderCode;
    }

    public String getOrderFooterAddTime() {
        return OrderFooterAddTime;
    }

    public String getOrderFooterButtonCenter() {
        return OrderFooterButtonCenter;
    }

    /**
     * Returns the boxed value as stored, null included.
     */
    public Integer getOrderFooterButtonCenterEvent() {
        return OrderFooterButtonCenterEvent;
    }

    public String getOrderFooterButtonLeft() {
        return OrderFooterButtonLeft;
    }

    public Integer getOrderFooterButtonLeftEvent() {
        return OrderFooterButtonLeftEvent;
    }

    public String getOrderFooterButtonRight() {
        return OrderFooterButtonRight;
    }

    public Integer getOrderFooterButtonRightEvent() {
        return OrderFooterButtonRightEvent;
    }

    public String getOrderFooterRealAmount() {
        return OrderFooterRealAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public void setOrderFooterAddTime(String orderFooterAddTime) {
        OrderFooterAddTime = orderFooterAddTime;
    }

    public void setOrderFooterButtonCenter(String orderFooterButtonCenter) {
        OrderFooterButtonCenter = orderFooterButtonCenter;
    }

    public void setOrderFooterButtonCenterEvent(Integer orderFooterButtonCenterEvent) {
        OrderFooterButtonCenterEvent = orderFooterButtonCenterEvent;
    }

    public void setOrderFooterButtonLeft(String orderFooterButtonLeft) {
        OrderFooterButtonLeft = orderFooterButtonLeft;
    }

    public void setOrderFooterButtonLeftEvent(Integer orderFooterButtonLeftEvent) {
        OrderFooterButtonLeftEvent = orderFooterButtonLeftEvent;
    }

    public void setOrderFooterButtonRight(String orderFooterButtonRight) {
        OrderFooterButtonRight = orderFooterButtonRight;
    }

    public void setOrderFooterButtonRightEvent(Integer orderFooterButtonRightEvent) {
        OrderFooterButtonRightEvent = orderFooterButtonRightEvent;
    }

    public void setOrderFooterRealAmount(String orderFooterRealAmount) {
        OrderFooterRealAmount = orderFooterRealAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Label and text fields are quoted, while the three Integer event codes are printed bare,
        // so a missing event shows as null without quotes.
        return "OrderFooter{" +
                "OrderCode='" + OrderCode + '\'' +
                ", OrderFooterAddTime='" + OrderFooterAddTime + '\'' +
                ", OrderFooterButtonCenter='" + OrderFooterButtonCenter + '\'' +
                ", OrderFooterButtonCenterEvent=" + OrderFooterButtonCenterEvent +
                ", OrderFooterButtonLeft='" + OrderFooterButtonLeft + '\'' +
                ", OrderFooterButtonLeftEvent=" + OrderFooterButtonLeftEvent +
                ", OrderFooterButtonRight='" + OrderFooterButtonRight + '\'' +
                ", OrderFooterButtonRightEvent=" + OrderFooterButtonRightEvent +
                ", OrderFooterRealAmount='" + OrderFooterRealAmount + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
