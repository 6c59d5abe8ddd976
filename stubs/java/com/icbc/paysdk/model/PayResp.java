/*
 * Stand-in for the ICBC pay SDK (not served here): the bank's answer to a payment request. tranCode
 * "1" is paid, "2" failed; any other code means the payment was not completed (cancelled).
 */
package com.icbc.paysdk.model;

public class PayResp {

    private final String tranCode;

    public PayResp(String tranCode) {
        this.tranCode = tranCode;
    }

    public String getTranCode() {
        return tranCode;
    }

    /** The order paid or failed; this stand-in's answers are never either, so they name no order. */
    public String getOrderNo() {
        return null;
    }
}
