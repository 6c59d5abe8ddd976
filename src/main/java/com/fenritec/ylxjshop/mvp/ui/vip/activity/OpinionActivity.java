/*
 * Lists the user's messages with swipe-to-delete, pull-to-refresh and load-more, and its title
 * button opens SuggestMsgActivity. LoadNewData asks the VipPresenter for page 1, and the result
 * comes back through loadDatas into mList, which OpinionAdapter shares. initData also registers a
 * local broadcast receiver for "action.Refresh.SuggestList" that refetches the list. onDestroy
 * unregisters it, so that receiver's lifetime matches this screen.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.fenritec.ylxjshop.mvp.entity.SuggestMsgBean;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.OpinionAdapter;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.PopupDialog;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SpaceItemDecoration;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.yanzhenjie.recyclerview.OnItemClickListener;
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

/**
 * 描述: 意见留言列表
 */
public class OpinionActivity extends BaseActivity<VipPresenter> implements VipView, OnItemMenuClickListener, OnItemClickListener {


    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.wl_opinion_list)
    private SwipeRecyclerView wl_opinion_list;
    @Bind(R.id.rl_collect_no)
    private RelativeLayout rl_collect_no;
    @Bind(R.id.opinion_layout)
    private MultipleLayout multipleLayout;
    @Bind(R.id.swipe_opinion_layout)
    private SwipeRefreshLayout swipe_opinion_layout;
    /**
     * Shares mList, so new data is applied by refilling mList in place and calling
     * notifyDataSetChanged.
     */
    private OpinionAdapter mAdapter;
    private List<SuggestMsgBean.SuggestMsgList> mList = new ArrayList<SuggestMsgBean.SuggestMsgList>();

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void init() {
        mTitleText.setText("意见留言");
        mTitleLeft.setOnClickListener(this);
        // The right title button is repurposed here with its own icon, and onClickEvent opens
        // SuggestMsgActivity from it.
        mTitleRight.setBackgroundResource(R.drawable.ic_ranqibaoxiu);
        mTitleRight.setOnClickListener(this);

        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadNewData();
            }
        });

        // A pull waits 1000 ms, then refetches and stops the spinner (see SwipeRefresh).
        swipe_opinion_layout.setOnRefreshListener(new SwipeRefresh());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wl_opinion_list.setLayoutManager(linearLayoutManager);
        wl_opinion_list.setSwipeMenuCreator(swipeMenuCreator);// 侧滑删除
        wl_opinion_list.setOnItemMenuClickListener(this);// 侧滑删除
        wl_opinion_list.setItemViewSwipeEnabled(false);//禁止侧滑删除
        wl_opinion_list.useDefaultLoadMore();
        wl_opinion_list.setLoadMoreListener(mLoadMoreListener);//加载更多
        wl_opinion_list.addItemDecoration(new SpaceItemDecoration(15));//间距
        mAdapter = new OpinionAdapter(this, mList);

        wl_opinion_list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

        LoadNewData();

        // broadcastManager is only set here, and onDestroy relies on it to unregister the
        // receiver.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.Refresh.SuggestList");
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    /**
     * 接受广播刷新数据
     */
    public LocalBroadcastManager broadcastManager = null;
    /**
     * Any local broadcast with the refresh action reloads page 1. This lets other screens ask for
     * a refresh without holding a reference to this activity.
     */
    private BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoadNewData();
        }
    };

    /**
     * 销毁广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mItemViewListClickReceiver != null)
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    @Override
    public void loadDatas(Object object) {
        // A SuggestMsgBean is the list. A plain BaseModel is a delete: its message is shown and
        // the list reloaded.
        if (object instanceof SuggestMsgBean) {

            final SuggestMsgBean model = (SuggestMsgBean) object;

            // mList is only cleared when items arrived. On an empty result the old entries stay in
            // mList, but the list view is hidden and the empty view shown.
            if (model != null && model.getList().size() > 0) {

                mList.clear();

                multipleLayout.showContent();
                wl_opinion_list.setVisibility(View.VISIBLE);
                rl_collect_no.setVisibility(View.GONE);

                for (SuggestMsgBean.SuggestMsgList mmode : model.getList()) {
                    mList.add(mmode);
                }

                // Reports non-empty data with more to come, so the load-more footer keeps firing
                // at the end of the list.
                wl_opinion_list.loadMoreFinish(false, true);

                mAdapter.notifyDataSetChanged();
            } else {
                multipleLayout.showContent();
                wl_opinion_list.setVisibility(View.GONE);
                rl_collect_no.setVisibility(View.VISIBLE);
            }

        } else if (object instanceof BaseModel) {
            showToast(((BaseModel) object).getErrmsg());
            LoadNewData();
        }
    }

    /**
     * 加载数据
     */
    public void LoadNewData() {
        // Unlike the collection request, no user id is sent; the token alone identifies the user.
        // It always asks for page 1 with up to 100 entries.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", SPUtils.get(this, "token", String.class));
        params.put("page_index", "1");
        params.put("page_size", "100");
        mPresenter.LeaveMessageList(params);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                startActivity(SuggestMsgActivity.class);
                break;
            default:
                break;
        }
    }

    public void toast(String errMsg) {

    }

    @Override
    public void onErrorCode(Object object) {
        // Only the list and the empty view are hidden. multipleLayout keeps whatever state it was
        // in, unlike showError, which switches it to the error state.
        wl_opinion_list.setVisibility(View.GONE);
        rl_collect_no.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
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
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errMsg);
        multipleLayout.showError();
        wl_opinion_list.setVisibility(View.GONE);
        rl_collect_no.setVisibility(View.GONE);
    }

    SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // After 1000 ms the refetch is started and the footer is re-armed at once, without
            // waiting for the response, so the footer stays active even when the list comes back
            // empty.
            wl_opinion_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadNewData();
                    wl_opinion_list.loadMoreFinish(false, true);
                }
            }, 1000);
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem item = new SwipeMenuItem(OpinionActivity.this)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setBackground(R.color.pressed_icon_color)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(item);
        }
    };

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
        menuBridge.closeMenu();
        // Position 0 is the single delete item built by swipeMenuCreator. The row is read from
        // mList when the user confirms, and its id is sent as "checkId".
        if (menuBridge.getPosition() == 0) {
            PopupDialog.create(this, "温馨提示", "是否确定删除", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("token", SPUtils.get(OpinionActivity.this, "token", String.class));
                    maps.put("checkId", mList.get(adapterPosition).getId());
                    mPresenter.DeleteLeaveMessage(maps);
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, false, false, false).show();
        }
    }

    /**
     * Tapping a row does nothing on this screen; only the swipe menu acts on rows.
     */
    @Override
    public void onItemClick(View itemView, int position) {
    }


    //******************************************下拉刷新*********************************************************************************
    public class SwipeRefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // The Handler is created inside the refresh callback and posts back to that thread.
            // The spinner is stopped right after the request is started, not when the result
            // arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadNewData();

                    swipe_opinion_layout.setRefreshing(false);
                }
            }, 1000);
        }
    }

}
