package com.fenritec.ylxjshop.common;

/**
 * Events of the order footer buttons (OrderFooter.setOrderFooterButton...Event).
 */
public class EventBus {
    public static final int ORDER_CANCEL_BTN = 1;
    public static final int ORDER_DETAIL_BTN = 2;
    public static final int ORDER_RETURN_BTN = 3;
    public static final int ORDER_TOPAY_BTN = 4;
}
