/*
 * Binds and releases the nine view fields of ForgetPassWorldActivity for ButterKnife. The
 * one-argument constructor uses the activity's decor view as the search root. The two-argument
 * constructor looks up each id in the given view and casts the result to that field's type. unbind
 * nulls the same fields and may succeed only once per binding.
 */
package com.fenritec.ylxjshop.mvp.ui.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.widget.view.TimingButton;

public class ForgetPassWorldActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind and is set to null there; that null value is how a
     * repeated unbind is detected.
     */
    private ForgetPassWorldActivity target;

    @UiThread
    public ForgetPassWorldActivity_ViewBinding(ForgetPassWorldActivity target) {
        // Delegates with the whole window's decor view as the root, so every id must be found in
        // the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPassWorldActivity_ViewBinding(ForgetPassWorldActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // field name is used in that error message.
        target.titleLeft = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", ImageButton.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", ImageButton.class);
        target.etResetPhone = Utils.findRequiredViewAsType(source, R.id.et_reset_phone, "field 'etResetPhone'", EditText.class);
        target.etResetCode = Utils.findRequiredViewAsType(source, R.id.et_reset_code, "field 'etResetCode'", EditText.class);
        target.etResetPass = Utils.findRequiredViewAsType(source, R.id.et_reset_pass, "field 'etResetPass'", EditText.class);
        target.etUserConfirmPass = Utils.findRequiredViewAsType(source, R.id.et_user_confirm_pass, "field 'etUserConfirmPass'", EditText.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        target.mBtnResetCode = Utils.findRequiredViewAsType(source, R.id.bt_reset_code, "field 'mBtnResetCode'", TimingButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPassWorldActivity target = this.target;
        // A second call finds target already null and throws, instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views it was bound to.
        target.titleLeft = null;
        target.titleText = null;
        target.titleRight = null;
        target.etResetPhone = null;
        target.etResetCode = null;
        target.etResetPass = null;
        target.etUserConfirmPass = null;
        target.btnConfirm = null;
        target.mBtnResetCode = null;
    }
}
