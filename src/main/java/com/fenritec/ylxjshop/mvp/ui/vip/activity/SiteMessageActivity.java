/*
 * Shows the user's in-site messages in a swipe-menu list: tapping an entry opens its detail
 * screen, and swiping reveals a delete button. loadNewData requests the message list from
 * VipPresenter, and loadDatas handles two kinds of reply: a SiteMessageBean refills the shared
 * mlist, while a BaseModel (such as a delete reply) is shown as a toast and followed by a reload.
 * Deleting sends the tapped message's id after a confirmation dialog. nextPage is never changed in
 * this class, so every load, load-more included, asks for page 1.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.graphics.Color;
import android.os.Bundle;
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
import com.fenritec.ylxjshop.mvp.entity.SiteMessageBean;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.SiteMsgAdapter;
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
import java.util.Iterator;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

/**
 * 站内消息
 */

public class SiteMessageActivity extends BaseActivity<VipPresenter> implements VipView, OnItemMenuClickListener, OnItemClickListener {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    @Bind(R.id.list_site_message)
    private SwipeRecyclerView list_site_message;
    @Bind(R.id.siteMessage_layout)
    private MultipleLayout multipleLayout;
    @Bind(R.id.rl_site_nomessage)
    private RelativeLayout rl_site_nomessage;

    /**
     * Backing list shared with SiteMsgAdapter. It is cleared and refilled in place, and item
     * clicks and deletes index into it by adapter position.
     */
    private List<SiteMessageBean.SiteMessageList> mlist = new ArrayList<>();
    /**
     * Sent as page_size with every request.
     */
    private int PageSize = 100;//分页大小
    /**
     * Sent as page_index. It stays 1 here, so load-more repeats the first-page request and the
     * result replaces the list.
     */
    private int nextPage = 1;//下载页数
    private SiteMsgAdapter mAdapter = null;

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_site_message;
    }

    @Override
    protected void init() {
        mTitleText.setText("账内短消息");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        //设置状态页面点击页面刷新数据
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNewData();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_site_message.setLayoutManager(layoutManager);
        // 相当于Adapter中的onCreateViewHolder()方法。
        list_site_message.setSwipeMenuCreator(swipeMenuCreator);
        // 监听Item中菜单点击
        list_site_message.setOnItemMenuClickListener(this);
        // Turns off swiping a whole item away; the right-side menu from swipeMenuCreator still
        // opens on swipe.
        list_site_message.setItemViewSwipeEnabled(false);
        list_site_message.useDefaultLoadMore(); // 使用默认的加载更多的View。
        list_site_message.setLoadMoreListener(mLoadMoreListener); // 加载更多的监听。
        list_site_message.addItemDecoration(new SpaceItemDecoration(15));//设置分割线
        list_site_message.setOnItemClickListener(this);
        mAdapter = new SiteMsgAdapter(this, mlist);
        list_site_message.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        loadNewData();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void loadDatas(Object obj) {
        if (obj instanceof SiteMessageBean) {
            SiteMessageBean siteMessageBean = (SiteMessageBean) obj;
            // A non-empty reply replaces mlist completely. An empty reply shows the no-message
            // view and hides the list, but leaves the old items in mlist.
            if (siteMessageBean.getList().size() > 0) {
                mlist.clear();
                multipleLayout.showContent();
                rl_site_nomessage.setVisibility(View.GONE);
                list_site_message.setVisibility(View.VISIBLE);
                Iterator<SiteMessageBean.SiteMessageList> iteritem = siteMessageBean.getList().iterator();//循环添加数据
                while (iteritem.hasNext()) {
                    SiteMessageBean.SiteMessageList item = iteritem.next();
                    mlist.add(item);
                }
                // Reports non-empty data with more to load, so the load-more footer stays active
                // after each refill.
                list_site_message.loadMoreFinish(false, true);
                mAdapter.notifyDataSetChanged();
            } else {
                multipleLayout.showContent();
                rl_site_nomessage.setVisibility(View.VISIBLE);
                list_site_message.setVisibility(View.GONE);
            }
        } else if (obj instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) obj;
            showToast(baseModel.getErrmsg());
            loadNewData();
            return;
        }
    }

    @Override
    public void onErrorCode(Object obj) {

    }

    /**
     * 加载下页数据
     */
    SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Waits 1000 ms on the list view's handler, then requests page 1 again and marks
            // load-more finished right away, before the reply arrives.
            list_site_message.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewData();
                    list_site_message.loadMoreFinish(false, true);
                }
            }, 1000);
        }
    };

    /**
     * 获取站内信
     */
    public void loadNewData() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("token", SPUtils.get(this, "token", String.class));
        maps.put("page_size", PageSize);
        // Sends "1=1" as the strwhere filter on every request.
        maps.put("strwhere", "1=1");
        maps.put("page_index", nextPage);
        mPresenter.GetUserMessageList(maps);
    }

    /**
     * 创建菜单：只创建一个右侧删除菜单。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Runs for each item position and adds the same single delete button, so the menu index 0
        // checked in the menu click handler is always this button. Width 200 is in pixels and the
        // height fills the item.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(SiteMessageActivity.this)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setBackground(R.color.pressed_icon_color)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
            case R.id.title_right:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
        }
    }

    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(SiteMessageActivity.this);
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
    public void showError(String errorMsg) {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errorMsg);
        multipleLayout.showError();
        // Hides both the empty view and the list, so only the error state and its retry button are
        // visible.
        rl_site_nomessage.setVisibility(View.GONE);
        list_site_message.setVisibility(View.GONE);
    }

    public void toast(String msg) {

    }

    /**
     * Item点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SiteMessageBean", mlist.get(position));
        startActivity(SiteMessageDetailsActivity.class, bundle);
    }

    /**
     * 删除信息
     *
     * @param menuBridge
     */
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
        // The position is copied into a final local so the confirm listener can use it later, once
        // the dialog is answered.
        final int adapterPosition = position; // RecyclerView的Item的position。
        menuBridge.closeMenu();
        int menuPosition = menuBridge.getPosition(); // 菜单项的位置。
        // 0 is the only menu index, the delete button built by swipeMenuCreator.
        if (menuPosition == 0) {
            PopupDialog.create(this, "温馨提示", "是否确定删除", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the token and the message id as checkId. The reply comes back through
                    // loadDatas as a BaseModel, which shows its message and reloads the list.
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("token", SPUtils.get(SiteMessageActivity.this, "token", String.class));
                    maps.put("checkId", mlist.get(adapterPosition).getId());
                    mPresenter.DeleteUserMessage(maps);
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, false, false, false).show();

        }
    }
}
