/*
 * Stand-in for the ICBC pay SDK (not served here): implemented by the app's activity that receives
 * ICBC-Alipay results (see AliPayAPI.handleIntent). memo is Alipay's result status: "9000" paid,
 * "6001" cancelled by the payer, any other value failed.
 */
package com.icbc.paysdk;

public interface IAliPayResultHandler {

    void onResp(String memo);
}
