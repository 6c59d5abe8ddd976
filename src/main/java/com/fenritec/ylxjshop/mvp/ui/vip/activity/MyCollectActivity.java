/*
 * Shows the signed-in user's collected goods in a swipe list. Each row can be deleted through a
 * swipe menu, all rows can be cleared at once, and tapping a row opens the product page in
 * MainWebViewActivity. init wires the views and binds CollectAdapter to the shared mlist, and
 * initData starts the first fetch through loadNewData. The VipPresenter answers through loadDatas,
 * onErrorCode and showError. Any answer that is a BaseModel but not a CollectionBean is toasted
 * and followed by a new fetch, and that fetch is how the list catches up after a delete request.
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
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.CollectionBean;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.CollectAdapter;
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
 * 描述: 我的收藏
 */
public class MyCollectActivity extends BaseActivity<VipPresenter> implements VipView, OnItemMenuClickListener, OnItemClickListener {


    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.myCollect_layout)
    private MultipleLayout multipleLayout;
    @Bind(R.id.list_collect)
    private SwipeRecyclerView list_collect;
    @Bind(R.id.tv_collect_volume)
    private TextView tv_collect_volume;
    @Bind(R.id.btn_collect_clear)
    private TextView btn_collect_clear;
    @Bind(R.id.rl_collect_no)
    private RelativeLayout rl_collect_no;

    /**
     * Built in init over mlist, so it renders whatever mlist holds when notifyDataSetChanged is
     * called.
     */
    private CollectAdapter adapter;
    /**
     * This list object is the adapter's backing list, so loadDatas clears and refills it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<CollectionBean.CollectionList> mlist = new ArrayList<CollectionBean.CollectionList>();

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void init() {
        mTitleText.setText(R.string.vip_collect);


        // The activity itself is the click listener, and the clicks are dispatched by view id in
        // onClickEvent.
        mTitleLeft.setOnClickListener(this);
        btn_collect_clear.setOnClickListener(this);
        // Because the right title button is hidden, its title_right case in onClickEvent is not
        // reachable from this screen's layout.
        mTitleRight.setVisibility(View.GONE);

        // The retry button on the error state runs the same page-1 fetch as the first load.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadNewData();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_collect.setLayoutManager(linearLayoutManager);
        list_collect.setSwipeMenuCreator(swipeMenuCreator);// 侧滑删除
        list_collect.setOnItemMenuClickListener(this);// 侧滑删除
        // This turns off swipe-to-dismiss of the row itself. The swipe menu set just above still
        // opens, and it is the only delete path per row.
        list_collect.setItemViewSwipeEnabled(false);//禁止侧滑删除
        // Load-more does not append a next page. mLoadMoreListener refetches page 1, which
        // replaces mlist.
        list_collect.useDefaultLoadMore();
        list_collect.setLoadMoreListener(mLoadMoreListener);//加载更多
        list_collect.addItemDecoration(new SpaceItemDecoration(15));//间距
        list_collect.setOnItemClickListener(this);//条目点击

        adapter = new CollectAdapter(this, mlist);

        list_collect.setAdapter(adapter);

    }

    @Override
    protected void initData() {

        loadNewData();
    }

    @Override
    protected void initToolbar(Bundle bundle) {
    }

    @Override
    public void loadDatas(Object object) {
        // The content state is shown and the empty view hidden before the result type is checked,
        // so a BaseModel result also leaves the content state showing.
        multipleLayout.showContent();
        rl_collect_no.setVisibility(View.GONE);
        if (object instanceof CollectionBean) {
            // This runs for every CollectionBean, so an empty result drops the old items as well.
            // In that case the list view is hidden instead of the adapter being notified.
            mlist.clear();
            final CollectionBean model = (CollectionBean) object;

            if (model.getList().size() > 0) {
                list_collect.setVisibility(View.VISIBLE);

                // In this library the two arguments mean "data not empty" and "more may follow",
                // so the footer stays armed and scrolling to the end fires mLoadMoreListener
                // again.
                list_collect.loadMoreFinish(false, true);

                for (CollectionBean.CollectionList colleModel : model.getList()) {

                    mlist.add(colleModel);
                }

                // The count is the size of this response. For example, three returned items give
                // "共3条收藏". Since the request asks for 100 per page, a larger collection would
                // still show at most 100.
                tv_collect_volume.setText("共" + model.getList().size() + "条收藏");

                adapter.notifyDataSetChanged();
            } else {
                tv_collect_volume.setText("共0条收藏");
                list_collect.setVisibility(View.GONE);
                rl_collect_no.setVisibility(View.VISIBLE);
            }
        } else if (object instanceof BaseModel) {
            // Only objects that are not a CollectionBean reach this branch. The server message is
            // toasted and the list refetched, so deletions made on the server appear.
            final BaseModel model = (BaseModel) object;
            showToast(model.getErrmsg());
            loadNewData();
        }
    }

    public void toast(String errMsg) {

    }

    @Override
    public void onErrorCode(Object object) {
        // Unlike the empty case, both the list and the no-collection view are hidden, which leaves
        // only the error state with its retry button.
        multipleLayout.showError();
        list_collect.setVisibility(View.GONE);
        rl_collect_no.setVisibility(View.GONE);
    }

    public void loadNewData() {
        // A user model must already be stored under "LoginBean", because its id is sent as the
        // request's "id" without a null check.
        LoginBean.UserModel userModel = SPUtils.get(this, "LoginBean", LoginBean.UserModel.class);

        HashMap<String, Object> params = new HashMap<>();
        // Always the first page of up to 100 entries. No page counter is kept, so every fetch,
        // including load-more, asks for the same page.
        params.put("page_size", "100");
        params.put("token", SPUtils.get(this, "token", String.class));
        params.put("page_index", "1");
        params.put("id", userModel.getId());

        mPresenter.GetUserCollectionList(params);
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.btn_collect_clear:
                // With an empty list the button does nothing and no dialog is shown.
                if (mlist.size() > 0) {
                    String str = "";
                    // The ids are joined with dots, which gives "12.7.30." for ids 12, 7 and 30.
                    // Because the list is non-empty, str has at least one character, and the
                    // substring then drops the final dot to give "12.7.30".
                    for (CollectionBean.CollectionList model : mlist) {
                        str += model.getId() + ".";

                    }

                    final String finalStr = str.substring(0, str.length() - 1);
                    // Confirming sends every collected id in one DeleteUserCollection call.
                    // Cancelling does nothing.
                    PopupDialog.create(this, "温馨提示", "您确定清空收藏记录吗?", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            HashMap<String, Object> params = new HashMap<>();
                            params.put("id", finalStr);
                            params.put("token", SPUtils.get(MyCollectActivity.this, "token", String.class));
                            mPresenter.DeleteUserCollection(params);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, false, false, false).show();
                }
                break;
            case R.id.title_right:
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // promptDialog is an inherited field. It is created on first use and reused by hideLoading
        // and showError.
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
        // This ends in the same view state as onErrorCode, but first closes the loading dialog and
        // toasts the message.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errMsg);
        multipleLayout.showError();
        list_collect.setVisibility(View.GONE);
        rl_collect_no.setVisibility(View.GONE);
    }

    SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The 1000 ms delay runs before the page-1 refetch, and loadDatas then re-arms the
            // footer when the result is non-empty.
            list_collect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewData();
                }
            }, 1000);
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Each row gets one right-side item of width 200 filling the row height, so it always
            // has menu position 0.
            SwipeMenuItem item = new SwipeMenuItem(MyCollectActivity.this)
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
        // Position 0 is the only menu item, the delete entry. adapterPosition is captured for the
        // dialog, and mlist is only read when the user confirms.
        if (menuBridge.getPosition() == 0) {
            PopupDialog.create(this, "温馨提示", "是否确定删除", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<>();
                    // This indexes mlist at confirm time, so a reload that finished while the
                    // dialog was open can change which entry that position refers to.
                    params.put("id", mlist.get(adapterPosition).getId());
                    params.put("token", SPUtils.get(MyCollectActivity.this, "token", String.class));
                    mPresenter.DeleteUserCollection(params);
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, false, false, false).show();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Bundle bundle = new Bundle();
        // The link uses the goods id, not the collection id. For example, goods_id 42 gives
        // H5BASEURL + "/goods/show-42.html". "BackEvent" is passed as the string "false".
        bundle.putString("jumpUrl", Contants.H5BASEURL + "/goods/show-" + mlist.get(position).getGoods_id() + ".html");
        bundle.putString("title", "商品详情");
        bundle.putString("BackEvent", "false");
        startActivity(MainWebViewActivity.class, bundle);
    }

}
