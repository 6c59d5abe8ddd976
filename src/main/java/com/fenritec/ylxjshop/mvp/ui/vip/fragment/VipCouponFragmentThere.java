/*
 * Lists the user's coupons for type "2". It follows the same flow as VipCouponFragmentOne: the
 * same request parameters apart from the type value, CouponAdapter over mList, and MultipleLayout
 * error handling with retry. loadDatas shows the list when the reply has rows and
 * rl_discount_no_there when it is empty. showError hides the list and shows the error state.
 * Pull-to-refresh and load-more only end their indicators after two seconds and do not reload.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.entity.UserCouponBean;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.CouponAdapter;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SpaceItemDecoration;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

public class VipCouponFragmentThere extends BaseFragment<VipPresenter> implements VipView {

    private XRecyclerView mRecyclerView;
    private CouponAdapter couponAdapter;
    private RelativeLayout rl_discount_no;
    private MultipleLayout multipleLayout;
    /**
     * This list is given to CouponAdapter at construction and changed only by adding items,
     * followed by notifyDataSetChanged.
     */
    private List<UserCouponBean.UserCouPonList> mList = new ArrayList<>();


    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_coupon_fragment_there;
    }

    @Override
    protected void init(View view) {
        // These ids end in "_there", but the MultipleLayout id is the same as the type "0" page's.
        // The views are found through the base class's findViewById, not the view passed in.
        mRecyclerView = (XRecyclerView) findViewById(R.id.xl_list_discount_there);
        rl_discount_no = (RelativeLayout) findViewById(R.id.rl_discount_no_there);
        multipleLayout = (MultipleLayout) findViewById(R.id.discount_layout);
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        couponAdapter = new CouponAdapter(getContext(), mList);
        mRecyclerView.setAdapter(couponAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(15));
        // Load-more is enabled, but the listener below only ends its indicator.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.setLoadingListener(new LoadListenter());
    }

    @Override
    protected void initData() {
        downData();
    }

    /**
     * Identical to the type "0" request except for type "2". The condition "1=1" matches every
     * row, so type is the only filter sent.
     */
    public void downData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(getContext(), "token", String.class));
        map.put("strwhere", "1=1");
        map.put("page_size", "100");
        map.put("page_index", "1");
        map.put("type", "2");
        mPresenter.GetUserCouPonList(map);
    }


    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void showLoading() {
        if (promptDialog == null)
            promptDialog = new PromptDialog(getContext());
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null)
            promptDialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        if (promptDialog != null)
            promptDialog.dismiss();
        // The recycler is hidden so the error state with retry is what the user sees. A toast
        // repeats the message.
        multipleLayout.showError();
        mRecyclerView.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public void onErrorCode(Object model) {
    }

    @Override
    public void loadDatas(Object model) {
        if (model instanceof UserCouponBean){
            UserCouponBean couponBean = (UserCouponBean)model;
            // Returned items are added to mList after the existing ones before the adapter is
            // notified. A reply with no rows shows the empty view instead.
            if (couponBean.getList().size() > 0){
                multipleLayout.showContent();
                rl_discount_no.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                for (UserCouponBean.UserCouPonList list : couponBean.getList()){
                    mList.add(list);
                }
                couponAdapter.notifyDataSetChanged();
            }else {
                multipleLayout.showContent();
                rl_discount_no.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Each callback posts a 2000 ms task through a new Handler on the calling thread's looper. The
     * task only calls refreshComplete or loadMoreComplete, so no new data is fetched.
     */
    public class LoadListenter implements XRecyclerView.LoadingListener{
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    mRecyclerView.refreshComplete();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    mRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }
    }

}
