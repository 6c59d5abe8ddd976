/*
 * Shows the signed-in user's orders of list type "2" as a pull-to-refresh list made of a flat
 * sequence of header, goods and footer rows. Requests go through OrderPresenter.GetOrderList, and
 * replies come back to loadDatas, which rebuilds the MultipleTypeDataHelper list that OrderAdapter
 * reads, or to showError. Reloads happen when the fragment becomes visible, on the retry button,
 * on pull-down and load-more, on a local "OrderUpdate" broadcast and after a successful action
 * reply. init must run before any reply arrives, because loadDatas and showError use the views it
 * looks up.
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
import java.util.Map;

import king.bird.multipleview.MultipleLayout;

/**
 * 创建描述：待发货
 */
public class SendWaitFragment extends BaseFragment<OrderPresenter> implements OrderView {


    private RelativeLayout rl_order_no;        //无订单状态
    private MultipleLayout multipleLayout;
    private OrderAdapter mOrderAdapter;
    private XRecyclerView mRecyclerView;        //可下拉刷新加载更多的RecyclerView

    /**
     * The one backing list shared with mOrderAdapter. The adapter gets helper.getDatas() once in
     * init, so rows are changed through helper and then announced with notifyDataSetChanged.
     */
    private MultipleTypeDataHelper helper = new MultipleTypeDataHelper();

    private Integer mposition = -1;
    private Integer mtempEvent;
    /**
     * Page index sent with every request. Nothing in this class changes it, so each load asks for
     * page 1 with up to PageSize (100) orders.
     */
    private int nextPage = 1;
    private int PageSize = 100;
    private BroadcastReceiver mOrderUpdateReceiver;


    /**
     * 访问后台获取数据
     */
    public void LoadData() {

        // The stored LoginBean decides whether a request is made at all. When it is missing, a
        // warning is shown and LoginActivity opens after 1.5 s instead of a load.
        LoginBean.UserModel userBean = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);

