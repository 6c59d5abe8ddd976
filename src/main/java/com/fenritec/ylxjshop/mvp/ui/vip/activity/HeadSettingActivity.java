/*
 * A screen with only a title bar. init sets the title from vip_dis, and either title button closes
 * the activity through BaseApplication, while a tap on the title text does nothing. No presenter
 * is created and initData loads nothing.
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

public class HeadSettingActivity extends BaseActivity {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen sends no requests.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_head_setting;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        mTitleText.setText(R.string.vip_dis);
        mTitleLeft.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            // The left and right buttons fall through to the same close call.
            case R.id.title_left:
            case R.id.title_right:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_text:
                break;
            default:break;
        }
    }

    public void toast(String msg) {

    }
}
