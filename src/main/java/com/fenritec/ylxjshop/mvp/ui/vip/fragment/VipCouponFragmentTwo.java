/*
 * Fragment that loads the user's coupons of type 1 through the presenter and shows them in a
 * pull-to-refresh list. A fetch runs when data is first initialised, when the retry button is
 * tapped, and each time the fragment becomes visible. Results come back through loadDatas, which
 * refills the one list shared with the adapter, or shows a placeholder when no coupons return.
 * Failures arrive in showError, which swaps the list for an error view. Pull-to-refresh and
 * load-more do not fetch; they only stop their indicators after two seconds.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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

public class VipCouponFragmentTwo
        extends BaseFragment<VipPresenter>
        implements VipView{

    private XRecyclerView mRecyclerView;
    private CouponAdapter couponAdapter;
    //存放数据源的list
    private List<UserCouponBean.UserCouPonList> mList = new ArrayList<>();
    private RelativeLayout rl_discount_no;
    private MultipleLayout multipleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_coupon_fragment_two;
    }

    @Override
    protected void init(View view) {
        //查找控件id
        mRecyclerView = (XRecyclerView)findViewById(R.id.xl_list_discount_two);
        rl_discount_no = (RelativeLayout)findViewById(R.id.rl_discount_no_two);
        multipleLayout = (MultipleLayout)findViewById(R.id.discount_layout);
        // Retry repeats the same first-page request that initData and visibility changes make.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downData();
            }

        });
        //设置layoutManager  线性布局风格
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds this same mList instance, so loadDatas must clear and refill it in
        // place rather than assign a new list, or the adapter would keep showing the old items.
        couponAdapter = new CouponAdapter(getContext(),mList);
        mRecyclerView.setAdapter(couponAdapter);
        //设置间隔
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(15));
        //是否上拉加载
        mRecyclerView.setLoadingMoreEnabled(true);
        //加载进度条样式
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        //添加刷新控制
        mRecyclerView.setLoadingListener(new LoadListenter());
    }

    @Override
    protected void initData() {
        downData();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onErrorCode(Object model) {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Reloads the whole list on every change to visible; because loadDatas clears mList before
        // adding, repeated loads replace items instead of duplicating them.
        if (isVisible) {
            downData();
        }
    }

    @Override
    public void showError(String msg) {
        // Dismisses the loading dialog only if showLoading has created one, then hides the list so
        // the error view and its retry button are what the user sees.
        if(promptDialog != null) promptDialog.dismiss();
        multipleLayout.showError();
        mRecyclerView.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused for later loads.
        if(promptDialog == null)
            promptDialog = new PromptDialog(getContext());
        promptDialog.showLoading("加载中...",true);
    }

    @Override
    public void hideLoading() {
        if(promptDialog != null) promptDialog.dismiss();
    }

    @Override
    public void onClickEvent(View view) {

    }

    public class LoadListenter implements XRecyclerView.LoadingListener{

        @Override
        public void onRefresh() {
            // No request is made here; the header's refresh animation simply ends 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.refreshComplete();
                }
            },2000);
        }

        @Override
        public void onLoadMore() {
            // Likewise ends the load-more footer after 2000 ms without fetching, so only the
            // single 100-item page is ever loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.loadMoreComplete();
                }
            },2000);
        }
    }


    /**
     * 获取用户优惠券列表
     */
    public void downData() {
        HashMap<String,Object> paramsMap = new HashMap<>();
        // The token saved in shared preferences authenticates the request; the filter "1=1" is
        // sent as given.
        paramsMap.put("token",SPUtils.get(getContext(),"token",String.class));
        paramsMap.put("strwhere","1=1");
        paramsMap.put("page_size","100");
        paramsMap.put("page_index","1");
        paramsMap.put("type","1");
        mPresenter.GetUserCouPonList(paramsMap);
    }

    @Override
    public void loadDatas(Object model) {
        // Models of any other type are ignored, leaving the current view as it is.
        if (model instanceof UserCouponBean) {
            UserCouponBean couponBean = (UserCouponBean)model;
            // With a non-empty result the old items are replaced; with an empty one mList keeps
            // its old items, but the list is hidden behind the placeholder.
            if (couponBean.getList().size()>0){
                multipleLayout.showContent();
                rl_discount_no.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                //每次都重新请求第一页，先清空旧数据
                mList.clear();
                for (UserCouponBean.UserCouPonList c:couponBean.getList()) {
                    mList.add(c);
                }
                couponAdapter.notifyDataSetChanged();
            }else{
                // showContent is still called so the layout leaves any earlier error state before
                // the empty placeholder is shown.
                multipleLayout.showContent();
                rl_discount_no.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected VipPresenter createPresenter() {
        // The presenter is given this fragment as its view, so its responses arrive in loadDatas
        // and showError.
        return new VipPresenter(this);
    }
}
