/*
 * Shows a user's orders as one scrolling list in which each order becomes a header row, one row
 * per item and a footer row with action buttons. Requests go through OrderPresenter, and replies
 * come back into loadDatas, which rebuilds the shared row list in MultipleTypeDataHelper that
 * OrderAdapter reads from. Reloads start when the fragment becomes visible, on pull-to-refresh or
 * load-more, on the error layout's retry button, on a local OrderUpdate broadcast and after a
 * cancel reply. Footer buttons open detail, refund or web payment screens, or send a cancel
 * request whose reply leads back to a reload.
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

public class TotalFragment extends BaseFragment<OrderPresenter> implements OrderView {
    private XRecyclerView mRecyclerView;
    private OrderAdapter mOrderAdapter;
    private Integer mtempEvent;
    /**
     * Holds the flat row list; init hands helper.getDatas() to OrderAdapter, so later rebuilds in
     * loadDatas reach the adapter through that shared list.
     */
    private MultipleTypeDataHelper helper;
    private Integer mposition = -1;
    private RelativeLayout rl_order_no;
    /**
     * Sent as page_index on every list request; nothing in this class changes it, so each request
     * asks for the first page.
     */
    private int nextPage = 1;
    private MultipleLayout multipleLayout;

    /**
     * Sent as page_size; with nextPage at 1, each request asks for up to 100 orders in one page.
     */
    private int PageSize = 100;
    private BroadcastReceiver mRefreshBroadcastReceiver;


    public TotalFragment() {
        helper = new MultipleTypeDataHelper();
    }


    /**
     * Sets up the views, the adapter with its click handling, the refresh and load-more listener
     * and the OrderUpdate receiver; the receiver registered here is unregistered in onDestroyView.
     */
    @Override
    protected void init(View view) {

        multipleLayout = (MultipleLayout) findViewById(R.id.total_layout);
        // The retry button belongs to the error layout that showError switches to; it goes through
        // LoadData, so with no saved user it leads to login instead of a request.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });

        rl_order_no = (RelativeLayout) findViewById(R.id.rl_order_no);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rlv_order_total);

        LinearLayoutManager ll = new LinearLayoutManager(getContext());
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(ll);
        mOrderAdapter = new OrderAdapter(getContext(), helper.getDatas());
        mOrderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(Integer position) {
                MultipleTypeDataHelper.MultipleTypeData itemData = helper.getDatas().get(position);
                OrderContent orderContent = (OrderContent) itemData.getData();
                Bundle bundle = new Bundle();
                bundle.putString("jumpUrl", Contants.H5BASEURL + "/goods/show-" + orderContent.getOrderGoodId() + ".html");
                bundle.putString("title", "商品详情");
                // Product pages get BackEvent "false" while the payment page below gets "true";
                // the flag travels as a string, not a boolean.
                bundle.putString("BackEvent", "false");
                startActivity(MainWebViewActivity.class, bundle);

            }

            @Override
            public void onItemClick(Integer event, OrderFooter footer) {
                if (event == EventBus.ORDER_DETAIL_BTN) {
                    mtempEvent = EventBus.ORDER_DETAIL_BTN;
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderId", footer.getOrderId());
                    startActivity(OrderDetaileActivity.class, bundle);
                } else if (event == EventBus.ORDER_RETURN_BTN) {//退货
                    mtempEvent = EventBus.ORDER_RETURN_BTN;
                    Bundle bundle = new Bundle();
                    // The whole footer, carrying its order code and id, is passed as a
                    // Serializable under "bean".
                    bundle.putSerializable("bean", footer);
                    startActivity(RefundsActivity.class, bundle);
                } else if (event == EventBus.ORDER_TOPAY_BTN) {//支付
                    mtempEvent = EventBus.ORDER_TOPAY_BTN;
                    Bundle bundle = new Bundle();


                    // The order code is saved under PRO_CODE before the payment page opens,
                    // appended to an empty string so a string is stored; the same code fills the
                    // order_no query parameter.
                    SPUtils.put(getContext(), "PRO_CODE", footer.getOrderCode() + "");
                    bundle.putString("jumpUrl", Contants.H5BASEURL + "/payment.html?action=confirm&order_no=" + footer.getOrderCode());
                    bundle.putString("BackEvent", "true");
                    bundle.putString("title", "支付订单");
                    startActivity(MainWebViewActivity.class, bundle);
                } else if (event == EventBus.ORDER_CANCEL_BTN) {//取消订单
                    mtempEvent = EventBus.ORDER_CANCEL_BTN;
                    // Cancel sends the saved token and the order code; the reply comes back
                    // through loadDatas as a BaseModel or through showError, and no row is removed
                    // locally here.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("token", SPUtils.get(getContext(), "token", String.class));
                    map.put("order_no", footer.getOrderCode());
                    mPresenter.CancelOrder(map);
                }


            }
        });
        mRecyclerView.setAdapter(mOrderAdapter);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.setLoadingListener(new LoadListenter());
        // A cache size of zero keeps no off-screen row views in the recycler's cache, so rows
        // scrolled back into view are rebound from helper's current data.
        mRecyclerView.setItemViewCacheSize(0);

        // 注册本地广播监听，收到订单更新广播时重新加载
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        // Any local broadcast with this action makes the list reload through LoadData;
        // LocalBroadcastManager delivers only within this app's process.
        intentFilter.addAction("android.intent.action.OrderUpdate");
        mRefreshBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LoadData();
            }
        };
        broadcastManager.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init; without it the receiver would keep calling LoadData
        // on a fragment whose views are gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRefreshBroadcastReceiver);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment_all;
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    /**
     * Runs each time the fragment becomes visible and requests the list directly, without the
     * saved-user check that LoadData makes; the four parameters match those in LoadData.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", SPUtils.get(getContext(), "token", String.class));
            params.put("page_index", nextPage);
            params.put("page_size", PageSize);
            params.put("type", "0");
            mPresenter.GetOrderList(params);

        }
    }

    /**
     * Without a saved LoginBean, shows a warning, opens LoginActivity after 1500 ms and sends no
     * request; otherwise requests page nextPage of PageSize orders. promptDialog is created on
     * first need and then reused.
     */
    public void LoadData() {
        if (SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class) == null) {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(getContext());
            }
            promptDialog.showWarn("登录已过期");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(LoginActivity.class);
                }
            }, 1500);
            return;

        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", SPUtils.get(getContext(), "token", String.class));
            params.put("page_index", nextPage);
            params.put("page_size", PageSize);
            params.put("type", "0");
            mPresenter.GetOrderList(params);

        }


    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Receives both list replies (OrderBean) and cancel replies (BaseModel). A non-empty list
     * clears helper and rebuilds it: for example an order with two goods adds a header, two item
     * rows and a footer, four rows of types 1, 2, 2, 3, and one notifyDataSetChanged then redraws
     * all rows.
     */
    @Override
    public void loadDatas(Object object) {
        if (object instanceof OrderBean) {
            OrderBean listModel = (OrderBean) object;
            // An empty list keeps the content state but swaps the recycler for the rl_order_no
            // view.
            if (listModel != null && listModel.getList().size() > 0) {
                helper.clearAll();

                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.VISIBLE);
                rl_order_no.setVisibility(View.GONE);

                for (OrderBean.ListBean model : listModel.getList()) {
                    OrderHeader header = new OrderHeader();
                    OrderFooter footer = new OrderFooter();
                    header.setOrderCode(model.getOrder_no());
                    header.setOrderState(model.getStatusname());
                    helper.add(1, header);
                    for (OrderBean.ListBean.DetailBean detailBean : model.getDetail()) {
                        OrderContent content = new OrderContent();
                        content.setOrderGoodId(detailBean.getGoods_id());
                        content.setOrderContentImg(detailBean.getImg_url());
                        content.setOrderContentPrice(detailBean.getGoods_price());
                        content.setOrderContentTitle(detailBean.getGoods_title());
                        content.setOrderContentQuantity(detailBean.getQuantity());
                        helper.add(2, content);

                    }
                    footer.setOrderFooterAddTime(model.getAdd_time());
                    footer.setOrderFooterRealAmount(model.getReal_amount());
                    // Footer buttons follow the status name: awaiting payment gets view details,
                    // pay and cancel; awaiting shipment, awaiting receipt and completed get view
                    // order and return; cancelled and return under review get only view order. A
                    // status matching none of these leaves every button label and event unset.
                    if (model.getStatusname().equals("待付款")) {
                        footer.setOrderFooterButtonLeft("查看详情");
                        footer.setOrderFooterButtonCenter("去支付");
                        footer.setOrderFooterButtonRight("取消订单");
                        footer.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                        footer.setOrderFooterButtonCenterEvent(EventBus.ORDER_TOPAY_BTN);
                        footer.setOrderFooterButtonRightEvent(EventBus.ORDER_CANCEL_BTN);
                    } else if (model.getStatusname().equals("待发货")) {
                        footer.setOrderFooterButtonLeft("查看订单");
                        footer.setOrderFooterButtonCenter(null);
                        footer.setOrderFooterButtonRight("退货");
                        footer.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                        footer.setOrderFooterButtonCenterEvent(null);
                        footer.setOrderFooterButtonRightEvent(EventBus.ORDER_RETURN_BTN);
                    } else if (model.getStatusname().equals("待收货")) {
                        footer.setOrderFooterButtonLeft("查看订单");
                        footer.setOrderFooterButtonCenter(null);
                        footer.setOrderFooterButtonRight("退货");
                        footer.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                        footer.setOrderFooterButtonCenterEvent(null);
                        footer.setOrderFooterButtonRightEvent(EventBus.ORDER_RETURN_BTN);
                    } else if (model.getStatusname().equals("已完成")) {
                        footer.setOrderFooterButtonLeft("查看订单");
                        footer.setOrderFooterButtonCenter(null);
                        footer.setOrderFooterButtonRight("退货");
                        footer.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                        footer.setOrderFooterButtonCenterEvent(null);
                        footer.setOrderFooterButtonRightEvent(EventBus.ORDER_RETURN_BTN);
                    } else if (model.getStatusname().equals("已取消")) {
                        footer.setOrderFooterButtonLeft("查看订单");
                        footer.setOrderFooterButtonCenter(null);
                        footer.setOrderFooterButtonRight(null);
                        footer.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                        footer.setOrderFooterButtonCenterEvent(null);
                        footer.setOrderFooterButtonRightEvent(null);
                    } else if (model.getStatusname().equals("退货审核中")) {
                        footer.setOrderFooterButtonLeft("查看订单");
                        footer.setOrderFooterButtonCenter(null);
                        footer.setOrderFooterButtonRight(null);
                        footer.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                        footer.setOrderFooterButtonCenterEvent(null);
                        footer.setOrderFooterButtonRightEvent(null);
                    }
                    // Code and id are set for every status, since the detail, refund, pay and
                    // cancel branches in onItemClick read them from the footer.
                    footer.setOrderCode(model.getOrder_no());
                    footer.setOrderId(model.getOrder_id());

                    helper.add(3, footer);


                }
                mOrderAdapter.notifyDataSetChanged();
            } else {
                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.GONE);
                rl_order_no.setVisibility(View.VISIBLE);
            }

        } else if (object instanceof BaseModel) {
            // A cancel's success reply (error replies go to showError) shows its message and then
            // calls LoadData, which reloads the list or, with no saved user, opens login.
            showToast(((BaseModel) object).getErrmsg());
            LoadData();

        }
    }

    /**
     * Shows the message and the error layout with its retry button, hiding both the list and the
     * empty-orders view so only the error state is visible.
     */
    @Override
    public void showError(String errMsg) {
        showToast(errMsg);
        multipleLayout.showError();
        mRecyclerView.setVisibility(View.GONE);
        rl_order_no.setVisibility(View.GONE);

    }

    @Override
    public void onErrorCode(Object error) {

    }


    /**
     * Both callbacks wait 2000 ms on a Handler bound to the creating thread's looper, then call
     * LoadData and end the indicator right after it returns, without waiting for loadDatas.
     * Load-more sends the same request as refresh, with nextPage still 1.
     */
    public class LoadListenter implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadData();
                    mRecyclerView.refreshComplete();
                }
            }, 2000);


        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadData();
                    mRecyclerView.loadMoreComplete();
                }
            }, 2000);

        }


    }


}
