/*
 * Hosts five order-status pages in a ViewPager under a TabLayout, with tab titles from the
 * order_menu string array. The page list and the title array are matched by index. Two listeners
 * keep the selected tab and the current page in step, and the title bar is set to "订单" with both
 * side buttons hidden. The OrderView callbacks and the toolbar hooks do nothing here; the two
 * visibility hooks only log.
 */
package com.fenritec.ylxjshop.mvp.ui.order.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.HomeFragmentPagerAdapter;
import com.fenritec.ylxjshop.mvp.ui.order.presenter.OrderPresenter;
import com.fenritec.ylxjshop.mvp.ui.order.view.OrderView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment<OrderPresenter> implements OrderView {
    private static final String TAG = OrderFragment.class.getSimpleName();
    private TextView title_text;
    private ImageButton title_left;
    private ImageButton title_right;
    /**
     * Page order here sets each tab's index and must match the order of titles in order_menu.
     */
    private List<Fragment> mFragmentList;
    private FragmentManager mFragmentManager;
    private HomeFragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private String[] titles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void init(View view) {
        title_left=(ImageButton)findViewById(R.id.title_left);
        title_left.setVisibility(View.GONE);
        title_text=(TextView)findViewById(R.id.title_text);
        title_text.setText("订单");
        title_right=(ImageButton)findViewById(R.id.title_right);
        title_right.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.vp_order_viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tl_order_tabLayout);
        // The child manager is used because the pages are nested inside this fragment.
        mFragmentManager = getChildFragmentManager();
        titles = getActivity().getResources().getStringArray(R.array.order_menu);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new PayWaitFragment());
        mFragmentList.add(new SendWaitFragment());
        mFragmentList.add(new ReceiveWaitFragment());
        mFragmentList.add(new CompletedFragment());
        mFragmentList.add(new TotalFragment());
        mAdapter = new HomeFragmentPagerAdapter(mFragmentManager,mFragmentList,titles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // The support ViewPager raises any limit below 1 to 1, so the pages next to the current
        // one are still created and kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new OrderPageChangeListener());
        // Builds one tab for each adapter page, using the titles passed to the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.order_select_TabIndicatorColor));
        mTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.order_normal_txColor), getActivity().getResources().getColor(R.color.order_select_txColor));
        mTabLayout.addOnTabSelectedListener(new OrderTabSelectedListener());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentFirstVisible() {
        Log.i(TAG,"onFragmentFirstVisible()");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.i(TAG,"onFragmentVisibleChange()");
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public void showError(String errMsg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadDatas(Object o) {

    }

    @Override
    public void onErrorCode(Object o) {

    }

    //tablayout监听
    protected class OrderTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Moves the pager to the page with the tapped tab's index.
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    public class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {


            // Selects the tab at the same index as the page. There is a tab for each of the five
            // pages, so the lookup finds one.
            mTabLayout.getTabAt(position).select();

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
