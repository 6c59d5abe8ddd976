/*
 * Stand-in for the ICBC pay SDK (not served here): a payment request paid through a third party
 * (Alipay): the ICBC request plus the client type.
 */
package com.icbc.paysdk.model;

public class ThirdPayReq extends PayReq {

    private String clientType;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
