/*
 * Shows the user's orders as five swipeable pages under a tab strip, with one fragment per order
 * state. init builds the pager and tabs first, and initData then picks the opening page from the
 * launching intent's "TYPE" extra, so init must run before it. Two listeners keep the tab strip
 * and the pager on the same index: picking a tab moves the pager, and swiping the pager selects
 * the tab. The presenter and view callbacks are empty here, so the activity only hosts the
 * fragments and handles the two title buttons.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.HomeFragmentPagerAdapter;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.CompletedFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.PayWaitFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.ReceiveWaitFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.SendWaitFragment;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.TotalFragment;
import com.fenritec.ylxjshop.mvp.ui.order.presenter.OrderPresenter;
import com.fenritec.ylxjshop.mvp.ui.order.view.OrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单信息
 */

public class OrderActivity extends BaseActivity<OrderPresenter> implements OrderView {
    private static final String TAG = "OrderActivity";
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Pages in adapter order: index 0 awaiting payment, 1 awaiting shipment, 2 awaiting receipt, 3
     * completed, 4 all orders.
     */
    private List<Fragment> mFragmentList;
    private HomeFragmentPagerAdapter mAdapter;
    /**
     * Tab labels loaded from the order_menu array and handed to the adapter together with
     * mFragmentList.
     */
    private String[] titles;
    private FragmentManager mFragmentManager;

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        mTitleText.setText("订单信息");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);


        mViewPager = findViewById(R.id.vp_order_viewPager);
        mTabLayout = findViewById(R.id.tl_order_tabLayout);
        mFragmentManager = getSupportFragmentManager();

        // The adapter gets the labels alongside the fragment list, so their order should follow
        // the fragment order below.
        titles = getResources().getStringArray(R.array.order_menu);
        mFragmentList = new ArrayList<>();
        // The add order fixes each fragment's page index, and initData's TYPE codes select pages
        // by these indexes, so reordering these lines changes which page each code opens.
        mFragmentList.add(new PayWaitFragment());
        mFragmentList.add(new SendWaitFragment());
        mFragmentList.add(new ReceiveWaitFragment());
        mFragmentList.add(new CompletedFragment());
        mFragmentList.add(new TotalFragment());

        mAdapter = new HomeFragmentPagerAdapter(mFragmentManager, mFragmentList, titles);
        mViewPager.setAdapter(mAdapter);
        // Page 0 is the default; initData may move to another page afterwards.
        mViewPager.setCurrentItem(0);
        // ViewPager raises limits below 1 to 1, so the pages next to the current one are still
        // kept alive.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new OrderPageChangeListener());

        // setupWithViewPager builds the tabs from the adapter's pages, so this must follow
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.order_select_TabIndicatorColor));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.order_normal_txColor), getResources().getColor(R.color.order_select_txColor));
        mTabLayout.addOnTabSelectedListener(new OrderTabSelectedListener());

    }

    @Override
    protected void initData() {
        //根据传入的类型选择页面
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString("TYPE");
            // Maps a TYPE code to a page index. For example "2" opens index 3, the completed page,
            // and "3" opens index 4, the all-orders page. No code leads to index 2, and any
            // unknown code leaves the pager on page 0.
            switch (type) {
                case "0":   //待付款
                    mViewPager.setCurrentItem(0);
                    break;
                case "1":   //待发货
                    mViewPager.setCurrentItem(1);
                    break;
                case "2":
                    mViewPager.setCurrentItem(3);
                    break;
                case "3": //全部
                    mViewPager.setCurrentItem(4);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    /**
     * The presenter and loading callbacks below are empty, so presenter results, errors and
     * loading states have no visible effect on this screen.
     */
    @Override
    public void loadDatas(Object obj) {

    }

    @Override
    public void onErrorCode(Object obj) {

    }

    /**
     * Only the two title buttons are handled. Left closes just this activity, and right hands
     * MainActivity to finishToActiovity.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right: //当前直接跳转首页
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    /**
     * Empty; nothing on this screen calls it.
     */
    public void toast(String msg) {

    }

    /**
     * Tab监听事件
     */
    protected class OrderTabSelectedListener implements TabLayout.OnTabSelectedListener {

        /**
         * Moves the pager to the tab's index. Reselecting a tab does nothing, since
         * onTabReselected is empty.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * ViewPager监听事件
     */
    protected class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Selects the tab at the new page's index, so a swipe updates the highlighted tab; the
         * index is valid because the tabs are built from the same adapter.
         */
        @Override
        public void onPageSelected(int position) {
            mTabLayout.getTabAt(position).select();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
