package com.fenritec.ylxjshop.mvp.ui.login.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of the registration agreement; RegisterActivity creates it.
 */
public class RegAgreementDialog extends Dialog {

    public RegAgreementDialog(Context context) {
        super(context);
    }
}
