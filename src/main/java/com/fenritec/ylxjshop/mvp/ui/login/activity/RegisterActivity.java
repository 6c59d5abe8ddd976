/*
 * Registration screen that checks the typed name, passwords, phone and SMS code, then passes
 * request maps to a LoginPresenter that was built with this activity as its view. Clicks on the
 * title buttons, the agreement link, the code button and the register button all go to
 * onClickEvent, which either navigates or builds a HashMap for the presenter. Results come back
 * through the view callbacks. showLoading and hideLoading drive one reused PromptDialog, and
 * showError dismisses it and shows a toast. loadDatas either toasts an SMS reply or, for a
 * LoginBean, saves the login, broadcasts it and returns to MainActivity.
 */
package com.fenritec.ylxjshop.mvp.ui.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseSMSModel;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.login.dialog.RegAgreementDialog;
import com.fenritec.ylxjshop.mvp.ui.login.presenter.LoginPresenter;
import com.fenritec.ylxjshop.mvp.ui.login.view.LoginFragmentView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.ClearEditText;
import com.fenritec.ylxjshop.widget.view.TimingButton;

import java.util.HashMap;

/**
 * Description：注册页面（Presenter+View）
 */

public class RegisterActivity extends BaseActivity<LoginPresenter> implements LoginFragmentView {
    @Bind(R.id.btn_reg)
    private Button mRegBtn;

    @Bind(R.id.et_reg_name)
    private ClearEditText mRsgName;
    @Bind(R.id.et_reg_password)
    private ClearEditText mRsgPas;

    @Bind(R.id.et_reg_confirm)
    private ClearEditText mRsgCfmPas;

    @Bind(R.id.title_right)
    private ImageButton mRightBtn;

    @Bind(R.id.title_left)
    private ImageButton mLeftBtn;

    @Bind(R.id.et_reg_phone)
    private EditText mRsgPhone;

    @Bind(R.id.et_reg_vetify)
    private ClearEditText mRsgVevifyCode;

    /**
     * Countdown button for requesting a verification code; start() is called only after the phone
     * passes both the empty check and the format check.
     */
    @Bind(R.id.bt_reg_code)
    private TimingButton mRegCode;

    /**
     * Agreement checkbox; the register branch refuses to submit until it is checked.
     */
    @Bind(R.id.cb_reg_agree)
    private CheckBox mRsgagree;

    private ClearEditText mRsgEmail;

    @Bind(R.id.tv_reg_agree)
    private TextView mAgreeTv;
    private RegAgreementDialog regAgreementDialog;


