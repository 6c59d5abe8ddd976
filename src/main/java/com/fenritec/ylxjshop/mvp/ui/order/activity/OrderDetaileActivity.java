/*
 * Shows one order's details. loadNewData reads the order id from the launching intent and asks
 * OrderPresenter for details, using the saved token. loadDatas then fills the fixed text views
 * from each order record and rebuilds the header, goods and footer rows of the recycler list in
 * MultipleTypeDataHelper. Footer buttons cancel the order through the presenter, open payment in a
 * web view, or open RefundsActivity. A reply that is a BaseModel but not an OrderDetails is shown
 * as a message, triggers a reload and broadcasts an OrderUpdate intent. Errors swap the content
 * for MultipleLayout's error state, whose retry reloads.
 */
package com.fenritec.ylxjshop.mvp.ui.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.common.EventBus;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.OrderDetails;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.order.adapter.OrderAdapter;
import com.fenritec.ylxjshop.mvp.ui.order.model.MultipleTypeDataHelper;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderContent;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderFooter;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderHeader;
import com.fenritec.ylxjshop.mvp.ui.order.presenter.OrderPresenter;
import com.fenritec.ylxjshop.mvp.ui.order.view.OrderDetailsView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.HashMap;

import king.bird.multipleview.MultipleLayout;

/**
 * 订单详情
 */
public class OrderDetaileActivity extends BaseActivity<OrderPresenter> implements OrderDetailsView {


