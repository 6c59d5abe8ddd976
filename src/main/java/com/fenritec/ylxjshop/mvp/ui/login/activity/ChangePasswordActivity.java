/*
 * Screen that changes the logged-in user's password. init wires the back and change buttons to
 * this activity, and onClickEvent checks the three fields before sending the old password, the new
 * password and the stored token to LoginPresenter.ChangePassWorld. The reply comes back through
 * the LoginFragmentView callbacks. showLoading and hideLoading drive one lazily created
 * PromptDialog, showError dismisses it and shows a toast, and loadDatas shows the server message
 * and closes the screen 300 ms later.
 */
package com.fenritec.ylxjshop.mvp.ui.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.ui.login.presenter.LoginPresenter;
import com.fenritec.ylxjshop.mvp.ui.login.view.LoginFragmentView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.ClearEditText;

import java.util.HashMap;

/**
 * 修改登录密码
 */

public class ChangePasswordActivity extends BaseActivity<LoginPresenter> implements LoginFragmentView {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.btn_change)
    private Button btn_change;
    @Bind(R.id.et_old_password)
    private ClearEditText et_old_Password;
    @Bind(R.id.et_new_password)
    private ClearEditText et_new_Password;
    @Bind(R.id.et_confirm_password)
    private ClearEditText et_confirm_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onErrorCode(Object model) {


    }

    @Override
    public void showError(String msg) {
        // promptDialog is created only in showLoading, so an error that arrives before any loading
        // was shown finds it null.
        if (promptDialog != null) promptDialog.dismiss();
        showToast(msg);
    }

    @Override
    protected void init() {
        // INVISIBLE hides the right title button but keeps its layout space, unlike GONE.
        mTitleRight.setVisibility(View.INVISIBLE);
        mTitleText.setText(R.string.change_title);
        mTitleLeft.setOnClickListener(this);
        btn_change.setOnClickListener(this);
    }

    @Override
    public void loadDatas(Object data) {
        // Only a BaseModel reply counts as success; any other object is ignored and the screen
        // stays open.
        if (data instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) data;
            ChangePasswordActivity.this.showToast(baseModel.getErrmsg());
            // Closing is posted 300 ms later on the current thread's looper instead of finishing
            // at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //修改密码后关闭界面
                    BaseApplication.getInstance().finishOneActivity(ChangePasswordActivity.this);
                }
            }, 300);
        }
    }

    /**
     * Handles clicks from the two views registered in init; any other id falls through the switch
     * and does nothing.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.btn_change:
                // Checks run in order: old, new, confirm, then match. The first failure shows its
                // hint and returns, so no request is sent.
                String ordPas = et_old_Password.getText().toString();
                String newPas = et_new_Password.getText().toString();
                String cfmPas = et_confirm_password.getText().toString();

                if (StrUtil.isEmpty(ordPas)) {
                    showToast(R.string.change_oldword_hint);
                    return;
                }

                if (StrUtil.isEmpty(newPas)) {
                    showToast(R.string.change_newword_hint);
                    return;
                }

                if (StrUtil.isEmpty(cfmPas)) {
                    showToast(R.string.change_confirmword_hint);
                    return;
                }

                // Only the new and confirmation values must match; old and new may be equal. For
                // example, new "abc1" with confirm "abc2" shows check_change_isOk and stops.
                if (!newPas.equals(cfmPas)) {
                    showToast(R.string.check_change_isOk);
                    return;
                }
                //调用修改密码接口
                HashMap map = new HashMap<>();
                // The token is the one LoginActivity.loadDatas saves under "token" after a
                // successful login.
                map.put("token", SPUtils.get(this, "token", String.class));
                map.put("txtOldPassword", ordPas);
                map.put("txtPassword", newPas);
                mPresenter.ChangePassWorld(map);
                break;
        }
    }


    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);

        }
        // The same dialog instance is reused for every later submission.
        promptDialog.showLoading("提交中...", false);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    public void toast(String message) {

    }
}