    @Override
    protected LoginPresenter createPresenter() {
        // The presenter gets this activity as its view, so its outcomes arrive through
        // showLoading, hideLoading, showError and loadDatas below.
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {


    }

    public void toast(String errMsg) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void init() {
        mAgreeTv.setClickable(true);
        regAgreementDialog=new RegAgreementDialog(this);
        // This activity listens to the five views whose ids the switch in onClickEvent handles;
        // any other id passes through the switch with no effect.
        mAgreeTv.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mRegCode.setOnClickListener(this);
        mRegBtn.setOnClickListener(this);
    }

    @Override
    public void onErrorCode(Object model) {


    }

    @Override
    public void onClickEvent(View view) {
        // All five fields are read on every click, including the back and close buttons, so each
        // branch sees the text exactly as it is at the moment of the click.
        String name=mRsgName.getText().toString();
        String password=mRsgPas.getText().toString();
        String cfmPassword=mRsgCfmPas.getText().toString();
        String Phone=mRsgPhone.getText().toString();
        String verifyCode=mRsgVevifyCode.getText().toString();
        HashMap<String,Object> registerHt;
        switch (view.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                // Passes MainActivity.class to BaseApplication's finishToActiovity, the same call
                // made after a successful registration.
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;

            case R.id.tv_reg_agree://用户注册协议书

                // Opens the agreement page in MainWebViewActivity, passing the page address, the
                // title and a BackEvent value of "false" as string extras.
                Bundle bundle = new Bundle();
                bundle.putString("jumpUrl", "http://mobile.shop.example/registration.html");
                bundle.putString("title", "注册许可协议");
                bundle.putString("BackEvent", "false");
                startActivity(MainWebViewActivity.class, bundle);
                break;

            case R.id.bt_reg_code:
                // The phone must be non-empty and pass StrUtil.isPhone before a code is requested;
                // either failure shows a toast and returns without starting the countdown.
                if (StrUtil.isEmpty(Phone)){
                    showToast(R.string.register_phone_hint);
                    return;
                }
                if(!StrUtil.isPhone(Phone)){
                    showToast(R.string.check_register_phone);
                    return;
                }
                // The countdown starts before the request is sent, and the map carries only
                // modeName "0" and the phone.
                mRegCode.start();
                registerHt=new HashMap<>();
                registerHt.put("modeName","0");
                registerHt.put("phone",Phone);
                mPresenter.UserVerifyCode(registerHt);
                break;
            case R.id.btn_reg:

                // Checks run in a fixed order and stop at the first failure: name, password,
                // confirmation, phone, code, agreement box, phone format, then matching passwords.
                // For example, with every field filled and the box ticked but phone "123", only
                // check_register_phone is shown.
                if(StrUtil.isEmpty(name)){
                    showToast(R.string.register_name_hint);
                    return;
                }
                if (StrUtil.isEmpty(password)){
                    showToast(R.string.register_password_hint);
                    return;
                }
                if(StrUtil.isEmpty(cfmPassword)){
                    showToast(R.string.register_confirm_pass_hint);
                    return;
                }
                if(StrUtil.isEmpty(Phone)){
                    showToast(R.string.register_phone_hint);
                    return;
                }
                if(StrUtil.isEmpty(verifyCode)){
                    showToast(R.string.register_vetify_hint);
                    return;
                }
                if(!mRsgagree.isChecked()){
                    showToast(R.string.check_register_agreement_cfm);
                    return;
                }
                if(!StrUtil.isPhone(Phone)){
                    showToast(R.string.check_register_phone);
                    return;
                }
                // Exact string comparison, so a trailing space in only one of the two fields
                // counts as a mismatch.
                if(!password.equals(cfmPassword)){
                    showToast(R.string.check_register_isOk);
                    return;
                }

                // Email is always sent as an empty string, and site_id comes from Contants.SITE_ID
                // rather than from any input.
                registerHt=new HashMap<>();
                registerHt.put("site_id", Contants.SITE_ID);
                registerHt.put("txtCode",verifyCode);
                registerHt.put("txtUserName",name);
                registerHt.put("txtPassword",password);
                registerHt.put("txtEmail","");
                registerHt.put("txtMobile",Phone);

                mPresenter.Register(registerHt);
                break;
        }
    }


    @Override
    public void showLoading() {
        // The inherited promptDialog is created on first use and then reused for later requests.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading("注册中...", true);

    }

    @Override
    public void hideLoading() {
        // The null check covers a hide that arrives before any showLoading has created the dialog.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String errMsg) {
        // Dismisses any loading dialog that exists, then shows the message as given in a toast.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        this.showToast(errMsg);
    }

    /**
     * 请求成功后回调方法
     *
     * @param model
     */
    @Override
    public void loadDatas(final Object model) {
        // A LoginBean means registration succeeded: its server message is shown at once and the
        // rest runs 300 ms later.
        if(model instanceof LoginBean){
            final LoginBean bean = (LoginBean) model;
            showToast(bean.getErrmsg());

            // A Handler built with no arguments binds to the current thread's Looper, so this
            // callback must run on a thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Saves the bean's model and token through SPUtils under the keys "LoginBean"
                    // and "token" before any receiver is told of the login.
                    SPUtils.put(RegisterActivity.this, "LoginBean", bean.getModel());
                    SPUtils.put(RegisterActivity.this, "token", bean.getToken());
                    // The bean travels as an Intent extra, which compiles only because LoginBean
                    // is Serializable or Parcelable. It is sent once in-process through
                    // LocalBroadcastManager and once more as a normal broadcast limited to this
                    // package.
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("data", bean);
                    LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(intent);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    // Starts MainActivity and then passes MainActivity.class to finishToActiovity,
                    // as the close button does.
                    startActivity(MainActivity.class);
                    BaseApplication.getInstance().finishToActiovity(MainActivity.class);

                }
            }, 300);
        }else if(model instanceof BaseSMSModel){
            // A BaseSMSModel reply to a code request only shows its message; any other model type
            // reaching this method is ignored.
            BaseSMSModel smSModel = (BaseSMSModel) model;
            showToast(smSModel.getErrMsg());
            return;
        }

    }

}
