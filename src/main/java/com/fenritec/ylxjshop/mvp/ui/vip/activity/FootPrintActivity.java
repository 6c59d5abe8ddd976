/*
 * Shows the signed-in user's history of viewed goods as a swipeable list. The user can delete one
 * entry, clear them all, or tap an entry to open its product page. init wires the views and
 * adapter, then initData calls loadNewData, which asks VipPresenter for page 1 with up to 100
 * entries. Results come back through the VipView callbacks, where loadDatas refills the shared
 * mlist that FootPrintAdapter renders. Retry, load-more and any BaseModel result all call
 * loadNewData again, so the list is rebuilt from a fresh first-page response rather than appended
 * to.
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
import com.fenritec.ylxjshop.mvp.entity.FootPrintBean;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.FootPrintAdapter;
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

public class FootPrintActivity extends BaseActivity<VipPresenter> implements VipView, OnItemMenuClickListener, OnItemClickListener {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.footprint_layout)
    private MultipleLayout multipleLayout;

    @Bind(R.id.btn_footprint_clear)
    private TextView btn_footprint_clear;

    @Bind(R.id.tv_footprint_volume)
    private TextView tv_footprint_volume;

    @Bind(R.id.rl_footprint_no)
    private RelativeLayout rl_footprint_no;

    /**
     * Backing list shared with FootPrintAdapter, which is given this same instance; it is changed
     * in place with clear and add and then followed by notifyDataSetChanged, so the adapter keeps
     * seeing the current data.
     */
    private List<FootPrintBean.FootPrintList> mlist = new ArrayList<>();

    //数据列表
    @Bind(R.id.list_footprint)
    private SwipeRecyclerView list_footprint;
    //适配器
    private FootPrintAdapter mAdapter;

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_foot_print;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The left title button and the clear button are handled in onClickEvent; the right button
        // also gets the listener but is hidden just below.
        mTitleLeft.setOnClickListener(this);
        mTitleText.setText("历史足迹");
        mTitleRight.setOnClickListener(this);
        mTitleRight.setVisibility(View.GONE);
        btn_footprint_clear.setOnClickListener(this);
        // The retry action on the error view re-requests the first page.
        multipleLayout.setOnRetryClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNewData();
            }
        });


        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list_footprint.setLayoutManager(linearLayoutManager);

        // swipeMenuCreator builds one right-hand delete item per row, and the menu clicks arrive
        // in onItemClick(SwipeMenuBridge, int).
        list_footprint.setSwipeMenuCreator(swipeMenuCreator);
        list_footprint.setOnItemMenuClickListener(this);
        // Keeps the row itself from being swiped away, so a swipe only reveals the delete menu.
        list_footprint.setItemViewSwipeEnabled(false);

        //上拉加载
        list_footprint.useDefaultLoadMore();
        // Load-more does not fetch a following page; mLoadMoreListener re-requests page 1 after a
        // delay.
        list_footprint.setLoadMoreListener(mLoadMoreListener);//实现上拉加载




        list_footprint.addItemDecoration(new SpaceItemDecoration(15));

        list_footprint.setOnItemClickListener(this);

        // The adapter is created once here and reads mlist directly.
        mAdapter=new FootPrintAdapter(this,mlist);
        mAdapter.setType(1);
        list_footprint.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        loadNewData();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.btn_footprint_clear:
                // Nothing happens on an empty list, which also keeps the substring below from
                // running on an empty string.
                if (mlist.size()>0){
                    String str="";
                    // Each id is followed by a dot, e.g. ids 3, 7 and 9 give "3.7.9.", and the
                    // substring below drops the last character to leave "3.7.9".
                    for(FootPrintBean.FootPrintList list:mlist){
                        str+=list.getId()+".";
                    }
                    str=str.substring(0,str.length()-1);
                    // Copied into a final local so the anonymous confirm listener can capture it.
                    final String finalStr = str;
                    PopupDialog.create(this,"温馨提示","您确定清空记录吗?","确定", new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {

                            // The whole joined id string goes as one "id" parameter with the saved
                            // token, so a single request covers every entry currently shown.
                            HashMap<String,Object> mapParams=new HashMap<String, Object>();
                            mapParams.put("id", finalStr);
                            mapParams.put("token", SPUtils.get(FootPrintActivity.this,"token",String.class));
                            mPresenter.DeleteUserFootPrint(mapParams);


                        }
                    }, "取消", new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {

                                }
                            }, false,false,false).show();
                }


                break;
        }
    }

    @Override
    public void hideLoading() {
        if(promptDialog != null){
            promptDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if(promptDialog == null){
            promptDialog = new PromptDialog(this);
        }
        // The dialog is created on first use and reused afterwards; hideLoading and showError
        // check for null because they can run before any loading was shown.
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public void showError(String msg) {
        if(promptDialog != null){
            promptDialog.dismiss();
        }
        // Both the list and the empty-state view are hidden, so only the error view with its retry
        // action remains.
        multipleLayout.showError();
        rl_footprint_no.setVisibility(View.GONE);
        list_footprint.setVisibility(View.GONE);
        showToast(msg);
    }

    @Override
    public void loadDatas(Object obj) {
        multipleLayout.showContent();
        rl_footprint_no.setVisibility(View.GONE);
        // FootPrintBean is tested first, so a FootPrintBean result never reaches the BaseModel
        // branch even if it is one.
        if (obj instanceof FootPrintBean){
            // Clearing before the copy makes each response replace the whole list, so repeated
            // load-more calls do not duplicate rows.
            mlist.clear();
            FootPrintBean footPrintBean=(FootPrintBean)obj;

            if(footPrintBean.getList().size()>0){
                list_footprint.setVisibility(View.VISIBLE);


                for (FootPrintBean.FootPrintList footPrint: footPrintBean.getList()) {
                    mlist.add(footPrint);
                }

                // The count is the size of this one response, e.g. a reply with 12 entries shows
                // "共12条足迹".
                tv_footprint_volume.setText("共"+footPrintBean.getList().size()+"条足迹");

                mAdapter.notifyDataSetChanged();
                // Ends the current load-more round so the footer can fire the listener again.
                list_footprint.loadMoreFinish(false,true);

            }else{
                tv_footprint_volume.setText("共0条足迹");
                rl_footprint_no.setVisibility(View.VISIBLE);
                list_footprint.setVisibility(View.GONE);
            }
        }else if(obj instanceof BaseModel){
            // Any other BaseModel result shows its errmsg as a toast and then re-requests the
            // list, so the screen matches the server state.
            BaseModel baseModel=(BaseModel)obj;
            showToast(baseModel.getErrmsg());
            loadNewData();
        }
    }

    @Override
    public void onErrorCode(Object obj) {
        // Leaves the screen in the same state as showError, but shows no toast and does not
        // dismiss the dialog.
        multipleLayout.showError();
        rl_footprint_no.setVisibility(View.GONE);
        list_footprint.setVisibility(View.GONE);
    }

    public void loadNewData(){

        HashMap<String,Object> mapParams=new HashMap<String, Object>();
        // The request is fixed to page 1 with 100 entries, plus the saved token and the id of the
        // UserModel stored under "LoginBean". getId is called on that stored object directly, so a
        // saved user is required.
        mapParams.put("page_size", "100");
        mapParams.put("token", SPUtils.get(this,"token",String.class));
        mapParams.put("page_index", "1");
        mapParams.put("id", SPUtils.get(this,"LoginBean",LoginBean.UserModel.class).getId());
        mPresenter.GetUserFootPrint(mapParams);
    }




    /**
     * 删除菜单的创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Each delete item is 200 wide and fills the row height.
            int width = 200;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem clearItem = new SwipeMenuItem(FootPrintActivity.this)
                    .setText("删除") // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(16) // 文字大小。
                    .setBackground(R.color.pressed_icon_color) // 设置背景
                    .setWidth(width) // 宽，高。
                    .setHeight(height); // 宽，高。

            // Only a right menu is built, so its single item is at menu position 0.
            rightMenu.addMenuItem(clearItem);// 添加菜单到右侧。
        }
    };

    /**
     * 菜单点击监听。
     */
    @Override
    public void onItemClick(final SwipeMenuBridge menuBridge, final int adapterPosition) {
        // The menu is closed before the confirmation dialog, so the row is back in place whichever
        // button the user picks.
        menuBridge.closeMenu();

        int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

        if(menuPosition==0){
            android.view.View.OnClickListener confirmListener=new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    HashMap<String,Object> mapParams=new HashMap<String, Object>();
                    // The entry is looked up in mlist only when the user confirms, using the
                    // adapter position captured at the menu click.
                    mapParams.put("id", mlist.get(adapterPosition).getId());
                    mapParams.put("token", SPUtils.get(FootPrintActivity.this,"token",String.class));
                    mPresenter.DeleteUserFootPrint(mapParams);

                }
            };
            android.view.View.OnClickListener cancelListener=new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                }
            };
            PopupDialog.create(this, "温馨提示", "是否确定删除", "确定", confirmListener, "取消", cancelListener, false, false, false).show();
        }
    }

    SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // After 1000 ms the first page is requested again and loadDatas replaces the list, so
            // reaching the end refreshes the list rather than extending it.
            list_footprint.postDelayed(new Runnable() {
                @Override
                public void run() {


                    loadNewData();
                }
            }, 1000);
        }
    };

    @Override
    public void onItemClick(android.view.View itemView, int position) {
        Bundle bundle=new Bundle();
        // Builds the product page URL from the entry's goods_id, e.g. goods_id 42 gives H5BASEURL
        // + "/goods/show-42.html".
        bundle.putString("jumpUrl", Contants.H5BASEURL+"/goods/show-"+mlist.get(position).getGoods_id()+".html");
        bundle.putString("title", "商品详情");
        // BackEvent is passed as the string "false", not as a boolean.
        bundle.putString("BackEvent","false");
        startActivity(MainWebViewActivity.class,bundle);
    }

    /**
     * Does nothing; this screen reports messages through showToast.
     */
    public void toast(String msg) {

    }
}
