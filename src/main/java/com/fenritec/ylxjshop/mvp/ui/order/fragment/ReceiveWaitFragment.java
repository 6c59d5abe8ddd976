/*
 * Shows the signed-in user's orders that are awaiting receipt, in a list with pull-to-refresh,
 * fetched through OrderPresenter with type "3". A fetch starts from initData, from the tab
 * becoming visible, from the error view's retry, from a local "OrderUpdate" broadcast, and from
 * pull or load-more gestures. Replies come back through loadDatas, which rebuilds helper's flat
 * rows as header, goods lines and footer per order and then notifies the adapter built over those
 * rows. Each footer offers an order-detail action and a return action that hands the whole footer
 * to RefundsActivity.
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

/**
 * 待收货订单详情列表
 */
public class ReceiveWaitFragment extends BaseFragment<OrderPresenter> implements OrderView {

    private MultipleLayout multipleLayout;
    private RelativeLayout online_error_btn_retry, rl_order_no;
    private XRecyclerView mRecyclerView;
    private OrderAdapter mOrderAdapter;
    private MultipleTypeDataHelper helper = new MultipleTypeDataHelper();
    private Integer mtempEvent;
    private Integer mposition = -1;

    /**
     * nextPage is never changed here, so all requests ask for page 1 with up to 100 orders.
     */
    private int nextPage = 1;
    private int PageSize = 100;
    /**
     * Kept so onDestroyView can unregister the same receiver that init registered.
     */
    private BroadcastReceiver mOrderUpdateReceiver;

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment_receive_wait;
    }


    /**
     * Uses the same login gate as the pay tab. If no LoginBean user model is saved, it shows a
     * warning, opens LoginActivity 1500 ms later and sends no request.
     */
    public void LoadDate() {
        LoginBean.UserModel model = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        if (model == null) {
            //登录信息过期
            if (promptDialog == null) {
                promptDialog = new PromptDialog(getContext());
            }
            promptDialog.showWarn("登录已过期");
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
        // "3" is this tab's list type; the pay tab sends "1".
        map.put("type", "3");
        mPresenter.GetOrderList(map);
    }

    @Override
    protected void init(View view) {
        multipleLayout = (MultipleLayout) findViewById(R.id.receive_wait_layout);
        // Retry goes through initData, which here just calls LoadDate, so the login check still
        // applies.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        rl_order_no = (RelativeLayout) findViewById(R.id.rl_order_no);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rlv_order_waitReceive);
        //线性排列
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOrderAdapter = new OrderAdapter(getContext(), helper.getDatas());
        mOrderAdapter.setOnItemClickListener(new ItemClickListener());
        mRecyclerView.setAdapter(mOrderAdapter);
        //上下拉加载样式
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.setLoadingListener(new LoadListenter());
        //广播监听刷新待收货订单
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.OrderUpdate");
        // A local broadcast with action "android.intent.action.OrderUpdate" makes this tab refetch
        // through LoadDate.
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
        // Pairs with the registration in init, so no broadcast reaches LoadDate after the view is
        // destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mOrderUpdateReceiver);
    }

    /**
     * initData performs an initial LoadDate, and onFragmentVisibleChange can issue another request
     * when the tab shows.
     */
    @Override
    protected void initData() {
        LoadDate();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        // When the tab becomes visible it requests page 1 straight from the presenter, skipping
        // the saved-login check in LoadDate.
        if (isVisibleToUser) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", SPUtils.get(getContext(), "token", String.class));
            map.put("page_index", nextPage);
            map.put("page_size", PageSize);
            map.put("type", "3");
            mPresenter.GetOrderList(map);
        }
    }

    /**
     * The loading callbacks do nothing here, so this tab never shows a progress dialog while a
     * request runs.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errMsg) {
        // No dialog is dismissed here. The list and the empty-order view are hidden, so only the
        // error state and its retry remain visible.
        showToast(errMsg);
        multipleLayout.showError();
        mRecyclerView.setVisibility(View.GONE);
        rl_order_no.setVisibility(View.GONE);
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void loadDatas(Object datas) {
        // An OrderBean rebuilds the rows; a BaseModel shows its errmsg and refetches through
        // LoadDate. Other objects are ignored.
        if (datas instanceof OrderBean) {
            OrderBean bean = (OrderBean) datas;
            // getList() must be non-null. An empty list shows the empty-order view and hides the
            // list, but leaves the previous rows in helper.
            if (bean != null && bean.getList().size() > 0) {
                // Clearing first makes every reply a full replacement of the rows.
                helper.clearAll();
                multipleLayout.showContent();
                mRecyclerView.setVisibility(View.VISIBLE);
                rl_order_no.setVisibility(View.GONE);
                //构造并完善Item内部结构
                for (OrderBean.ListBean model : bean.getList()) {
                    OrderHeader orderHeader = new OrderHeader();
                    OrderFooter orderFooter = new OrderFooter();
                    //Header
                    orderHeader.setOrderCode(model.getOrder_no());
                    orderHeader.setOrderState(model.getStatusname());
                    // Row types 1, 2 and 3 mark header, content and footer; for example, one order
                    // with three goods lines yields five rows.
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
                    orderFooter.setOrderFooterButtonLeft("查看订单");
                    // The center label and event are set to null, so only the left detail button
                    // and the right return button carry actions; OrderAdapter decides how a null
                    // button is drawn.
                    orderFooter.setOrderFooterButtonCenter(null);
                    orderFooter.setOrderFooterButtonRight("退货");
                    orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_DETAIL_BTN);
                    orderFooter.setOrderFooterButtonCenterEvent(null);
                    orderFooter.setOrderFooterButtonRightEvent(EventBus.ORDER_RETURN_BTN);
                    orderFooter.setOrderCode(model.getOrder_no());
                    // The order number and id are copied onto the footer because the click handler
                    // and RefundsActivity receive only the footer.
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
            // position indexes helper's flat rows, and the row is cast to OrderContent, so only
            // content rows (type 2) may be passed here.
            MultipleTypeDataHelper.MultipleTypeData data = helper.getDatas().get(position);
            OrderContent orderContent = (OrderContent) data.getData();
            Bundle bundle = new Bundle();
            // For example, goods id 7 gives H5BASEURL + "/goods/show-7.html", opened with
            // BackEvent "false".
            bundle.putString("jumpUrl", Contants.H5BASEURL + "/goods/show-" + orderContent.getOrderGoodId() + ".html");
            bundle.putString("title", "商品详情");
            bundle.putString("BackEvent", "false");
            startActivity(MainWebViewActivity.class, bundle);
        }

        @Override
        public void onItemClick(Integer event, OrderFooter bean) {
            // Only the detail and return codes are handled, so a footer event with any other value
            // does nothing.
            if (event == EventBus.ORDER_DETAIL_BTN) {
                mtempEvent = EventBus.ORDER_DETAIL_BTN;
                Bundle bundle = new Bundle();
                bundle.putString("OrderId", bean.getOrderId());
                startActivity(OrderDetaileActivity.class, bundle);
            } else if (event == EventBus.ORDER_RETURN_BTN) {
                mtempEvent = EventBus.ORDER_RETURN_BTN;
                Bundle bundle = new Bundle();
                // The whole footer is passed under key "bean", so OrderFooter is Serializable, as
                // putSerializable requires.
                bundle.putSerializable("bean", bean);
                startActivity(RefundsActivity.class, bundle);
            }
        }
    }

    /**
     * 添加下拉刷新监听
     */
    public class LoadListenter implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // After 2000 ms it calls LoadDate and ends the refresh animation right after that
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
            // Load-more re-requests the same first page, and the reply replaces the rows, so
            // nothing is appended.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LoadDate();
                    mRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }
    }
}
