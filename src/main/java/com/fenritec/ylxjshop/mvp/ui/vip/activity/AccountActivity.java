/*
 * Lets the member edit the account settings. initData fills the views from the UserModel cached
 * under "LoginBean", and the save button sends the five editable fields with the token to
 * VipPresenter.ChangeUserInfo. loadDatas shows the server message, broadcasts an update action and
 * closes the screen after a short delay. Name and mobile are only shown, never sent.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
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
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.HashMap;

/**
 *  描述: 账户设置, 显示缓存的会员资料并通过 ChangeUserInfo 修改
 */
public class AccountActivity extends BaseActivity<VipPresenter> implements VipView<BaseModel> {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    @Bind(R.id.tv_account_name)
    private TextView tv_account_name;
    @Bind(R.id.tv_account_mobile)
    private TextView tv_account_mobile;
    @Bind(R.id.et_account_nickname)
    private EditText et_account_nickname;
    @Bind(R.id.et_account_email)
    private EditText et_account_email;
    @Bind(R.id.et_account_tel)
    private EditText et_account_tel;
    @Bind(R.id.et_account_qq)
    private EditText et_account_qq;
    @Bind(R.id.et_account_address)
    private EditText et_account_address;
    @Bind(R.id.btn_account_save)
    private Button btn_account_save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected void init() {
        mTitleText.setText("账户设置");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        btn_account_save.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LoginBean.UserModel userModel = SPUtils.get(this, "LoginBean", LoginBean.UserModel.class);
        // With no cached member every field stays empty, and a save then sends empty strings for
        // all five fields.
        if (userModel != null) {
            tv_account_name.setText(userModel.getUser_name());
            tv_account_mobile.setText(userModel.getMobile());
            et_account_nickname.setText(userModel.getNick_name());
            et_account_email.setText(userModel.getEmail());
            et_account_tel.setText(userModel.getTelphone());
            et_account_qq.setText(userModel.getQq());
            et_account_address.setText(userModel.getAddress());
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // The left title button closes only this screen; the right one returns to
                // MainActivity through finishToActiovity.
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
            case R.id.btn_account_save:
                // Every editable field is sent on save, changed or not, as its current text; no
                // field is checked for format or emptiness here.
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", SPUtils.get(this, "token", String.class));
                params.put("nick_name", et_account_nickname.getText().toString());
                params.put("email", et_account_email.getText().toString());
                params.put("telphone", et_account_tel.getText().toString());
                params.put("qq", et_account_qq.getText().toString());
                params.put("address", et_account_address.getText().toString());
                mPresenter.ChangeUserInfo(params);
                break;
        }
    }

    @Override
    public void loadDatas(BaseModel data) {
        showToast(data.getErrmsg());
        // 会员中心收到后重新获取并缓存会员资料
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("android.intent.action.UpdateHeadImg"));
        // The screen closes 500 ms after the reply; the toast stays visible after the close.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BaseApplication.getInstance().finishOneActivity(AccountActivity.this);
            }
        }, 500);
    }

    @Override
    public void onErrorCode(BaseModel data) {

    }

    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        // The loading text says submitting because saving is the only request this screen makes.
        promptDialog.showLoading("提交中...", false);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String err) {
        // Dismisses any loading dialog before showing the error; the screen stays open for another
        // try.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(err);
    }
}
