/*
 * Shows the signed-in user's delivery addresses in a swipe-menu list and lets them add an address,
 * edit one, set one as the default or delete one. Every list load goes through addNewData, which
 * builds a request from the stored token and user and hands it to the presenter; results come back
 * through loadDatas, showError or onErrorCode, which switch the MultipleLayout between content,
 * empty and error states. A local broadcast, the retry button, load-more and any plain BaseModel
 * reply all call addNewData again, so the list is re-fetched after each change. The backing list
 * field is shared by the adapter and the swipe-menu handler, which indexes into it by adapter
 * position.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.DeliveryAddress;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.AddressAdapter;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.PopupDialog;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SpaceItemDecoration;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

public class AddressActivity  extends BaseActivity<VipPresenter> implements VipView,OnItemMenuClickListener {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.rl_no_address)
    private RelativeLayout mNoaddress;

    @Bind(R.id.address_layout)
    private MultipleLayout multipleLayout;

    @Bind(R.id.vip_addr_list)
    private SwipeRecyclerView xRecyclerView;

    private AddressAdapter madapter;

    /**
     * Holds the rows shown by the adapter; onItemClick reads entries by adapter position, so it
     * must stay in the same order as the adapter's content.
     */
    private List<DeliveryAddress.DeliveryAddressList> list = new ArrayList<>();

    private LocalBroadcastManager broadcastManager;

    private ItemViewListClickReceiver mItemViewListClickReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }


    @Override
    protected void init() {
        mTitleText.setText(R.string.vip_address);
        mTitleLeft.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mTitleRight.setBackgroundResource(R.drawable.ic_addaddr);
        mNoaddress.setOnClickListener(this);
        // The retry button in the error state re-runs the same list request as the first load.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewData();
            }
        });
        madapter = new AddressAdapter(this,list);
        xRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        xRecyclerView.setOnItemMenuClickListener(this);
        xRecyclerView.setItemViewSwipeEnabled(false); //关闭Item侧滑删除
        // Load-more is enabled, but each request asks for page 1 with up to 100 rows, so load-more
        // re-fetches the same list rather than adding a new page.
        xRecyclerView.useDefaultLoadMore();
        xRecyclerView.addItemDecoration(new SpaceItemDecoration(15)); // item间距
        xRecyclerView.setLoadMoreListener(mLoadMoreListener);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(madapter);

    }

    @Override
    protected void initData() {
        // Fetches the list before the receiver is registered; the receiver is removed in
        // onDestroy.
        addNewData();
        // 绑定广播接收者
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only this local action triggers a reload; other screens must send it through
        // LocalBroadcastManager for the list to refresh.
        intentFilter.addAction("android.intent.action.AddressUpdate");  //收货地址更新
        mItemViewListClickReceiver = new ItemViewListClickReceiver();
        broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    //收到地址更新广播后刷新列表
    class ItemViewListClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            addNewData();
        }
    }

    /**
     * Sends nothing when the stored token is empty, so the list keeps whatever it already shows.
     */
    public void addNewData() {
        LoginBean.UserModel bean = SPUtils.get(this,"LoginBean", LoginBean.UserModel.class);
        String token = SPUtils.get(this,"token",String.class);
        if(!StrUtil.isEmpty(token)){
            HashMap<String,Object> map = new HashMap<>();
            map.put("token",token);
            map.put("page_size","100");
            map.put("page_index","1");
            // The user filter is built as text, for example a stored user id of 42 gives
            // "user_id=42".
            map.put("strwhere","user_id="+bean.getId());
            mPresenter.GetUserAddrList(map);
        }
    }

    SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Waits 1000 ms, re-requests the list and then marks the load-more footer as finished.
            xRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addNewData();
                    xRecyclerView.loadMoreFinish(false, true);
                }
            }, 1000);
        }
    };

    /**
     * Waits 1000 ms and then re-requests the list the same way as the first load.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            xRecyclerView.postDelayed(new Runnable() {
                @Override public void run() {
                    addNewData();
                }
            }, 1000);
        }
    };


    private SwipeMenuCreator swipeMenuCreator =  new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 1. MATCH_PARENT 自适应高度，保持和内容一样高；也可以指定菜单具体高度，也可以用WRAP_CONTENT。
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            SwipeMenuItem setDefaultItem = new SwipeMenuItem(AddressActivity.this).setText("设置默认")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setBackground(R.color.order_item_header_lift_title)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Menu items are added in this order, so SwipeMenuBridge.getPosition() returns 0 for
            // set default, 1 for edit and 2 for delete; onItemClick depends on this order.
            rightMenu.addMenuItem(setDefaultItem); // 添加一个按钮到右侧菜单。

            SwipeMenuItem editItem = new SwipeMenuItem(AddressActivity.this).setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setBackground(R.color.order_item_header_right_title)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(editItem); // 添加一个按钮到右侧菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(AddressActivity.this).setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setBackground(R.color.pressed_icon_color)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };


    @Override
    public void loadDatas(Object object) {
        // DeliveryAddress is checked first, so an address-list reply never reaches the BaseModel
        // branch even if it is a BaseModel subclass.
        if( object instanceof DeliveryAddress){
            DeliveryAddress bean = (DeliveryAddress) object;
            // A non-empty list replaces the old rows; an empty list shows the clickable "no
            // address" panel in place of the list.
            if(bean!=null&&bean.getList().size()>0){
                list.clear();
                multipleLayout.showContent();
                mNoaddress.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                for (DeliveryAddress.DeliveryAddressList model : bean.getList()){
                    list.add(model);
                }
                // A new adapter is built over the same list object and attached again, so the view
                // redraws from the refilled rows.
                madapter = new AddressAdapter(this,list);
                xRecyclerView.setAdapter(madapter);
                madapter.notifyDataSetChanged();
            }else{
                multipleLayout.showContent();
                xRecyclerView.setVisibility(View.GONE);
                mNoaddress.setVisibility(View.VISIBLE);
            }
        }else if(object instanceof BaseModel){
            // A plain status reply, such as the answer to set-default or delete, shows its message
            // and then re-fetches the list so the change appears.
            multipleLayout.showContent();
            mNoaddress.setVisibility(View.GONE);
            xRecyclerView.setVisibility(View.VISIBLE);
            showToast(((BaseModel) object).getErrmsg());
            addNewData();
        }
    }

    /**
     * Records which swipe-menu action was last triggered, as a string tag set just before the
     * matching request or screen change.
     */
    public String mEvent = "";

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            //返回
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
            // The add button in the title bar and the empty-list panel both open the add screen
            // with Type "1".
            case R.id.rl_no_address:
                Bundle bundle = new Bundle();
                bundle.putString("Type","1");
                startActivity(AddAddressActivity.class,bundle);
                break;
        }
    }

    public void toast(String errMsg) {

    }

    @Override
    public void showError(String errs) {
        // Closes the loading dialog first so the error toast and error layout are not left behind
        // it.
        if(promptDialog!=null){
            promptDialog.dismiss();
        }
        showToast(errs);
        // Shows the error state and hides both the list and the empty panel; its retry button
        // calls addNewData.
        multipleLayout.showError();
        xRecyclerView.setVisibility(View.GONE);
        mNoaddress.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Builds the dialog once and reuses it for later loads.
        if(promptDialog==null){
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading("加载中...",false);
    }

    @Override
    public void hideLoading() {
        if(promptDialog!=null){
            promptDialog.dismiss();
        }
    }

    @Override
    public void onErrorCode(Object object) {
        // Shows the same error state as showError, without a toast.
        multipleLayout.showError();
        xRecyclerView.setVisibility(View.GONE);
        mNoaddress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks guard against onDestroy running before initData registered the receiver.
        if(broadcastManager!=null&&mItemViewListClickReceiver!=null){
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // Closes the swipe menu before acting so the row returns to its normal position.
        menuBridge.closeMenu();
        // 菜单在Item中的Position：
        int menuPosition = menuBridge.getPosition();
        if(menuPosition==0){
            mEvent="VIP_ADDRESS_DEFINE_BTN";
            HashMap<String,Object> map = new HashMap<>();
            map.put("token", SPUtils.get(getBaseContext(),"token",String.class));
            // Sets the default address by the id of the row at adapterPosition in the list field.
            map.put("id",list.get(adapterPosition).getId());
            mPresenter.SetDeFaultVipUserAddr(map);
        }else if(menuPosition==1){
            mEvent="VIP_ADDRESS_EDIT_BTN";
            Bundle bundle = new Bundle();
            // Type "0" with the serialized row opens the add screen in edit mode, where "1" is
            // used for a new address.
            bundle.putString("Type","0");
            bundle.putString("title","编辑收货地址");
            bundle.putSerializable("UserAddress",list.get(adapterPosition));
            startActivity(AddAddressActivity.class,bundle);
        }else if(menuPosition==2){
            // Delete only sends its request after the user confirms in the dialog; the cancel
            // button does nothing.
            PopupDialog.create(this,
                    "温馨提示",
                    "是否确定删除",
                    "确定", new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            mEvent="VIP_ADDRESS_DELETE_BTN";
                            HashMap<String,Object> map = new HashMap<>();
                            map.put("token", SPUtils.get(getBaseContext(),"token",String.class));
                            // The delete request sends the address id under the key "checkId", not
                            // "id" as set-default does.
                            map.put("checkId",list.get(adapterPosition).getId());
                            mPresenter.DeleteVipUserAddr(map);
                        }
                    },
                    "取消", new View.OnClickListener() {
                        @Override public void onClick(View v) {

                        }
                    },
                    false,
                    false,
                    false
            ).show();
        }
    }
}
