/*
 * Shows the user's income and expense point records in a swipeable list with a delete action on
 * each row. downData asks VipPresenter.GetUserPointList for page 1 with up to 100 rows, filtered
 * by the stored user id. loadDatas fills the shared lists field and shows either the list or the
 * empty view. Swiping a row reveals a delete button. After a confirmation dialog it calls
 * DeleteUserPoint with that row's id. A BaseModel reply that is not a PointBean shows its message
 * and reloads the list, so the deleted row disappears. MultipleLayout's error state offers retry
 * through downData.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.entity.PointBean;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.PointAdapter;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.PopupDialog;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SpaceItemDecoration;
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

/**
 * 收支明细
 *
 */
public class PointFragmenttwo extends BaseFragment<VipPresenter> implements VipView, OnItemMenuClickListener {

    /**
     * RecyclerView backed by lists through PointAdapter. Its swipe menu holds the delete button.
     */
    private SwipeRecyclerView list_collect;
    /**
     * Empty-state view, shown only when a successful reply has no rows.
     */
    private RelativeLayout rl_collect_no;
    private MultipleLayout multipleLayout;
    private PointAdapter adapter;
    /**
     * This list is handed to PointAdapter at construction and is only cleared and refilled in
     * place, never reassigned. Adapter positions therefore index it directly.
     */
    private List<PointBean.PointBeanList> lists = new ArrayList<>();

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    /**
     * The filter is built as a text condition. For a user whose id is 42, strwhere becomes
     * "user_id=42". A user model must already be stored under "LoginBean", because getId is called
     * on it without a check.
     */
    public void downData() {
        HashMap<String, Object> map = new HashMap<>();
        LoginBean.UserModel userModel = SPUtils.get(getContext(),"LoginBean", LoginBean.UserModel.class);
        map.put("token", SPUtils.get(getContext(), "token", String.class));
        map.put("page_size", "100");
        map.put("page_index", "1");
        map.put("strwhere", "user_id="+userModel.getId());
        mPresenter.GetUserPointList(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_point_fragmenttwo;
    }

    @Override
    protected void init(View view) {
        rl_collect_no = (RelativeLayout) findViewById(R.id.rl_collect_no);
        list_collect = (SwipeRecyclerView) findViewById(R.id.list_collect);
        multipleLayout = (MultipleLayout) findViewById(R.id.point_layout);
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downData();
            }
        });
        // The rows are stacked vertically. Each row is set 15 apart by SpaceItemDecoration.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayout.VERTICAL);
        list_collect.setLayoutManager(manager);
        // 为SwipeRecyclerView的Item创建菜单就两句话，不错就是这么简单：
        // 设置菜单创建器。
        list_collect.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击，监听
        list_collect.setOnItemMenuClickListener(this);
        // 设置是否允许滑动删除
        list_collect.setItemViewSwipeEnabled(false);

        // 设置加载下一页的监听
        list_collect.useDefaultLoadMore();
        // Load-more only calls downData after a delay, which requests page 1 with the same
        // parameters again.
        list_collect.setLoadMoreListener(mLoadMoreListener);
        list_collect.addItemDecoration(new SpaceItemDecoration(15));
        // The adapter must be attached after lists exists, because it receives that list.
        adapter = new PointAdapter(getContext(), lists);
        list_collect.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        downData();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void showLoading() {
        if (promptDialog == null)
            promptDialog = new PromptDialog(getContext());
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null)
            promptDialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        if (promptDialog != null)
            promptDialog.dismiss();
        // Both the list and the empty view are hidden so that only MultipleLayout's error state,
        // with its retry, is visible. A toast also carries the message.
        list_collect.setVisibility(View.GONE);
        rl_collect_no.setVisibility(View.GONE);
        multipleLayout.showError();
        showToast(msg);
    }

    @Override
    public void onErrorCode(Object model) {
        // Same screen state as showError but without a toast or dialog handling, for replies
        // reported as error codes.
        list_collect.setVisibility(View.GONE);
        rl_collect_no.setVisibility(View.GONE);
        multipleLayout.showError();
    }

    @Override
    public void loadDatas(Object model) {
        // PointBean is tested first, so a PointBean never reaches the BaseModel branch even if it
        // is also a BaseModel.
        if (model instanceof PointBean){
            multipleLayout.showContent();
            // The empty view is hidden up front and shown again only by the empty branch below.
            rl_collect_no.setVisibility(View.GONE);
            PointBean point = (PointBean) model;
            if (point.getList().size() > 0){
                // lists is cleared before refilling, so each reply replaces the previous rows
                // instead of adding to them.
                lists.clear();
                for (PointBean.PointBeanList list : point.getList()){
                    lists.add(list);
                }
                list_collect.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }else {
                multipleLayout.showContent();
                list_collect.setVisibility(View.GONE);
                rl_collect_no.setVisibility(View.VISIBLE);
            }
        }else if (model instanceof BaseModel){
            // Any other BaseModel shows its errmsg and then reloads the list. After a delete, this
            // is what brings the list up to date.
            BaseModel base = (BaseModel)model;
            showToast(base.getErrmsg());
            downData();
        }
    }

    /**
     * 删除菜单的创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // A single item is added to the right-hand menu: white 16-size text "删除", width 200,
            // filling the row's height.
            SwipeMenuItem deleteItem =
                    new SwipeMenuItem(getContext())
                            .setText("删除")
                            .setTextColor(Color.WHITE)
                            .setTextSize(16)
                            .setBackground(R.color.pressed_icon_color)
                            .setWidth(200)
                            .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧菜单。
        }
    };

    /**
     * 菜单点击监听。
     */
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, final int adapterPosition) {
        menuBridge.closeMenu();
        // Position 0 is the delete button because it is the only item the menu creator adds.
        if (menuBridge.getPosition() == 0) { // 删除按钮被点击。
            PopupDialog dialog = PopupDialog.create(getContext()
                    , "温馨提示"
                    , "是否确定删除"
                    , "确定"
                    , new View.OnClickListener() {
                        public void onClick(View v) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("token", SPUtils.get(getContext(), "token", String.class));
                            // adapterPosition is captured as final and read only when the user
                            // confirms. It picks the id from lists, which is the same list the
                            // adapter shows.
                            map.put("checkId", lists.get(adapterPosition).getId());
                            mPresenter.DeleteUserPoint(map);
                        }
                    }
                    , "取消", new View.OnClickListener() {
                        public void onClick(View v) {

                        }
                    }
                    , false, false, false);
            dialog.show();
        }
    }

    /**
     * 加载更多的监听
     */
    SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Waits 1000 ms on the list's own message queue before reloading.
            list_collect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downData();
                }
            }, 1000);
        }
    };
}
