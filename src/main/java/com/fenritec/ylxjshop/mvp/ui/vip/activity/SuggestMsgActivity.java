/*
 * Collects a subject and a message body from the user and submits them as a leave-message request.
 * On the submit click, both fields are checked for emptiness. The stored login user and token are
 * then read through SPUtils and packed with the text into a map, which is passed to the
 * presenter's AddLeaveMessage. The presenter answers through the VipView callbacks: showLoading
 * and hideLoading drive a lazily created PromptDialog, and showError dismisses it and shows a
 * toast. On a BaseModel result, loadDatas shows the server message, broadcasts a refresh action
 * and closes the screen half a second later.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.ClearEditText;
import com.fenritec.ylxjshop.widget.view.MultiEditInputView;

import java.util.HashMap;

//  提交建议或留言
public class SuggestMsgActivity extends BaseActivity<VipPresenter> implements VipView {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    @Bind(R.id.et_theme_value)
    private ClearEditText et_theme_value;
    @Bind(R.id.mui_input_view)
    private MultiEditInputView mui_input_view;
    @Bind(R.id.btn_suggest_submit)
    private Button btn_suggest_submit;


    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_msg;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        mTitleLeft.setOnClickListener(this);
        mTitleText.setText("提交建议或留言");
        mTitleRight.setVisibility(View.GONE);
        btn_suggest_submit.setOnClickListener(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void loadDatas(Object object) {
        // Results that are not a BaseModel are ignored, so nothing is shown and the screen stays
        // open.
        if (object instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) object;
            showToast(baseModel.getErrmsg());
            // The action string is the contract with whichever list screen listens for it. The
            // same intent is sent through LocalBroadcastManager and then as a global broadcast, so
            // a receiver registered either way gets it.
            final Intent intent = new Intent("action.Refresh.SuggestList");
            LocalBroadcastManager.getInstance(SuggestMsgActivity.this).sendBroadcast(intent);
            sendBroadcast(intent);
            // Closing is deferred by 500 ms instead of happening at once. The Handler posts to the
            // looper of the thread that delivered the result.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.getInstance().finishOneActivity(SuggestMsgActivity.this);
                }
            }, 500);
        }
    }

    @Override
    public void onErrorCode(Object object) {

    }

    public void toast(String errmsg) {

    }

    @Override
    public void showLoading() {
        // promptDialog is not declared in this class, so it is inherited from BaseActivity. It is
        // created on the first call and reused on later calls.
        if (promptDialog == null) promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中...", true);

    }

    @Override
    public void hideLoading() {
        if(promptDialog!=null){
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String errMsg) {
        // The dialog is dismissed before the toast so that an error does not leave the loading
        // dialog on screen.
        if(promptDialog!=null){
            promptDialog.dismiss();
        }
        showToast(errMsg);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(SuggestMsgActivity.this);
                break;

            case R.id.btn_suggest_submit:
                // Both text values are read before any check. The checks run in order and the
                // first failure shows a toast and returns, so if both fields are empty only the
                // subject message appears.
                String theme_value = et_theme_value.getText().toString();
                String message_value = mui_input_view.getContentText();
                if (StrUtil.isEmpty(theme_value)) {
                    showToast("主题内容为空");
                    return;
                }
                if (StrUtil.isEmpty(message_value)) {
                    showToast("留言内容为空");
                    return;
                }
                // The user object and token are read through SPUtils under the keys "LoginBean"
                // and "token". The username sent in the map is taken from that stored user object.
                LoginBean.UserModel login = SPUtils.get(this, "LoginBean", LoginBean.UserModel.class);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("username", login.getUser_name());
                hashMap.put("token", SPUtils.get(this, "token", String.class));
                hashMap.put("title", theme_value);
                hashMap.put("content", message_value);
                // Nothing more happens here; the outcome arrives later in loadDatas or showError.
                mPresenter.AddLeaveMessage(hashMap);
                break;
        }
    }
}
