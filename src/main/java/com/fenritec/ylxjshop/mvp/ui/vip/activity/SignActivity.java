/*
 * Shows the sign-in screen's static layout with a title, and needs no presenter, so
 * createPresenter returns null. Both title buttons close only this activity.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;

public class SignActivity extends BaseActivity {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen, so nothing here may call the presenter.
        return null;
    }

    @Override
    protected void init() {
        // The title text has a listener, but its case below is empty.
        mTitleText.setText(R.string.vip_sign);
        mTitleLeft.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    @Override
    public void onClickEvent(View v) {
        // Right and left fall through to the same case, so both close only this activity; a tap on
        // the title text is caught and ignored.
        switch (v.getId()) {
            case R.id.title_right:
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_text:
                break;
        }
    }


    public void toast(String msg) {

    }
}
