/*
 * Inflates activity_add_modify with no presenter, and leaves toolbar setup, init, data loading and
 * click handling empty.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.os.Bundle;
import android.view.View;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;

public class AddModifyActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_modify;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
