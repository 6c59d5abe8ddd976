/*
 * Shows three coupon lists as tabs, each backed by its own fragment held in mFragmentList at index
 * 0, 1 or 2. A tab click sets position, updates which tab view is selected and calls
 * ChangeCheckFragemnt, which looks up the fragment by index and hands it to switchFragment.
 * switchFragment keeps the shown fragment in tempFragment, hides the previous one and adds the new
 * one on first use or shows it later, so each fragment is created once and kept for the life of
 * the activity.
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
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.VipCouponFragmentOne;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.VipCouponFragmentThere;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.VipCouponFragmentTwo;

import java.util.ArrayList;
import java.util.List;

public class DiscountListActivity extends BaseActivity {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;

    @Bind(R.id.tab_vip_one)
    private TextView tab_vip_one;
    @Bind(R.id.tab_vip_two)
    private TextView tab_vip_two;
    @Bind(R.id.tab_vip_there)
    private TextView tab_vip_there;

    private List<Fragment> mFragmentList;
    /**
     * The fragment now on screen; switchFragment compares against it to skip repeated clicks on
     * the same tab.
     */
    private Fragment tempFragment;

    private VipCouponFragmentOne  mvipOne;
    private VipCouponFragmentTwo mvipTwo ;
    private VipCouponFragmentThere  mvipThere;

    /**
     * Index of the selected tab, 0 to 2, matching the order of fragments added in initFragment.
     */
    private int position = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_list;
    }

    @Override
    protected void init() {
        // The fragment list must exist before initData shows the first tab, since getFragment
        // reads it by index.
        initFragment();
        mTitleText.setText(R.string.vip_dis);
        mTitleLeft.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        tab_vip_one.setOnClickListener(this);
        tab_vip_two.setOnClickListener(this);
        tab_vip_there.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tab_vip_one.setSelected(true);
        tab_vip_two.setSelected(false);
        tab_vip_there.setSelected(false);
        // Shows the fragment for tab 0 at start, as position begins at 0.
        ChangeCheckFragemnt(position);

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; this screen only switches fragments.
        return null;
    }

    private void ChangeCheckFragemnt(int index) {
        BaseFragment to = getFragment(index);
        switchFragment(tempFragment, to);

    }

    private BaseFragment getFragment(int index) {

        // Returns null when the list is null or empty; switchFragment then commits nothing.
        if (null != mFragmentList && mFragmentList.size() > 0) {
            BaseFragment fragment = (BaseFragment) mFragmentList.get(index);
            return fragment;
        }
        return null;
    }

    private void switchFragment(Fragment from, BaseFragment to) {


        // Clicking the tab already shown does nothing, because the target equals tempFragment.
        if (tempFragment != to) {
            // tempFragment is updated before the transaction, so the next switch hides this
            // fragment.
            tempFragment = to;
            if (to != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // 先判断是否被add过
                if (!to.isAdded()) {
                    // 隐藏当前的fragment，add下一个到Activity中
                    if (from != null) {
                        transaction.hide(from);
                    }
                    // A fragment is added to the container the first time it is chosen; later
                    // choices only show it, so its state is kept between tab switches.
                    transaction.add(R.id.vip_discount_fragment, to).commit();
                } else {
                    // 隐藏当前的fragment，显示下一个
                    if (from != null) {
                        transaction.hide(from);
                    }
                    transaction.show(to).commit();
                }
            }


        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new VipCouponFragmentOne());
        mFragmentList.add(new VipCouponFragmentTwo());
        mFragmentList.add(new VipCouponFragmentThere());
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            //返回
            case R.id.title_left:
            // The right title button also closes the screen, like the back button.
            case R.id.title_right:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.tab_vip_one:
                // For example tapping the first tab selects only tab_vip_one and shows fragment 0,
                // hiding whichever fragment was on screen.
                position = 0;
                tab_vip_one.setSelected(true);
                tab_vip_two.setSelected(false);
                tab_vip_there.setSelected(false);
                ChangeCheckFragemnt(position);
                break;
            case R.id.tab_vip_two:
                // Tapping the second tab shows fragment 1, adding it on its first use and hiding
                // the fragment shown before.
                position = 1;
                tab_vip_two.setSelected(true);
                tab_vip_one.setSelected(false);
                tab_vip_there.setSelected(false);
                ChangeCheckFragemnt(position);
                break;
            case R.id.tab_vip_there:
                // Tapping the third tab shows fragment 2 the same way.
                position = 2;
                tab_vip_two.setSelected(false);
                tab_vip_one.setSelected(false);
                tab_vip_there.setSelected(true);
                ChangeCheckFragemnt(position);
                break;
        }
    }


    public void toast(String errMsg) {

    }
}
