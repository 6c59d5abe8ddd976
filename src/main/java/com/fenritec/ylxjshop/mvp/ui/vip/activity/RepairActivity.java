/*
 * Lists the user's gas repair requests in a pull-to-refresh list and opens the detail screen for a
 * tapped entry. Every load goes through loadNewData, which asks VipPresenter for the first page of
 * up to 100 records using the saved token. The presenter answers in loadDatas, which replaces the
 * shared list and toggles between the list and an empty-state view. A reload is triggered at
 * start, by the status view's retry button, by pull-down and load-more, and by the local
 * "action.Refresh.List" broadcast. That broadcast receiver is registered in initData and released
 * in onDestroy.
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
import com.fenritec.ylxjshop.mvp.entity.VipRepairInfos;
import com.fenritec.ylxjshop.mvp.ui.home.activty.DeviceRepairActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.RepairAdapter;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

/**
 * 煤气报修列表页面
 */

public class RepairActivity extends BaseActivity<VipPresenter> implements VipView<VipRepairInfos> {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    /*列表控件*/
    @Bind(R.id.vip_repair_list)
    private XRecyclerView xRecyclerView;
    @Bind(R.id.rl_collect_no)
    private RelativeLayout rl_collect_no;
    @Bind(R.id.modifyList_layout)
    private MultipleLayout multipleLayout;
    /*列表控件*/

    private RepairAdapter madapter;
    /**
     * Backing list shared with RepairAdapter. loadDatas refills it in place and then notifies the
     * adapter, so it must never be replaced by a new list object.
     */
    private List<VipRepairInfos.RepairInfo> list = new ArrayList<>();

    /**
     * Set in initData; onDestroy relies on it to unregister the receiver.
     */
    public LocalBroadcastManager broadcastManager = null;

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_list;
    }

    @Override
    protected void init() {
        mTitleText.setText(R.string.vip_repair);
        mTitleLeft.setOnClickListener(this);
        // The title text gets the click listener too, but onClickEvent has no case for it, so
        // tapping it does nothing.
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);

        //设置状态页面点击页面刷新数据
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNewData();
            }
        });

        //右上角切换
        mTitleRight.setBackgroundResource(R.drawable.ic_ranqibaoxiu);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(25);//加载中动画样式
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        xRecyclerView.setLoadingListener(new RepairActivity.LoadListenter());
        madapter = new RepairAdapter(this, list);
        // The position indexes the shared list; the tapped record's id is passed to
        // RepairDetailActivity under the key "OrderId".
        madapter.setOnItemClickListener(new RepairAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("OrderId", list.get(position).getId());
                startActivity(RepairDetailActivity.class, bundle);
            }
        });
        xRecyclerView.setAdapter(madapter);
    }

    @Override
    protected void initData() {
        // Loads the list first, then subscribes to refresh broadcasts so other screens can ask
        // this list to reload.
        loadNewData();

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // 添加刷新列表的 action
        intentFilter.addAction("action.Refresh.List");
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }


    /**
     * 刷新数据
     */
    public void loadNewData() {
        // Without a saved token no request is sent, so the list keeps whatever it last showed and
        // no loading dialog appears.
        String token = SPUtils.get(this, "token", String.class);
        if (!StrUtil.isEmpty(token)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", token);
            // Always requests page 1 of size 100, so load-more fetches the same first page again
            // rather than the next one.
            params.put("page_size", "100");
            params.put("page_index", "1");
            mPresenter.GetRepairList(params);
        }

    }


    /**
     * 收到刷新广播后重新加载列表
     */
    private android.content.BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNewData();
        }
    };

    @Override
    public void loadDatas(VipRepairInfos vipRepairInfos) {
        // Non-empty result: clear the list and refill it with the response. Empty or null result:
        // the empty-state view is shown and the list is hidden, but its old items are kept.
        if (vipRepairInfos.getList() != null && vipRepairInfos.getList().size() > 0) {
            list.clear();
            multipleLayout.showContent();
            rl_collect_no.setVisibility(View.GONE);
            xRecyclerView.setVisibility(View.VISIBLE);
            list.addAll(vipRepairInfos.getList());
            madapter.notifyDataSetChanged();
        } else {
            multipleLayout.showContent();
            rl_collect_no.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onErrorCode(VipRepairInfos vipRepairInfos) {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right: //跳转设备报修
                startActivity(DeviceRepairActivity.class);
                break;
        }
    }

    @Override
    public void showLoading() {

        // The dialog is created once and reused for later loads.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(RepairActivity.this);
        }
        promptDialog.showLoading("加载中...", false);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        // Switches the status layout to its error state, whose retry button calls loadNewData.
        multipleLayout.showError();
        showToast(errorMsg);

    }

    public void toast(String msg) {

    }


    /**
     * 滑动监听
     */
    public class LoadListenter implements XRecyclerView.LoadingListener {

        /**
         * Both handlers wait 2000 ms on a Handler built on the calling thread's looper, then send
         * the request. They stop the indicator right after sending it, not when loadDatas later
         * receives the result.
         */
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewData();
                    xRecyclerView.refreshComplete();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewData();
                    xRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }
    }

    /**
     * Unregisters the receiver added in initData, so the broadcast manager stops delivering to,
     * and holding, this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mItemViewListClickReceiver != null) {
            // 解除注册
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
    }


}
