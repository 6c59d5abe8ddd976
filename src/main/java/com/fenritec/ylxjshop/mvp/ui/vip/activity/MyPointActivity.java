/*
 * Hosts two point fragments in fl_point_main and switches between them with two radio buttons,
 * without a presenter. init builds the fragment list before wiring clicks, and initData then
 * checks the first button and shows fragment 0. Each fragment is added to the container the first
 * time it is shown and is only hidden or shown afterwards, so each keeps its views and state
 * across switches. tempFragment holds the fragment currently visible, and position holds the index
 * of the checked button.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.PointFragmentone;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.PointFragmenttwo;
import com.fenritec.ylxjshop.widget.view.XRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 会员积分  会员积分和消费积分
 */
public class MyPointActivity extends BaseActivity {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.xb_point_one)
    private XRadioButton xb_point_one;
    @Bind(R.id.xb_point_two)
    private XRadioButton xb_point_two;
    //本地数据
    private List<Fragment> mFragmentList;
    /*
     * 切换前显示的Fragment
     */
    private Fragment tempFragment;
    /**
     * Index into mFragmentList: 0 for PointFragmentone and 1 for PointFragmenttwo, matching
     * xb_point_one and xb_point_two.
     */
    private int position = 0;
    @Override
    protected BasePresenter createPresenter() {
        // This screen makes no requests, so there is no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    protected void init() {
        // This must run before initData, because ChangeCheckFragemnt reads mFragmentList through
        // getFragment.
        initFragment();
        mTitleText.setText(R.string.vip_point);

        mTitleLeft.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        xb_point_one.setOnClickListener(this);
        xb_point_two.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The buttons are set by hand here and in onClickEvent so that the checked button matches
        // position.
        xb_point_one.setChecked(true);
        xb_point_two.setChecked(false);

        ChangeCheckFragemnt(position);
    }

    @Override
    protected void initToolbar(Bundle bundle) {
    }

    /**
     * 初始化Fragemnt
     */
    private void initFragment() {
        // The insertion order fixes the index mapping used by position and getFragment.
        mFragmentList = new ArrayList<>();

        mFragmentList.add(new PointFragmentone());
        mFragmentList.add(new PointFragmenttwo());
    }

    /**
     * 对底部二按钮进行改变不同的fragemnt
     *
     * @param index 用来区分不同的fragemnt
     */
    private void ChangeCheckFragemnt(int index) {
        // The fragment currently shown, tempFragment, is passed as the one to hide.
        BaseFragment fragment = getFragment(index);
        switchFragment(tempFragment, fragment);
    }

    /**
     * Returns null only when the list is missing or empty. Any other index must be 0 or 1, or get
     * throws.
     */
    private BaseFragment getFragment(int position) {
        if (mFragmentList != null && mFragmentList.size() > 0)
            return (BaseFragment) mFragmentList.get(position);
        return null;
    }

    /**
     * 碎片变化
     *
     * @param from 显示的碎片
     * @param to   新的碎片
     */
    private void switchFragment(Fragment from, BaseFragment to) {
        // Re-selecting the button already shown passes the same fragment and does nothing. On the
        // first call tempFragment is null, so fragment 0 is added without hiding anything.
        if (tempFragment != to) {
            // tempFragment moves to the new fragment before the transaction, while from still
            // holds the previous one. That previous fragment is the one hidden: pressing the
            // second button hides fragment 0 and adds fragment 1, and pressing the first again
            // hides 1 and shows 0.
            tempFragment = to;
            if (to != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (!to.isAdded()) {
                    /** from 隐藏 */
                    if (from != null) {
                        ft.hide(from);
                    }
                    /** to 没有被添加 */
                    /** 添加 to */
                    ft.add(R.id.fl_point_main, to).commit();
                } else {
                    /** from 隐藏 */
                    if (from != null) {
                        ft.hide(from);
                    }
                    /** to 已经则显示 */
                    ft.show(to).commit();
                }
            }
        }

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_text:

                // Clicking the title text is registered but deliberately does nothing.
                break;
            case R.id.title_right:
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
            case R.id.xb_point_one:
                // Setting position, both check states and the shown fragment together keeps the
                // three in step.
                position = 0;
                xb_point_one.setChecked(true);
                xb_point_two.setChecked(false);
                ChangeCheckFragemnt(position);
                break;
            case R.id.xb_point_two:
                position = 1;
                xb_point_one.setChecked(false);
                xb_point_two.setChecked(true);
                ChangeCheckFragemnt(position);
                break;
            default:
                break;
        }
    }

    public void toast(String errMsg) {

    }
}