    @Bind(R.id.ll_order_detail)
    private ScrollView ll_order_detail;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.tv_goods_username)
    private TextView tv_goods_username;
    @Bind(R.id.tv_goods_iphone)
    private TextView tv_goods_iphone;
    @Bind(R.id.tv_goods_email)
    private TextView tv_goods_email;
    @Bind(R.id.tv_goods_bill)
    private TextView tv_goods_bill;
    @Bind(R.id.tv_goods_remarks)
    private TextView tv_goods_remarks;
    @Bind(R.id.tv_goods_payment)
    private TextView tv_goods_payment;
    @Bind(R.id.tv_goods_amount)
    private TextView tv_goods_amount;
    @Bind(R.id.tv_goods_taxes)
    private TextView tv_goods_taxes;
    @Bind(R.id.tv_goods_extra)
    private TextView tv_goods_extra;
    @Bind(R.id.tv_goods_realAmount)
    private TextView tv_goods_realAmount;
    @Bind(R.id.tv_goods_points)
    private TextView tv_goods_points;
    @Bind(R.id.tv_goods_addressDetails)
    private TextView tv_goods_addressDetails;
    @Bind(R.id.tv_goods_coupon_amount)
    private TextView tv_goods_coupon_amount;
    @Bind(R.id.tv_goods_bill_code)
    private TextView tv_goods_bill_code;

    @Bind(R.id.rv_goods_details)
    private RecyclerView rv_goods_details;
    @Bind(R.id.order_detaile_layout)
    private MultipleLayout multipleLayout;
    private OrderAdapter orderAdapter;
    /**
     * Holds the typed rows the adapter shows. onClickItem indexes the same list by adapter
     * position, so the two must stay in step.
     */
    private MultipleTypeDataHelper helper = new MultipleTypeDataHelper();
    private Integer mposition;
    /**
     * Event code of the most recent footer button tap; 0 until one is tapped.
     */
    private Integer mtempEvent = 0;
    @Bind(R.id.tv_pays_time)
    private TextView tv_pays_time;
    @Bind(R.id.rl_pay_time)
    private RelativeLayout rl_pay_time;
    @Bind(R.id.tv_Invoices_number)
    private TextView tv_Invoices_number;
    @Bind(R.id.rl_Invoice_number)
    private RelativeLayout rl_Invoice_number;
    @Bind(R.id.tv_logistics_infos)
    private TextView tv_logistics_infos;
    @Bind(R.id.rl_logistics_info)
    private RelativeLayout rl_logistics_info;
    /**
     * The presenter gets this activity as its view, so replies come back to loadDatas and
     * showError.
     */
    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detaile;
    }

    /**
     * promptDialog is created only by showLoading, so it may still be null here.
     */
    @Override
    public void hideLoading() {
        if (promptDialog!=null){
            promptDialog.dismiss();
        }
    }

    @Override
    protected void init() {
        mTitleText.setText("订单详情");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        // Retry on the error layout re-requests the same order id.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNewData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is built over helper's rows; loadDatas fills them later and then calls
        // notifyDataSetChanged.
        orderAdapter = new OrderAdapter(this, helper.getDatas());
        rv_goods_details.setLayoutManager(linearLayoutManager);
        rv_goods_details.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            // These fields are reused across clicks but reassigned before each use.
            HashMap<String,Object> hashMap;
            Bundle bundle;
            StringBuilder stringBuilder;
            @Override
            public void onClickItem(Integer postion) {
                //跳转商品详情
                OrderContent content= (OrderContent) helper.getDatas().get(postion).getData();
                bundle=new Bundle();
                stringBuilder=new StringBuilder();
                stringBuilder.append(Contants.H5BASEURL).append("/goods/show-")
                        .append(content.getOrderGoodId())
                        .append(".html");
                bundle.putString("jumpUrl", stringBuilder.toString());
                bundle.putString("title", "商品详情");
                // The goods page gets BackEvent "false", while the payment page below gets "true".
                bundle.putString("BackEvent", "false");
                startActivity(MainWebViewActivity.class,bundle);
            }

            @Override
            public void onItemClick(Integer event, OrderFooter data) {
                if(event== EventBus.ORDER_CANCEL_BTN){
                    mtempEvent=EventBus.ORDER_CANCEL_BTN;
                    //点击取消订单按钮
                    hashMap=new HashMap<>();
                    // Cancelling needs the stored token plus the footer's order code; the
                    // presenter's reply then arrives in loadDatas.
                    hashMap.put("token", SPUtils.get(OrderDetaileActivity.this,"token",String.class));
                    hashMap.put("order_no",data.getOrderCode());
                    mPresenter.CancelOrder(hashMap);

                }else if(event==EventBus.ORDER_TOPAY_BTN){
                    mtempEvent=EventBus.ORDER_TOPAY_BTN;
                    bundle=new Bundle();
                    stringBuilder=new StringBuilder();
                    // For order code ABC the URL ends in
                    // "/payment.html?action=confirm&order_no=ABC".
                    stringBuilder.append(Contants.H5BASEURL).append("/payment.html?action=confirm&order_no=").append(data.getOrderCode()).append("");
                    bundle.putString("jumpUrl", stringBuilder.toString());
                    bundle.putString("BackEvent", "true");
                    bundle.putString("title", "支付订单");
                    startActivity(MainWebViewActivity.class,bundle);
                    //点击支付订单
                }else if(event==EventBus.ORDER_RETURN_BTN){
                    //退货
                    mtempEvent=EventBus.ORDER_RETURN_BTN;
                    bundle=new Bundle();
                    // The whole footer goes to RefundsActivity. putSerializable requires
                    // OrderFooter to be Serializable.
                    bundle.putSerializable("bean",data);
                    startActivity(RefundsActivity.class,bundle);
                }

            }
        });
    }

    @Override
    protected void initData() {
            // The first load uses the same path as retry and post-action refresh.
            loadNewData();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    /**
     * 加载数据
     * @param object
     */
    @Override
    public void loadDatas(Object object) {
        // Both the order details and replies to actions such as cancel arrive here; the runtime
        // type chooses the branch.
        if(object instanceof OrderDetails){
            OrderDetails mOrderDetails= (OrderDetails) object;
            if(mOrderDetails!=null){
                // If either list is empty, nothing changes: the old rows and visibility stay as
                // they were.
                if(mOrderDetails.getList().size()<= 0 || mOrderDetails.getGoods().size()<=0){
                    return;
                }

                // Clearing first keeps a reload from appending a second copy of every row.
                helper.clearAll();
                ll_order_detail.setVisibility(View.VISIBLE);
                multipleLayout.showContent();

                // The text views are overwritten for each record, so the last record's values stay
                // on screen. Each record adds one header, every goods row and one footer: 2
                // records and 3 goods give 10 rows.
                for(OrderDetails.ListBean orderlist:mOrderDetails.getList()){
                    tv_goods_username.setText(orderlist.getAccept_name());//收货人姓名
                    tv_goods_addressDetails.setText(orderlist.getAddr());//收货人地址
                    tv_goods_iphone.setText(orderlist.getTel());//收货人联系方式
                    tv_goods_email.setText(orderlist.getEmail());//收货人邮箱
                    tv_goods_bill.setText(orderlist.getInvoice());//发票类型
                    tv_goods_remarks.setText(orderlist.getRemark());//备注
                    tv_goods_payment.setText(orderlist.getPayment());//支付方式
                    tv_goods_amount.setText(orderlist.getReal_amount());//金额
                    tv_goods_taxes.setText(orderlist.getTax());//税额
                    tv_goods_extra.setText(orderlist.getExpress_fee());//配送费用
                    tv_goods_realAmount.setText(orderlist.getPayment_fee());//支付费用
                    tv_goods_points.setText(orderlist.getPoint());//积分
                    tv_goods_bill_code.setText(orderlist.getInvoice_no());//发票代码
                    // The coupon string is parsed and its sign dropped, so "-5.00" shows as "5.0".
                    tv_goods_coupon_amount.setText(String.valueOf( Math.abs(Double.valueOf(orderlist.getCoupon_amount()))));//优惠金额
                    // The pay-time row is hidden when the order has no pay time.
                    if(!StrUtil.isEmpty(orderlist.getPaytime())){
                        rl_pay_time.setVisibility(View.VISIBLE);
                        tv_pays_time.setText(orderlist.getPaytime());
                    }else{
                        rl_pay_time.setVisibility(View.GONE);
                    }
                    // Express and logistics texts are only set when non-empty; otherwise the
                    // earlier text remains.
                    if(!StrUtil.isEmpty(orderlist.getExpress())){
                        tv_Invoices_number.setText(orderlist.getExpress());
                    }
                    if(!StrUtil.isEmpty(orderlist.getExpressinfo())){
                        tv_logistics_infos.setText(orderlist.getExpressinfo());
                    }
                    OrderHeader orderHeader=new OrderHeader();
                    orderHeader.setOrderCode(orderlist.getOrder_no());
                    orderHeader.setOrderState(orderlist.getStatusname());
                    // Row type codes: 1 is a header, 2 a goods row and 3 a footer.
                    helper.add(1, orderHeader);
                    for(OrderDetails.GoodsBean bean:mOrderDetails.getGoods()){
                        OrderContent orderContent=new OrderContent();
                        orderContent.setOrderGoodId(bean.getGoods_id());
                        orderContent.setOrderContentImg(bean.getImg_url());
                        orderContent.setOrderContentPrice(bean.getGoods_price());
                        orderContent.setOrderContentTitle(bean.getGoods_title());
                        orderContent.setOrderContentQuantity(bean.getQuantity());
                        helper.add(2, orderContent);
                    }
                    OrderFooter orderFooter=new OrderFooter();
                    orderFooter.setOrderFooterAddTime(orderlist.getAdd_time());
                    // An order amount of 99.00 shows as "￥99.00元".
                    orderFooter.setOrderFooterRealAmount("￥"+orderlist.getOrderamount()+"元");
                    orderFooter.setOrderCode(orderlist.getOrder_no());
                    orderFooter.setOrderId(orderlist.getOrder_id());
                    // The status text chooses the footer buttons. Awaiting payment gets cancel on
                    // the left and pay on the right, with their event codes, so onItemClick knows
                    // which action to run.
                    if(orderlist.getStatusname().equals("待付款")){           //待付款状态
                        //可以点击 取消订单/ 去付款
                        orderFooter.setOrderFooterButtonLeft("取消订单");
                        orderFooter.setOrderFooterButtonRight("去付款");
                        orderFooter.setOrderFooterButtonCenter(null);
                        orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_CANCEL_BTN);
                        orderFooter.setOrderFooterButtonRightEvent(EventBus.ORDER_TOPAY_BTN);
                        orderFooter.setOrderFooterButtonCenterEvent(null);
                    }else if (orderlist.getStatusname().equals("待发货")){     //待发货状态
                        //可以点击 退货
                        orderFooter.setOrderFooterButtonRight(null);
                        orderFooter.setOrderFooterButtonCenter(null);
                        orderFooter.setOrderFooterButtonLeft("退货");
                        orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_RETURN_BTN);
                        orderFooter.setOrderFooterButtonCenterEvent(null);
                        orderFooter.setOrderFooterButtonRightEvent(null);
                    }else if(orderlist.getStatusname().equals("待收货")){         //待收货状态
                        //可以点击 退货
                        rl_Invoice_number.setVisibility(View.VISIBLE);
                        rl_logistics_info.setVisibility(View.VISIBLE);

                        orderFooter.setOrderFooterButtonRight(null);
                        orderFooter.setOrderFooterButtonCenter(null);
                        orderFooter.setOrderFooterButtonLeft("退货");
                        orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_RETURN_BTN);
                        orderFooter.setOrderFooterButtonCenterEvent(null);
                        orderFooter.setOrderFooterButtonRightEvent(null);
                    }else if(orderlist.getStatusname().equals("已完成")){         //已完成状态
                        //可以点击 退货
                        rl_Invoice_number.setVisibility(View.VISIBLE);
                        rl_logistics_info.setVisibility(View.VISIBLE);
                        orderFooter.setOrderFooterButtonRight(null);
                        orderFooter.setOrderFooterButtonCenter(null);
                        orderFooter.setOrderFooterButtonLeft("退货");
                        orderFooter.setOrderFooterButtonLeftEvent(EventBus.ORDER_RETURN_BTN);
                        orderFooter.setOrderFooterButtonCenterEvent(null);
                        orderFooter.setOrderFooterButtonRightEvent(null);
                    }else if(orderlist.getStatusname().equals("已取消")){         //已取消状态
                        //按钮不显示
                    }
                    helper.add(3, orderFooter);
                }
                // The adapter is told only after every row is added.
                orderAdapter.notifyDataSetChanged();
            }

        }else  if(object instanceof BaseModel){
            showError(((BaseModel) object).getErrmsg());
            loadNewData();
            // The same OrderUpdate intent is sent both locally and system-wide, so receivers
            // registered either way hear that the order changed.
            Intent intent = new Intent("android.intent.action.OrderUpdate");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            sendBroadcast(intent);
        }

    }

    /**
     * 接口回参的错误提示
     * @param object
     */
    @Override
    public void onErrorCode(Object object) {

    }

    /**
     * 单击事件的逻辑操作
     * @param v
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Back closes only this activity.
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right: //回主页
                // Home closes activities back to MainActivity.
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 接口错误的Toast提示
     * @param errMsg
     */
    @Override
    public void showError(String errMsg) {
        // Error text also means the loading dialog is no longer needed.
        if (promptDialog!=null){
            promptDialog.dismiss();
        }
        showToast(errMsg);
        // Content gives way to the error layout, whose retry calls loadNewData.
        multipleLayout.showError();
        ll_order_detail.setVisibility(View.GONE);
    }

    /**
     * 加载框
     */

    @Override
    public void showLoading() {
        // One dialog is created on first use and then reused for later loads.
        if(promptDialog==null){
            promptDialog =new PromptDialog(this);
        }
        promptDialog.showLoading("加载中...",true);
    }

    public void toast(String errMsg) {
    }
    /**
     * 获取传递的详情id
     */
    public void loadNewData(){
        // The launching intent must carry extras holding an "OrderId" string; it is sent as
        // order_id with the stored token.
        String orderId=getIntent().getExtras().getString("OrderId");
        HashMap<String,Object> data=new HashMap<>();
        data.put("order_id",orderId);
        data.put("token",SPUtils.get(this,"token",String.class));
        mPresenter.GetOrderDetails(data);
    }

}
