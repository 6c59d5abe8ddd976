/*
 * Changes the signed-in user's password: the button handler checks the three input fields, then
 * sends the old and new passwords with the stored token to the presenter. When a result arrives,
 * any message is shown and, one second later, the stored login data and token are removed and the
 * login screen is opened.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.login.presenter.LoginPresenter;
import com.fenritec.ylxjshop.mvp.ui.login.view.LoginFragmentView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity<LoginPresenter> implements LoginFragmentView {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;

    @Bind(R.id.et_old_password)
    private EditText et_old_Password;
    @Bind(R.id.et_new_password)
    private EditText et_new_Password;
    @Bind(R.id.et_confirm_password)
    private EditText et_confirm_password;
    @Bind(R.id.btn_change)
    private Button btn_change;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }


    @Override
    protected void init() {
        mTitleRight.setVisibility(View.INVISIBLE);
        mTitleText.setText(R.string.change_title);
        mTitleLeft.setOnClickListener(this);
        btn_change.setOnClickListener(this);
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
    public void loadDatas(Object object) {
        // Only a BaseModel reply has a message to show; the sign-out below runs for any result.
        if(object instanceof BaseModel){
            showToast(((BaseModel) object).getErrmsg());
        }
        // Handler() binds to the looper of the calling thread, and the 1000 ms delay leaves time
        // to read the toast before the login screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing both "LoginBean" and "token" means other screens see no signed-in user
                // and send no token-based requests.
                SPUtils.remove(ChangePasswordActivity.this,"LoginBean");
                SPUtils.remove(ChangePasswordActivity.this,"token");
                startActivity(LoginActivity.class);
            }
        }, 1000);
    }

    @Override
    public void onClickEvent(View v) {
        // The three fields are read on every click, including the back button, even though only
        // btn_change uses them.
        String old_Password = et_old_Password.getText().toString();
        String new_Password = et_new_Password.getText().toString();
        String confirm_password = et_confirm_password.getText().toString();
        switch (v.getId()){
            //返回
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.btn_change:
                // Checks run in order old, new, confirm, then match; the first failure shows its
                // hint and stops, so no request is sent.
                if(StrUtil.isEmpty(old_Password)){
                    showToast(R.string.change_oldword_hint);
                    return;
                }
                if(StrUtil.isEmpty(new_Password)){
                    showToast(R.string.change_newword_hint);
                    return;
                }
                if(StrUtil.isEmpty(confirm_password)){
                    showToast(R.string.change_confirmword_hint);
                    return;
                }
                // Exact string comparison, for example new "abc" and confirm "abd" shows
                // check_change_isOk and returns.
                if(!new_Password.equals(confirm_password)){
                    showToast(R.string.check_change_isOk);
                    return;
                }
                // 开始修改密码
                HashMap<String,Object> map = new HashMap<>();
                map.put("token", SPUtils.get(ChangePasswordActivity.this,"token",String.class));
                map.put("txtOldPassword",old_Password);
                map.put("txtPassword",new_Password);
                // Only the old and new passwords go to the server; the confirm field is checked
                // locally only.
                mPresenter.ChangePassWorld(map);
                break;
        }
    }

    public void toast(String errMsg) {

    }

    @Override
    public void showError(String errs) {
        // Closes the loading dialog before the error toast; the fields keep their text so the user
        // can retry.
        if(promptDialog!=null){
            promptDialog.dismiss();
        }
        showToast(errs);
    }

    @Override
    public void showLoading() {
        if(promptDialog==null){
            promptDialog = new PromptDialog(this);
        }
        // The same dialog is reused for later submits once created.
        promptDialog.showLoading("提交中...",false);
    }

    @Override
    public void hideLoading() {
        if(promptDialog!=null){
            promptDialog.dismiss();
        }
    }

    @Override
    public void onErrorCode(Object object) {

    }
}
