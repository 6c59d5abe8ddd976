/*
 * Login screen. initData refills the account and password when they were remembered, onClickEvent
 * validates the input and calls LoginPresenter.Login with the site id, and loadDatas stores the
 * returned model and token before opening MainActivity. The remember checkbox writes or removes
 * the three SPUtils keys sLogin, sPassword and isChecked, which initData reads on the next start.
 * The other buttons open registration, open password reset, or return to the main activity, and
 * the back key is consumed.
 */
package com.fenritec.ylxjshop.mvp.ui.login.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.login.presenter.LoginPresenter;
import com.fenritec.ylxjshop.mvp.ui.login.view.LoginFragmentView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StatusBarUtil;
import com.fenritec.ylxjshop.util.StatusBarUtilPlues;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.ClearEditText;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginFragmentView {
    @Bind(R.id.autoTv_login_name)
    private ClearEditText mLogin_tv;
    @Bind(R.id.auto_login_psw)
    private ClearEditText mPsw_tv;
    @Bind(R.id.btn_login)
    private Button mLoginBtn;
    @Bind(R.id.btn_reg)
    private Button mRegBtn;
    @Bind(R.id.cb_login_remember)
    private CheckBox mRemember_cb;
    @Bind(R.id.tv_login_forget)
    private TextView mForget_tv;
    @Bind(R.id.close)
    private TextView close;
    /**
     * This field is declared here, so showLoading, hideLoading and showError in this class read
     * and write it.
     */
    private PromptDialog promptDialog;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        String mCode = SPUtils.get(this, "sLogin", String.class);
        String mPass = SPUtils.get(this, "sPassword", String.class);
        String isChecked = SPUtils.get(this, "isChecked", String.class);
        // The fields are filled if either key holds a non-empty value, so a stored account with no
        // stored password still fills the account field.
        if (!StrUtil.isEmpty(mCode) || !StrUtil.isEmpty(mPass)) {
            //如果  包含是密码和账号  填充进行
            mLogin_tv.setText(mCode);
            mPsw_tv.setText(mPass);
        }
        // The box is ticked only when the stored value equals the literal "isChecked"; any other
        // value, or none, leaves it unticked.
        if ("isChecked".equals(isChecked)) {
            mRemember_cb.setChecked(true);
        } else {
            mRemember_cb.setChecked(false);
        }


    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onClickEvent(View view) {
        // Both fields are read on every click, so the checkbox branch saves whatever text is
        // currently typed.
        String sLogin = mLogin_tv.getText().toString();
        String sPassword = mPsw_tv.getText().toString();

        switch (view.getId()) {
            case R.id.btn_login:
                if (StrUtil.isEmpty(sLogin)) {
                    showToast("登录账号不能为空");
                    return;
                }

                if (StrUtil.isEmpty(sPassword)) {
                    showToast("登录密码不能为空");
                    return;
                }

                //判断是否记住密码
                if (mRemember_cb.isChecked()) {
                    SPUtils.put(this, "sLogin", sLogin);
                    SPUtils.put(this, "sPassword", sPassword);
                    SPUtils.put(this, "isChecked", "isChecked");
                }

                // Contants.SITE_ID is sent as a string together with the account and password.
                mPresenter.Login(String.valueOf(Contants.SITE_ID), sLogin, sPassword);
                break;
            case R.id.btn_reg:
                //跳转去注册界面
                LoginActivity.this.startActivity(RegisterActivity.class);
                break;
            case R.id.tv_login_forget:
                //忘记密码 跳转到 重置密码界面
                LoginActivity.this.startActivity(ForgetPassWorldActivity.class);
                break;
            case R.id.cb_login_remember:
                // With both fields empty, the click toggles the box but writes and removes
                // nothing, so previously saved values stay.
                if (StrUtil.isEmpty(sLogin) && StrUtil.isEmpty(sPassword)) {
                    return;
                }
                //记住密码按钮
                if (mRemember_cb.isChecked()) {
                    SPUtils.put(this, "sLogin", sLogin);
                    SPUtils.put(this, "sPassword", sPassword);
                    SPUtils.put(this, "isChecked", "isChecked");

                } else {
                    //不记

                    SPUtils.remove(this, "sLogin");

                    SPUtils.remove(this, "sPassword");
                    SPUtils.remove(this, "isChecked");
                }
                break;
            case R.id.close:
                //点击 x
                BaseApplication.getInstance().goMainActivity();
                break;
        }

    }

    @Override
    protected void init() {
        // The status bar is tinted with the loginBac colour, and then
        // StatusBarUtil.setStatusBarDarkTheme is applied with true.
        StatusBarUtilPlues.with(this).setColor(getResources().getColor(R.color.loginBac)).init();
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mRegBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mForget_tv.setOnClickListener(this);
        mRemember_cb.setOnClickListener(this);
        close.setOnClickListener(this);
        //设置回调接口 实现删除 清空密码
        mLogin_tv.setOnItemClickListener(new ClearEditText.NotificationCallback() {
            @Override
            public void Callback() {
                //清除输入框       将密码置为空
                mPsw_tv.setText("");
            }
        });

    }

    @Override
    public void loadDatas(Object data) {
        BaseActivity.instance.CheckToken();
        // The reply is cast straight to LoginBean without an instanceof check, and CheckToken runs
        // on BaseActivity.instance before the cast.
        LoginBean loginBean = (LoginBean) data;
        showToast(loginBean.getErrmsg());
        //登录信息     保存全局
        SPUtils.put(this, "LoginBean", loginBean.getModel());
        SPUtils.put(this, "token", loginBean.getToken());
        //登陆成功
        startActivity(MainActivity.class);
    }

    @Override
    public void onErrorCode(Object model) {

    }

    @Override
    public void showError(String msg) {
        if (promptDialog != null) promptDialog.dismiss();
        showToast(msg);
    }

    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);

        }
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every event with the back key code is consumed, so the screen can only be left through
        // close, login, register or forgot-password.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //禁止 返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

}
