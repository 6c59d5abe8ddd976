/*
 * Stand-in for the ICBC pay SDK (not served here): implemented by the app's activity that receives
 * ICBC payment results (see ICBCAPI.handleIntent).
 */
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {

    void onResp(PayResp payResp);

    void onErr(ReqErr reqErr);
}
