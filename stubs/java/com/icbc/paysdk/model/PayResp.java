/*
 * Stand-in for the ICBC pay SDK (not served here): the bank's answer to a payment request. tranCode
 * "1" is paid, "2" failed; any other code means the payment was not completed (cancelled).
 */
package com.icbc.paysdk.model;

public class PayResp {

    private final String tranCode;
    private final String orderNo;

    public PayResp(String tranCode, String orderNo) {
        this.tranCode = tranCode;
        this.orderNo = orderNo;
    }

    public String getTranCode() {
        return tranCode;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
