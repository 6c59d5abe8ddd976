/*
 * Shows the completed-orders list: it requests orders with type "4" through the presenter and
 * flattens each order into a header row, one row per goods item and a footer row. It keeps these
 * rows in a helper list that the adapter reads. A reload goes through LoadData, which is triggered
 * by the retry button, pull-to-refresh, load-more, the in-app "OrderUpdate" broadcast and a
 * BaseModel reply. Becoming visible sends the same request directly. Row taps open the goods web
 * page, and the footer buttons open either order detail or the refund screen.
 */
package com.fenritec.ylxjshop.mvp.ui.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.common.EventBus;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.entity.OrderBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.order.activity.OrderDetaileActivity;
import com.fenritec.ylxjshop.mvp.ui.order.activity.RefundsActivity;
import com.fenritec.ylxjshop.mvp.ui.order.adapter.OrderAdapter;
import com.fenritec.ylxjshop.mvp.ui.order.model.MultipleTypeDataHelper;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderContent;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderFooter;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderHeader;
import com.fenritec.ylxjshop.mvp.ui.order.presenter.OrderPresenter;
import com.fenritec.ylxjshop.mvp.ui.order.view.OrderView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.HashMap;

import king.bird.multipleview.MultipleLayout;

public class CompletedFragment extends BaseFragment<OrderPresenter> implements OrderView {
    private MultipleLayout multipleLayout;
    private XRecyclerView mRecyclerView;
    /**
     * Holds the flat row list that the adapter is built over. Click positions from the adapter are
     * looked up in this same list, so it must be rebuilt before notifyDataSetChanged is called.
     */
    private MultipleTypeDataHelper helper = new MultipleTypeDataHelper();
    private OrderAdapter mOrderAdapter;
    private RelativeLayout rl_order_no;
    private RelativeLayout online_error_btn_retry;
    /**
     * Records which footer button last opened another screen, either ORDER_DETAIL_BTN or
     * ORDER_RETURN_BTN.
     */
    private Integer tempEvent;
    private Integer mposition = -1;
    /**
     * Sent as page_size, and nextPage is sent as page_index. In the code shown, nextPage stays 1,
     * so every request asks for page 1 with up to 100 orders.
     */
    private int PageSize = 100;
    private int nextPage = 1;
    private BroadcastReceiver mOrderUpdateReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment_completed;
    }


    @Override
    protected void initData() {
        LoadData();
    }

    @Override
    protected void init(View view) {
        // The retry button on the error state calls LoadData, so it goes through the same login
        // check as every other reload.
        multipleLayout = (MultipleLayout) view.findViewById(R.id.complete_layout);
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.rlv_order_completed);
        rl_order_no = (RelativeLayout) view.findViewById(R.id.rl_order_no);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext());
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(LayoutManager);
        mOrderAdapter = new OrderAdapter(getContext(), helper.getDatas());
        mOrderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(Integer position){
                // The position indexes the flat row list, and the cast assumes the tapped row is a
                // goods row. For example, an order with two goods takes rows 0 (header), 1 and 2
                // (goods) and 3 (footer), so only taps on rows 1 and 2 are valid here.
                MultipleTypeDataHelper.MultipleTypeData mt=helper.getDatas().get(position);
                OrderContent mData=(OrderContent)mt.getData();
                Bundle bundle=new Bundle();
                // The goods id goes between "/goods/show-" and ".html". For example, id 57 gives
                // H5BASEURL + "/goods/show-57.html".
                String  jumpUrl=Contants.H5BASEURL+"/goods/show-"+mData.getOrderGoodId()+".html";
                bundle.putString("jumpUrl",jumpUrl);
                bundle.putString("title","商品详情");
                bundle.putString("BackEvent","false");
                startActivity(MainWebViewActivity.class,bundle);
            }

            @Override
            public void onItemClick(Integer event, OrderFooter oMode) {
                // Here event carries the footer button's EventBus constant, not a row index.
                // The footer below sets left to ORDER_DETAIL_BTN and right to ORDER_RETURN_BTN.
                if (event == EventBus.ORDER_DETAIL_BTN) {
                    tempEvent=EventBus.ORDER_DETAIL_BTN;
                    Bundle bundle=new Bundle();
                    bundle.putString("OrderId", oMode.getOrderId());
                    startActivity(OrderDetaileActivity.class,bundle);
                } else if (event == EventBus.ORDER_RETURN_BTN) {
                    tempEvent=EventBus.ORDER_RETURN_BTN;
                    Bundle bundle=new Bundle();
                    // The whole footer is passed as a Serializable under "bean", so the refund
                    // screen gets both the order id and the order code set in loadDatas.
                    bundle.putSerializable("bean",oMode);
                    startActivity(RefundsActivity.class,bundle);
                }
            }
        });
        mRecyclerView.setAdapter(mOrderAdapter);
        // Both pull-to-refresh and load-more are handled by LoadListenter below.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.setLoadingListener(new LoadListenter());
        // The receiver is registered with the local broadcast manager, so only broadcasts sent
        // inside the app with this action trigger a reload.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.OrderUpdate");//只有持有相同的action的接受者才能接收此广播
        mOrderUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoadData();
            }
        };
        localBroadcastManager.registerReceiver(mOrderUpdateReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init. Without it, the receiver would keep calling
        // LoadData after this view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOrderUpdateReceiver);
    }

    @Override
    public void onClickEvent(View v) {


    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Builds the same parameters as the logged-in branch of LoadData, but skips the
        // stored-login check.
        if (isVisible) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", SPUtils.get(getContext(), "token", String.class));
            params.put("page_index", nextPage);
            params.put("page_size", PageSize);
            params.put("type", "4");
            mPresenter.GetOrderList(params);
        }
    }

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    public void showError(String errMsg) {
        showToast(errMsg);
        multipleLayout.showError();
        mRecyclerView.setVisibility(View.GONE);
        rl_order_no.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void loadDatas(Object o) {
        if (o instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) o;
            if (orderBean != null && orderBean.getList().size() > 0) {
                // Clearing first makes each response replace the rows instead of appending to the
                // previous ones.
                helper.clearAll();
                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.VISIBLE);
                rl_order_no.setVisibility(View.GONE);
                for (OrderBean.ListBean model : orderBean.getList()) {
                    // 初始化订单头 商品内容 订单尾实体类
                    OrderHeader header = new OrderHeader();
                    OrderFooter orderFooter = new OrderFooter();
                    // 设置订单头部分实体类数据
                    header.setOrderCode(model.getOrder_no());
                    header.setOrderState(model.getStatusname());
                    // The first argument tags the row kind: 1 for the header, 2 for each goods
                    // line, 3 for the footer. Each order adds its rows in that sequence.
                    helper.add(1, header);
                    // 下面是数组的方式 订单里面有多少个 商品内容就有多少
                    for (OrderBean.ListBean.DetailBean detailBean : model.getDetail()) {
                        OrderContent content = new OrderContent();
                        content.setOrderGoodId(detailBean.getGoods_id());
                        content.setOrderContentImg(detailBean.getImg_url());
                        content.setOrderContentPrice(detailBean.getGoods_price());
                        content.setOrderContentTitle(detailBean.getGoods_title());
                        content.setOrderContentQuantity(detailBean.getQuantity());
                        helper.add(2, content);
                    }

                    // 设置订单尾部分类数据
                    orderFooter.setOrderFooterAddTime(model.getAdd_time());
                    orderFooter.setOrderFooterRealAmount(model.getReal_amount());
                    orderFooter.setOrderFooterButtonLeft("查看订单");
                    orderFooter.setOrderFooterButtonCenter(null);
                    orderFooter.setOrderFooterButtonRight("退货");
                    // These event constants are what onItemClick compares against: left opens
                    // order detail, right opens the refund screen. The center button has neither
                    // text nor event.
                    orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                    orderFooter.setOrderFooterButtonCenterEvent(null);
                    orderFooter.setOrderFooterButtonRightEvent(EventBus.ORDER_RETURN_BTN);
                    orderFooter.setOrderCode(model.getOrder_no());
                    orderFooter.setOrderId(model.getOrder_id());
                    helper.add(3, orderFooter);
                }
                // Called once after all orders are flattened, so the adapter refreshes a single
                // time per response.
                mOrderAdapter.notifyDataSetChanged();
            } else {
                // An empty list still shows the content state, but the placeholder takes the
                // list's place.
                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.GONE);
                rl_order_no.setVisibility(View.VISIBLE);
            }
        } else if (o instanceof BaseModel) {
            BaseModel mBaseModel = (BaseModel) o;
            showToast(mBaseModel.getErrmsg());
            LoadData();
        }
    }

    @Override
    public void onErrorCode(Object o) {

    }

    /**
     * Each callback waits 2000 ms, then calls LoadData and marks the refresh or load-more as
     * finished straight away. The spinner therefore stops before the response arrives.
     */
    public class LoadListenter implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // load data here
                    LoadData();
                    mRecyclerView.refreshComplete();
                }
            }, 2000);  //refresh data here
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // load more data here
                    LoadData();
                    mRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }

    }

    /**
     * Without a stored LoginBean, it warns that the login has expired and opens LoginActivity
     * after 1000 ms. Otherwise it requests page nextPage of size PageSize with the stored token.
     */
    public void LoadData() {
        LoginBean.UserModel mUserMode = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        if (mUserMode == null) {
            // The dialog is created on first need and reused on later calls.
            if (promptDialog == null) {
                promptDialog = new PromptDialog(getContext());
            }
            promptDialog.showWarn("登录已过期");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(LoginActivity.class);
                }
            }, 1000);

        } else {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("token", SPUtils.get(getContext(), "token", String.class));
            hashMap.put("page_index", nextPage);
            hashMap.put("page_size", PageSize);
            hashMap.put("type", "4");
            mPresenter.GetOrderList(hashMap);
        }
    }
}
