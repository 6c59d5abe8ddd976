/*
 * Builder-style dialog: the have setters and setListener store flags and the callback, and show()
 * turns them into a list. Two parallel lists are filled in the same order, names for display and
 * codes for the callback, so the tapped row position maps back to its code; with only Alipay and
 * ICBC enabled, tapping the second row passes 2.
 */
package com.fenritec.ylxjshop.widget.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenritec.ylxjshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择: lists the enabled ways and hands the chosen one to OnPayClickListener as
 * 0 (WeChat), 1 (Alipay through ICBC) or 2 (ICBC), the numbers MainWebViewActivity's pay code
 * acts on; haveBalance enables the third. Cancelling calls nothing.
 */
public class PayWayDialog {

    /**
     * Codes passed to onPayClick; they are not row positions, since disabled ways are left out.
     */
    private static final int PAY_WX = 0;
    private static final int PAY_ALI = 1;
    private static final int PAY_ICBC = 2;

    private Activity activity;
    private boolean wxPay;
    private boolean aliPay;
    private boolean balance;
    private OnPayClickListener listener;

    public interface OnPayClickListener {
        void onPayClick(int payType);
    }

    public PayWayDialog(Activity activity) {
        this.activity = activity;
    }

    public PayWayDialog haveWXPay(boolean have) {
        wxPay = have;
        return this;
    }

    public PayWayDialog haveAliPay(boolean have) {
        aliPay = have;
        return this;
    }

    public PayWayDialog haveBalance(boolean have) {
        balance = have;
        return this;
    }

    public PayWayDialog setListener(OnPayClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the dialog on the UI thread; a WebView JavaScript interface calls this from its own
     * thread, so it is posted there.
     */
    public void show() {
        Runnable showing = new Runnable() {
            @Override
            public void run() {
                // Filled at show time, so setters called before show() decide the rows; final
                // because the click listener reads it.
                final List<Integer> types = new ArrayList<>();
                List<String> names = new ArrayList<>();
                if (wxPay) {
                    types.add(PAY_WX);
                    names.add(activity.getString(R.string.pay_way_wx));
                }
                if (aliPay) {
                    types.add(PAY_ALI);
                    names.add(activity.getString(R.string.pay_way_ali));
                }
                if (balance) {
                    types.add(PAY_ICBC);
                    names.add(activity.getString(R.string.pay_way_icbc));
                }
                // With no way enabled the dialog shows only the title and the cancel button.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.pay_way_title)
                        .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissed before the listener runs, and also when no listener is
                                // set.
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onPayClick(types.get(which));
                                }
                            }
                        })
                        .setNegativeButton(R.string.pay_way_cancel, null)
                        .show();
            }
        };
        activity.runOnUiThread(showing);
    }

}
