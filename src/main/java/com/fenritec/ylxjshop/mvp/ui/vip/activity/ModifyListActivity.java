/*
 * Lists the entries returned by VipPresenter.GetModifyList and opens ModifyDetailActivity for a
 * tapped one. loadNewData is the single fetch path: the initial load, retry, pull-to-refresh,
 * load-more and the local "action.Refresh.ModifyList" broadcast all call it, and each request asks
 * for page 1 with 100 entries. The result arrives in loadDatas, which either refills the shared
 * list that ModifyAdapter renders or shows the empty view. The broadcast receiver is registered in
 * initData and removed in onDestroy.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.VipModifyInfos;
import com.fenritec.ylxjshop.mvp.ui.home.activty.ModifyActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.ModifyAdapter;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

public class ModifyListActivity extends BaseActivity<VipPresenter> implements VipView<VipModifyInfos> {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    //加载布局
    @Bind(R.id.modifyList_layout)
    private MultipleLayout multipleLayout;

    //数据列表
    @Bind(R.id.vip_modify_list)
    private XRecyclerView xRecyclerView;
    //适配器
    private ModifyAdapter madapter;

    @Bind(R.id.rl_collect_no)
    private RelativeLayout rl_collect_no;

    /**
     * Assigned in initData, so it stays null until that has run; onDestroy uses it to unregister
     * the receiver.
     */
    public LocalBroadcastManager broadcastManager = null;
    /**
     * Shared with ModifyAdapter, which is given this same instance, so updates clear and refill it
     * in place.
     */
    private List<VipModifyInfos.ModifyInfo> list = new ArrayList<>();
    public String mEvent = "";

    /**
     * Any broadcast matching the filter registered in initData reloads the list, so another screen
     * can ask this one to refresh.
     */
    private BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadNewData();
        }
    };

    private void loadNewData(){
        String token = SPUtils.get(this,"token",String.class);
        // With no saved token no request is sent, and the screen keeps whatever it showed before.
        if (StrUtil.isEmpty(token)) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("token",token);
        // Fixed to page 1 with 100 entries, so every reload replaces the list rather than
        // extending it.
        params.put("page_size","100");
        params.put("page_index","1");
        mPresenter.GetModifyList(params);

    }
    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_list;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        mTitleText.setText(R.string.vip_dismant);
        mTitleLeft.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNewData();
            }
        });
        // The right title button gets this icon, and onClickEvent makes it open ModifyActivity.
        mTitleRight.setBackgroundResource(R.drawable.ic_ranqibaoxiu);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(25);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Both pull-to-refresh and load-more go through LoadListenter.
        xRecyclerView.setLoadingListener(new LoadListenter());
        madapter = new ModifyAdapter(this,list);
        madapter.setOnItemClickListener(new ModifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The entry's id is passed under "OrderId"; position indexes list directly.
                bundle.putSerializable("OrderId",list.get(position).getId());
                startActivity(ModifyDetailActivity.class,bundle);
            }
        });
        xRecyclerView.setAdapter(madapter);

    }

    @Override
    protected void initData() {
        // Registration here pairs with the unregister in onDestroy.
        loadNewData();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.Refresh.ModifyList");
        broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_text:
                break;
            case R.id.title_right:
                startActivity(ModifyActivity.class);
                break;
            default:break;
        }
    }

    public void toast(String msg) {

    }

    @Override
    public void hideLoading() {
        if(promptDialog != null){
            promptDialog.dismiss();
        }
    }

    /**
     * No action is taken for an error-code result; in this class only showError switches to the
     * error view.
     */
    @Override
    public void onErrorCode(VipModifyInfos vipModifyInfos) {

    }

    @Override
    public void showError(String msg) {
        if(promptDialog != null){
            promptDialog.dismiss();
        }
        multipleLayout.showError();
        showToast(msg);
    }

    @Override
    public void loadDatas(VipModifyInfos vipModifyInfos) {
        // A null or empty list counts as no data: the empty view is shown, and the previous
        // entries stay in list while the list view is hidden.
        if(vipModifyInfos.getList()!=null && vipModifyInfos.getList().size()>0){
            list.clear();
            list.addAll(vipModifyInfos.getList());
            multipleLayout.showContent();
            rl_collect_no.setVisibility(View.GONE);
            xRecyclerView.setVisibility(View.VISIBLE);
            madapter.notifyDataSetChanged();
        }else{
            multipleLayout.showContent();
            rl_collect_no.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoading() {
        if(promptDialog == null){
            promptDialog = new PromptDialog(this);
        }
        // The dialog is created on first use and reused by later calls; hideLoading and showError
        // skip it if it was never created.
        promptDialog.showLoading("加载中...", false);
    }

    public class LoadListenter implements XRecyclerView.LoadingListener{
        public LoadListenter() {

        }

        @Override
        public void onLoadMore() {
            // The Handler posts to the thread that created it. The reload waits 2000 ms, and
            // loadMoreComplete is called right after the request is issued, not when its response
            // arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewData();
                    xRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh works the same way: page 1 is requested again after 2000 ms, and the
            // refresh header is closed right after the request is issued.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewData();
                    xRecyclerView.refreshComplete();
                }
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData, so a destroyed activity no longer reloads
        // when the broadcast is sent.
        if(mItemViewListClickReceiver != null){
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
    }
}
