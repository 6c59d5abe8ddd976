/*
 * Gas top-up screen with two tabs that switch between a payment fragment and a payment-list
 * fragment inside fl_gas_main. init builds the two-item fragment list and wires the clicks, and
 * initData then checks the first tab and shows fragment 0, so the list must exist before any
 * switch. position and tempFragment hold the selected index and the fragment on display. A switch
 * hides the current fragment, then adds the new one on first use or shows it after that, so both
 * fragment instances stay alive across tab changes.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.SaleGasPayFragment;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.SaleGasPayListFragment;
import com.fenritec.ylxjshop.widget.view.XRadioButton;

import java.util.ArrayList;
import java.util.List;

public class SaleGasActivity extends BaseActivity {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.tab_gas_one)
    private XRadioButton tab_gas_one;
    @Bind(R.id.tab_gas_two)
    private XRadioButton tab_gas_two;
    @Bind(R.id.gas_pay_banner)
    private ImageView gas_pay_banner;
    /**
     * Filled by initFragment: index 0 is the payment fragment, index 1 the list fragment.
     */
    private List<Fragment> mFragmentList;
    /**
     * The fragment on display; null until the first switch.
     */
    private Fragment tempFragment;
    /**
     * Selected tab index, 0 or 1, matching the indices in mFragmentList.
     */
    private int position =0;

    @Override
    protected BasePresenter createPresenter() {

        // Returns null, so no presenter backs this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_gas;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        mTitleText.setText("燃气充值");
        mTitleLeft.setOnClickListener(this);
        tab_gas_one.setOnClickListener(this);
        tab_gas_two.setOnClickListener(this);
        initFragment();
    }

    @Override
    protected void initData() {
        // Starts on tab 0 with the first tab checked, so the checks match the fragment shown.
        tab_gas_one.setChecked(true);
        tab_gas_two.setChecked(false);
        ChangeCheckFragemnt(position);

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
            case R.id.tab_gas_one:
                position = 0;
                // Both checks are set by hand, so exactly one tab ends up checked after each
                // click.
                tab_gas_one.setChecked(true);
                tab_gas_two.setChecked(false);
                ChangeCheckFragemnt(position);
                break;
            case R.id.tab_gas_two:
                position = 1;
                tab_gas_one.setChecked(false);
                tab_gas_two.setChecked(true);
                ChangeCheckFragemnt(position);
                break;
            default:

        }
    }

    public void toast(String errMsg) {

    }

    /**
     * Looks up the fragment for the index and switches to it from the one now on display.
     */
    private void ChangeCheckFragemnt(int position){
        BaseFragment fragment = getFragment(position);
        switchFragment(tempFragment,fragment);
    }

    /**
     * mTempFragment is the fragment being left. For example, going from tab 0 to tab 1 for the
     * first time hides the payment fragment and adds the list fragment. Going back hides the list
     * fragment and shows the payment fragment, which is already added.
     */
    private void switchFragment(Fragment mTempFragment,BaseFragment fragmentFragment){
        // Picking the fragment already on display does nothing, so a second click on the same tab
        // starts no transaction.
        if (tempFragment!=fragmentFragment){
            // tempFragment is updated before the null check, so a null lookup also clears the
            // record of what is shown.
            tempFragment=fragmentFragment;
            if (fragmentFragment!=null){
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // A fragment is added to the container only once; after that it is shown again,
                // which keeps its views and state.
                if (!fragmentFragment.isAdded()){
                    if (mTempFragment!=null){
                        fragmentTransaction.hide(mTempFragment);
                    }
                    fragmentTransaction.add(R.id.fl_gas_main,fragmentFragment).commit();
                }else {
                    if (mTempFragment!=null){
                        fragmentTransaction.hide(mTempFragment);
                    }
                    fragmentTransaction.show(fragmentFragment).commit();
                }
            }
        }
    }
    private BaseFragment getFragment(int position){
        // Returns null while the list is empty; beyond that, the index is not checked, so only 0
        // and 1 are valid.
        if (mFragmentList!=null&&mFragmentList.size()>0){
            return (BaseFragment) mFragmentList.get(position);
        }
        return  null;
    }


    private void initFragment() {
        mFragmentList =new ArrayList<>();
        SaleGasPayFragment saleGasPayFragment = new SaleGasPayFragment();
        SaleGasPayListFragment saleGasPayListFragment =new SaleGasPayListFragment();
        mFragmentList.add(saleGasPayFragment);
        mFragmentList.add(saleGasPayListFragment);
    }


}
