/*
 * Stand-in for the ICBC pay SDK (not served here). The real SDK hands the request to ICBC's app,
 * which pays and then starts the merchant's result activity with the outcome. There is no ICBC app
 * here, so nothing is ever paid: sendReq starts the app's IPayEventHandler activity at once with a
 * "not completed" result (tranCode "3", neither paid "1" nor failed "2"), as if the payer had
 * come back without paying; handleIntent turns that intent into the PayResp the handler gets.
 */
package com.icbc.paysdk;

import android.content.Context;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {

    private static final String EXTRA_TRAN_CODE = "com.icbc.paysdk.TRAN_CODE";
    private static final String TRAN_CODE_NOT_COMPLETED = "3";
    private static final ICBCAPI INSTANCE = new ICBCAPI();

    public static ICBCAPI getInstance() {
        return INSTANCE;
    }

    /** Sends req to the bank; the result comes back, unpaid, through the app's result activity. */
    public void sendReq(Context context, PayReq req) {
        context.startActivity(ResultActivity.intentFor(context, IPayEventHandler.class)
                .putExtra(EXTRA_TRAN_CODE, TRAN_CODE_NOT_COMPLETED));
    }

    /** Hands the result in intent to handler.onResp, or calls onErr when the intent carries none. */
    public void handleIntent(Intent intent, IPayEventHandler handler) {
        if (intent != null && intent.hasExtra(EXTRA_TRAN_CODE)) {
            handler.onResp(new PayResp(intent.getStringExtra(EXTRA_TRAN_CODE)));
        } else {
            handler.onErr(new ReqErr());
        }
    }
}
