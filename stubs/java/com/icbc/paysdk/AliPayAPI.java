/*
 * Stand-in for the ICBC pay SDK's Alipay route (not served here). The real SDK hands the request to
 * Alipay, which pays and then starts the merchant's result activity with Alipay's status. There is
 * no Alipay here, so nothing is ever paid: doAliPay starts the app's IAliPayResultHandler activity
 * at once with status "6001" (the payer cancelled); handleIntent hands that status to the handler.
 */
package com.icbc.paysdk;

import android.content.Context;
import android.content.Intent;

import com.icbc.paysdk.model.ThirdPayReq;

public class AliPayAPI {

    private static final String EXTRA_MEMO = "com.icbc.paysdk.ALIPAY_MEMO";
    private static final String MEMO_CANCELLED = "6001";
    private static final AliPayAPI INSTANCE = new AliPayAPI();

    public static AliPayAPI getInstance() {
        return INSTANCE;
    }

    /** Sends req to Alipay; the result comes back, unpaid, through the app's result activity. */
    public void doAliPay(Context context, ThirdPayReq req) {
        context.startActivity(ResultActivity.intentFor(context, IAliPayResultHandler.class)
                .putExtra(EXTRA_MEMO, MEMO_CANCELLED));
    }

    /** Hands the Alipay status in intent to handler.onResp; an intent with none is ignored. */
    public void handleIntent(Intent intent, IAliPayResultHandler handler) {
        if (intent != null && intent.hasExtra(EXTRA_MEMO)) {
            handler.onResp(intent.getStringExtra(EXTRA_MEMO));
        }
    }
}
