/*
 * Shows the signed-in user's orders that are awaiting payment, in a list with pull-to-refresh.
 * Each fetch sends the token, page and type "1" to OrderPresenter, which answers through the
 * OrderView callbacks. loadDatas turns every order into one header row, one content row per goods
 * line and one footer row, all kept in helper, whose row list the adapter was built over. Reloads
 * come from the tab becoming visible, the error view's retry, a local "OrderUpdate" broadcast, and
 * pull or load-more gestures. Footer buttons open the order detail, open a web payment page, or
 * ask the presenter to cancel the order.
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

/**
 * 待支付订单详情列表
 */
public class PayWaitFragment extends BaseFragment<OrderPresenter> implements OrderView {

    private MultipleLayout multipleLayout;
    private RelativeLayout online_error_btn_retry, rl_order_no;
    private XRecyclerView mRecyclerView;
    private OrderAdapter mOrderAdapter;
    /**
     * Holds the flat row list; init hands helper.getDatas() to the adapter once, and loadDatas
     * clears and refills it before calling notifyDataSetChanged.
     */
    private MultipleTypeDataHelper helper = new MultipleTypeDataHelper();
    private Integer mtempEvent;
    private Integer mposition = -1;
    /**
     * Nothing in this class changes nextPage, so every request asks for page 1 with PageSize 100
     * rows.
     */
    private int nextPage = 1;
    private int PageSize = 100;
    /**
     * Kept in a field so onDestroyView can unregister the same receiver instance that init
     * registered.
     */
    private BroadcastReceiver mOrderUpdateReceiver;

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment_pay_wait;
    }


    /**
     * Fetches the list only when a saved LoginBean user model exists. Without one it warns that
     * the login has expired, opens LoginActivity 1500 ms later and returns without sending a
     * request.
     */
    public void LoadDate() {
        LoginBean.UserModel model = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        if (model == null) {
            //登录信息过期
            if (promptDialog == null) {
                promptDialog = new PromptDialog(getContext());
            }
            promptDialog.showWarn("登录已过期");
            // The delay keeps the expiry warning on screen for 1500 ms before the login screen is
            // started.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(LoginActivity.class);
                }
            }, 1500);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(getContext(), "token", String.class));
        map.put("page_index", nextPage);
        map.put("page_size", PageSize);
        // Type "1" is the list type sent for this tab; ReceiveWaitFragment sends "3" for its list.
        map.put("type", "1");
        mPresenter.GetOrderList(map);
    }

    @Override
    protected void init(View v) {
        multipleLayout = (MultipleLayout) findViewById(R.id.pay_wait_layout);
        // Retry on the error view reruns LoadDate, so it goes through the same login check.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadDate();
            }
        });
        rl_order_no = (RelativeLayout) findViewById(R.id.rl_order_no);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rlv_order_waitPay);
        //线性排列
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mOrderAdapter = new OrderAdapter(getContext(), helper.getDatas());
        mOrderAdapter.setOnItemClickListener(new ItemClickListener());
        mRecyclerView.setAdapter(mOrderAdapter);
        //上下拉加载样式
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Both pull-down refresh and load-more are handled by LoadListenter, which reloads the
        // whole first page.
        mRecyclerView.setLoadingListener(new LoadListenter());
        //广播监听刷新待支付订单
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.OrderUpdate");
        // Any local broadcast with action "android.intent.action.OrderUpdate" reruns LoadDate, so
        // whoever sends that action can make this list refetch.
        mOrderUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoadDate();
            }
        };
        mLocalBroadcastManager.registerReceiver(mOrderUpdateReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver registered in init. Without this, a later broadcast would still
        // call LoadDate after the view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOrderUpdateReceiver);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        // Each time the tab becomes visible it requests page 1 directly, without the saved-login
        // check that LoadDate performs.
        if (isVisibleToUser) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", SPUtils.get(getContext(), "token", String.class));
            map.put("page_index", nextPage);
            map.put("page_size", PageSize);
            map.put("type", "1");
            mPresenter.GetOrderList(map);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily and then reused; LoadDate's expiry warning may already have
        // created it.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
        }
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String errMsg) {
        // Hides both the list and the empty-order view, so only the error state of multipleLayout
        // and its retry remain visible.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errMsg);
        mRecyclerView.setVisibility(View.GONE);
        rl_order_no.setVisibility(View.GONE);
        multipleLayout.showError();
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void loadDatas(Object datas) {
        // Two reply types are handled. An OrderBean rebuilds the rows; a BaseModel shows its
        // errmsg and triggers LoadDate. Any other object is ignored.
        if (datas instanceof OrderBean) {
            OrderBean bean = (OrderBean) datas;
            // bean.getList() is read without a null check, so the reply must carry a non-null
            // list. An empty list goes to the else branch, which shows the empty-order view but
            // leaves the old rows in helper.
            if (bean != null && bean.getList().size() > 0) {
                // Clearing first means each reply replaces all rows, so a load-more reply never
                // appends.
                helper.clearAll();
                multipleLayout.showContent();
                rl_order_no.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                //构造并完善Item内部结构
                for (OrderBean.ListBean model : bean.getList()) {
                    OrderHeader orderHeader = new OrderHeader();
                    OrderFooter orderFooter = new OrderFooter();
                    //Header
                    orderHeader.setOrderCode(model.getOrder_no());
                    orderHeader.setOrderState(model.getStatusname());
                    // Row types 1, 2 and 3 mark header, content and footer. For example, an order
                    // with two goods lines adds four rows: a header, two contents and a footer.
                    helper.add(1, orderHeader);
                    //Content
                    for (OrderBean.ListBean.DetailBean dModel : model.getDetail()) {
                        OrderContent orderContent = new OrderContent();
                        orderContent.setOrderGoodId(dModel.getGoods_id());
                        orderContent.setOrderContentImg(dModel.getImg_url());
                        orderContent.setOrderContentPrice(dModel.getGoods_price());
                        orderContent.setOrderContentTitle(dModel.getGoods_title());
                        orderContent.setOrderContentQuantity(dModel.getQuantity());
                        helper.add(2, orderContent);
                    }
                    //Footer
                    orderFooter.setOrderFooterAddTime(model.getAdd_time());
                    orderFooter.setOrderFooterRealAmount(model.getReal_amount());
                    // The three button labels are paired below with EventBus codes, and
                    // ItemClickListener.onItemClick dispatches on those codes.
                    orderFooter.setOrderFooterButtonLeft("查看订单");
                    orderFooter.setOrderFooterButtonCenter("去支付");
                    orderFooter.setOrderFooterButtonRight("取消订单");
                    orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                    orderFooter.setOrderFooterButtonRightEvent(EventBus.ORDER_CANCEL_BTN);
                    orderFooter.setOrderFooterButtonCenterEvent(EventBus.ORDER_TOPAY_BTN);
                    // The order number and id are copied onto the footer because the click handler
                    // receives only the footer. The detail action uses the id, while cancel and
                    // pay use the number.
                    orderFooter.setOrderCode(model.getOrder_no());
                    orderFooter.setOrderId(model.getOrder_id());
                    helper.add(3, orderFooter);
                }
                mOrderAdapter.notifyDataSetChanged();
            } else {
                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.GONE);
                rl_order_no.setVisibility(View.VISIBLE);
            }
        } else if (datas instanceof BaseModel) {
            BaseModel model = (BaseModel) datas;
            showToast(model.getErrmsg());
            LoadDate();
        }
    }


    @Override
    public void onErrorCode(Object datas) {

    }

    /**
     * Item内容点击事件监听
     */
    private class ItemClickListener implements OrderAdapter.OnItemClickListener {

        @Override
        public void onClickItem(Integer position) {
            // position indexes helper's flat row list, and the row found there is cast to
            // OrderContent, so only content rows (type 2) may reach this method.
            MultipleTypeDataHelper.MultipleTypeData data = helper.getDatas().get(position);
            OrderContent orderContent = (OrderContent) data.getData();
            Bundle bundle = new Bundle();
            // Builds the goods page address from H5BASEURL and the goods id; for example, goods id
            // 12 gives H5BASEURL + "/goods/show-12.html".
            bundle.putString("jumpUrl", Contants.H5BASEURL + "/goods/show-" + orderContent.getOrderGoodId() + ".html");
            bundle.putString("title", "商品详情");
            bundle.putString("BackEvent", "false");
            startActivity(MainWebViewActivity.class, bundle);
        }

        @Override
        public void onItemClick(Integer event, OrderFooter bean) {
            // Dispatches on the event code stored in the footer. The pay branch also saves the
            // order number under "PRO_CODE" before opening the payment page with BackEvent "true".
            if (event == EventBus.ORDER_DETAIL_BTN) {
                mtempEvent = EventBus.ORDER_DETAIL_BTN;
                Bundle bundle = new Bundle();
                bundle.putString("OrderId", bean.getOrderId());
                startActivity(OrderDetaileActivity.class, bundle);
            } else if (event == EventBus.ORDER_CANCEL_BTN) {
                mtempEvent = EventBus.ORDER_CANCEL_BTN;
                // The cancel request carries only the token and the order number.
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", SPUtils.get(getContext(), "token", String.class));
                map.put("order_no", bean.getOrderCode());
                mPresenter.CancelOrder(map);
            } else if (event == EventBus.ORDER_TOPAY_BTN) {
                //支付订单，使用WEBVIEW打开
                SPUtils.put(getContext(), "PRO_CODE", bean.getOrderCode() + "");
                mtempEvent = EventBus.ORDER_TOPAY_BTN;
                Bundle bundle = new Bundle();
                bundle.putString("jumpUrl", Contants.H5BASEURL + "/payment.html?action=confirm&order_no=" + bean.getOrderCode());
                bundle.putString("BackEvent", "true");
                bundle.putString("title", "支付订单");
                startActivity(MainWebViewActivity.class, bundle);
            }
        }
    }

    /**
     * 添加下拉刷新监听
     */
    public class LoadListenter implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Waits 2000 ms, then calls LoadDate and ends the refresh animation right after that
            // call.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LoadDate();
                    mRecyclerView.refreshComplete();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            // Load-more reloads the same page 1 with the same size, and loadDatas replaces the
            // rows, so this refreshes the list rather than extending it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LoadDate();
                    mRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }
    }

}