        if (userBean == null) {

            // promptDialog comes from BaseFragment and is created here the first time it is
            // needed.
            if (promptDialog == null) {
                promptDialog = new PromptDialog(getContext());
            }
            promptDialog.showWarn("登录已过期");

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(LoginActivity.class);
                }
            }, 1500);


        } else {

            // These parameters match the ones built in onFragmentVisibleChange, so both paths ask
            // for the same list.
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", SPUtils.get(getContext(), "token", String.class));
            params.put("page_index", nextPage);
            params.put("page_size", PageSize);
            params.put("type", "2");
            mPresenter.GetOrderList(params);

        }
    }


    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment_send_wait;
    }

    @Override
    protected void init(View view) {

        //实例化多状态布局
        multipleLayout = (MultipleLayout) findViewById(R.id.send_wait_layout);
        // Retrying from the error state runs the full LoadData, login check included.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });

        //实例化无订单状态的布局
        rl_order_no = (RelativeLayout) findViewById(R.id.rl_order_no);


        mRecyclerView = (XRecyclerView) findViewById(R.id.rlv_order_waitSend);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Because the adapter holds helper.getDatas() itself, clearing and refilling helper later
        // reaches it without making a new adapter.
        mOrderAdapter = new OrderAdapter(getContext(), helper.getDatas());

        mOrderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(Integer item) {

                // item is an index into the flat row list. The cast holds only when the clicked
                // row is a goods row added with type 2, not a header or footer.
                OrderContent orderContent = (OrderContent) helper.getDatas().get(item).getData();

                Bundle bundle = new Bundle();
                // For example, a goods id of 12 gives H5BASEURL + "/goods/show-12.html".
                bundle.putString("jumpUrl", Contants.H5BASEURL + "/goods/show-" + orderContent.getOrderGoodId() + ".html");
                bundle.putString("title", "商品详情");
                bundle.putString("BackEvent", "false");
                startActivity(MainWebViewActivity.class, bundle);
            }

            @Override
            public void onItemClick(Integer event, OrderFooter footer) {
                // Footer buttons carry the event codes set in loadDatas: the left one is
                // ORDER_DETAIL_BTN and the right one ORDER_RETURN_BTN. The center event is null,
                // so it matches neither branch.
                if (event == EventBus.ORDER_DETAIL_BTN) {
                    mtempEvent = EventBus.ORDER_DETAIL_BTN;
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderId", footer.getOrderId());
                    startActivity(OrderDetaileActivity.class, bundle);
                } else if (event == EventBus.ORDER_RETURN_BTN) {
                    mtempEvent = EventBus.ORDER_RETURN_BTN;
                    Bundle bundle = new Bundle();
                    // The whole footer is passed as a Serializable, so RefundsActivity receives
                    // the order id and order code filled in by loadDatas.
                    bundle.putSerializable("bean", footer);
                    startActivity(RefundsActivity.class, bundle);
                }
            }
        });

        mRecyclerView.setAdapter(mOrderAdapter);

        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.setLoadingListener(new LoadListenter());


        // Any local broadcast with the action android.intent.action.OrderUpdate triggers a reload,
        // so a sender elsewhere in the app can refresh this list.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.OrderUpdate");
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
        // Pairs with the registration in init, so each view creation registers the receiver once
        // and each view destruction removes it.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOrderUpdateReceiver);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible it sends the request directly, without the
        // stored-user check that LoadData does.
        if (isVisible) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", SPUtils.get(getContext(), "token", String.class));
            params.put("page_index", nextPage);
            params.put("page_size", PageSize);
            params.put("type", "2");
            mPresenter.GetOrderList(params);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // Shows the multi-state layout's error view, which carries the retry button. Both the list
        // and the no-orders view are hidden, so only the error is visible.
        multipleLayout.showError();
        mRecyclerView.setVisibility(View.GONE);
        rl_order_no.setVisibility(View.GONE);
    }

    @Override
    public void onErrorCode(Object bean) {

    }

    @Override
    public void loadDatas(Object bean) {

        // An OrderBean is a successful list. A plain BaseModel is a successful action's reply; its
        // message is shown and the list loads again. Error replies go to showError.
        if (bean instanceof OrderBean) {

            OrderBean orderBean = (OrderBean) bean;

            // An empty list shows the no-orders layout. helper is cleared only in the non-empty
            // branch, so old rows stay in it while the RecyclerView is hidden.
            if (orderBean != null && orderBean.getList().size() > 0) {
                // Clearing first makes each reply replace the rows instead of adding to them. For
                // example, two orders with 3 and 1 goods give 8 rows in this order: H, C, C, C, F,
                // H, C, F.
                helper.clearAll();
                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.VISIBLE);
                rl_order_no.setVisibility(View.GONE);//无订单状态

                for (OrderBean.ListBean model : orderBean.getList()) {

                    OrderHeader orderHeader = new OrderHeader();
                    OrderFooter orderFooter = new OrderFooter();
                    orderHeader.setOrderCode(model.getOrder_no());
                    orderHeader.setOrderState(model.getStatusname());
                    helper.add(1, orderHeader);//1：订单头部

                    for (OrderBean.ListBean.DetailBean detailBean : model.getDetail()) {
                        OrderContent orderContent = new OrderContent();
                        orderContent.setOrderGoodId(detailBean.getGoods_id());
                        orderContent.setOrderContentImg(detailBean.getImg_url());
                        orderContent.setOrderContentPrice(detailBean.getGoods_price());
                        orderContent.setOrderContentTitle(detailBean.getGoods_title());
                        orderContent.setOrderContentQuantity(detailBean.getQuantity());
                        helper.add(2, orderContent);//2：订单商品
                    }

                    orderFooter.setOrderFooterAddTime(model.getAdd_time());
                    orderFooter.setOrderFooterRealAmount(model.getReal_amount());
                    orderFooter.setOrderFooterButtonLeft("查看订单");
                    orderFooter.setOrderFooterButtonRight("退货");
                    // The center text and event are both null, so each footer offers only the
                    // detail and return buttons.
                    orderFooter.setOrderFooterButtonCenter(null);

                    orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                    orderFooter.setOrderFooterButtonCenterEvent(null);
                    orderFooter.setOrderFooterButtonRightEvent(EventBus.ORDER_RETURN_BTN);
                    orderFooter.setOrderCode(model.getOrder_no());
                    orderFooter.setOrderId(model.getOrder_id());
                    helper.add(3, orderFooter);//3：订单底部
                }
                mOrderAdapter.notifyDataSetChanged();
            } else {
                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.GONE);
                rl_order_no.setVisibility(View.VISIBLE);//无订单状态
            }
        } else if (bean instanceof BaseModel) {
            // A plain action reply shows its errmsg text and then reloads, so the list shows the
            // order's new state.
            showToast(((BaseModel) bean).getErrmsg());
            LoadData();
        }
    }


    @Override
    public void onClickEvent(View view) {

    }

    public class LoadListenter implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Waits 2 s, then sends the request and ends the refresh animation straight away, so
            // refreshComplete runs before the reply arrives.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LoadData();
                    mRecyclerView.refreshComplete();
                }
            }, 2000); //2秒后执行Runnable中的run方法
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Load-more reuses LoadData with the same nextPage, so it fetches and rebuilds
                    // the whole list instead of adding rows.
                    LoadData();
                    mRecyclerView.loadMoreComplete();
                }
            }, 2000); //2秒后执行Runnable中的run方法
        }
    }

}
