/*
 * Screen that resets a forgotten password with a phone verification code. init binds the views
 * through ButterKnife and registers the code, back and confirm buttons. onClickEvent either
 * requests an SMS code through LoginPresenter.UserVerifyCode, starting the countdown button, or
 * submits the phone, the code and the new password through ResetPassWorld. Replies return through
 * loadDatas: a BaseModel means the reset succeeded and closes the screen after 300 ms, while a
 * BaseSMSModel only has its message shown through showError.
 */
package com.fenritec.ylxjshop.mvp.ui.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BaseSMSModel;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.login.presenter.LoginPresenter;
import com.fenritec.ylxjshop.mvp.ui.login.view.LoginFragmentView;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.TimingButton;

import java.util.HashMap;

public class ForgetPassWorldActivity extends BaseActivity<LoginPresenter> implements LoginFragmentView {
    @BindView(R.id.title_left)
    ImageButton titleLeft;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_right)
    ImageButton titleRight;
    @BindView(R.id.et_reset_phone)
    EditText etResetPhone;
    @BindView(R.id.et_reset_code)
    EditText etResetCode;
    @BindView(R.id.et_reset_pass)
    EditText etResetPass;
    @BindView(R.id.et_user_confirm_pass)
    EditText etUserConfirmPass;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.bt_reset_code)
    TimingButton mBtnResetCode;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // ButterKnife.bind must run before the fields are touched; it fills them through
        // ForgetPassWorldActivity_ViewBinding, searching the window's decor view.
        ButterKnife.bind(this);
        titleText.setText(R.string.reset_user_title);
        mBtnResetCode.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pass_world;
    }

    @Override
    public void onClickEvent(View view) {
        // All four fields are read before the switch, so the code request and the confirm branch
        // use the same phone text taken at click time.
        final String phone = etResetPhone.getText().toString();
        String code = etResetCode.getText().toString();
        String pass = etResetPass.getText().toString();
        String cfmpass = etUserConfirmPass.getText().toString();

        switch (view.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);

                break;
            case R.id.btn_confirm:
                //判断是否可以 提交
                if (StrUtil.isEmpty(phone)) {
                    showToast(R.string.reset_user_phone_hint);
                    return;
                }
                if (StrUtil.isEmpty(code)) {
                    showToast(R.string.reset_user_code_hint);

                    return;
                }
                if (StrUtil.isEmpty(pass)) {
                    showToast(R.string.reset_user_pass_hint);
                    return;
                }
                if (StrUtil.isEmpty(cfmpass)) {
                    showToast(R.string.reset_user_pass_hint);
                    return;
                }
                if (!pass.equals(cfmpass)) {
                    showToast(R.string.check_reset_isOk);
                    return;

                }
                //调用 忘记密码接口
                HashMap<String, Object> map = new HashMap<>();
                // The confirmation is checked only on the screen and is not put in the request
                // map.
                map.put("strcode", code);
                map.put("phone", phone);
                map.put("password", pass);
                mPresenter.ResetPassWorld(map);
                break;
            case R.id.bt_reset_code:
                //判断是否可以 获取验证码
                if (StrUtil.isEmpty(phone)) {
                    showToast(R.string.reset_user_phone_hint);
                    return;
                }

                // A code is requested only for a non-empty phone that StrUtil.isPhone accepts;
                // both failures show the same hint.
                if (!StrUtil.isPhone(phone)) {
                    showToast(R.string.reset_user_phone_hint);

                    return;
                }

                // The countdown starts before the request is made, so it keeps running even if the
                // request later reports an error.
                mBtnResetCode.start();
                //获取验证码接口
                HashMap<String, Object> hashMap = new HashMap<>();
                //modeName 2 标识重置密码
                hashMap.put("modeName", "2");
                // The phone is sent with the mode flag in a separate map from the reset request.
                hashMap.put("phone", phone);
                mPresenter.UserVerifyCode(hashMap);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
        }

    }

    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);

        }
        // The dialog is created once on first use and reused afterwards; the second argument here
        // is true, where ChangePasswordActivity passes false.
        promptDialog.showLoading("提交中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void loadDatas(Object data) {
        // BaseModel is tested first, so a reply reaches the BaseSMSModel branch only if it is not
        // also a BaseModel.
        if (data instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) data;
            ForgetPassWorldActivity.this.showToast(baseModel.getErrmsg());

            // Closing is posted 300 ms later on the current thread's looper, after the toast has
            // been requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //修改密码  关闭界面
                    BaseApplication.getInstance().finishOneActivity(ForgetPassWorldActivity.this);
                }
            }, 300);
        } else if (data instanceof BaseSMSModel) {
            // The SMS reply's message goes through showError, which also dismisses any open
            // loading dialog.
            BaseSMSModel codeModel = (BaseSMSModel) data;
            showError(codeModel.getErrMsg());
        }
    }

    @Override
    public void showError(String msg) {
        // The null check covers errors that arrive before showLoading ever created the dialog.
        if (promptDialog != null) promptDialog.dismiss();
        showToast(msg);
    }

    @Override
    public void onErrorCode(Object model) {

    }
}
