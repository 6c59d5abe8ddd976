/*
 * Lists the goods of one category in a two-column grid and lets the user sort them by
 * comprehensive order, sales or price, or narrow them with filter groups fetched from the server.
 * Every goods request goes through the presenter as a map of strings kept in the map field.
 * Results come back to loadDatas, which tells goods from filter groups by their runtime type.
 * initData sends the first goods request and the filter request. The filter groups fill dictList,
 * which the filter popup is given and whose selections the confirm handler turns into a JSON
 * filter string.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.FilterBean;
import com.fenritec.ylxjshop.mvp.entity.HotGoods;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.HotGoodAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.bean.FiltrateBean;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.FilterTab;
import com.fenritec.ylxjshop.widget.view.FlowPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

public class HotGoodsActivity extends BaseActivity<HomePresenter> implements HomeView {
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.ml_hot_goods)
    private MultipleLayout multipleLayout;
    @Bind(R.id.xl_hot_list)
    private XRecyclerView xRecyclerView;
    //综合排序
    @Bind(R.id.btn_multiple)
    private FilterTab btn_multiple;
    //销量
    @Bind(R.id.fb_sales)
    private FilterTab fb_sales;
    //价格
    @Bind(R.id.fb_price)
    private FilterTab fb_price;
    //筛选
    @Bind(R.id.btn_screen)
    private FilterTab btn_screen;
    @Bind(R.id.rl_hotgoods_no)
    private RelativeLayout rl_hotgoods_no;
    /**
     * Parameters of the last goods request made by loadNewData, a sort tab or the filter popup;
     * all values are strings.
     */
    private HashMap<String, Object> map = null;
    private HotGoodAdapter adapter;
    /**
     * The adapter is built on this list object, so it must be changed in place (clear, add) and
     * followed by notifyDataSetChanged, never reassigned.
     */
    private List<HotGoods.ListHotGoods> lists = new ArrayList<>();
    /**
     * Rebuilt from each non-empty filter response; the popup gets this same list, and the selected
     * flags on its children are read back on confirm.
     */
    private List<FiltrateBean> dictList =new ArrayList<>();
    //商品分类
    private String categoryId = "";
    //来源
    private String source = "";
    private String title = "";
    private FlowPopWindow flowPopWindow;

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_goods;
    }

    @Override
    protected void init() {
        //获取intent的Bundle对象
        Bundle bundle = this.getIntent().getExtras();
        // getExtras is dereferenced without a check, so the activity expects to be started with
        // extras; a missing categoryName falls back to the default title below.
        title = (String) bundle.get("categoryName");
        source = (String) bundle.get("source");
        if (!StrUtil.isEmpty(title)) {
            mTitleText.setText(title);
        } else {
            mTitleText.setText("燃气用具");
        }
        // For any other source, categoryId stays the empty string, and requests send an empty
        // category.
        if ("3".equals(source)||"4".equals(source)) {
            categoryId = (String) bundle.get("categoryId");
        }

        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        // Retry reruns initData, which also fetches the filters again. Each filter response
        // replaces the groups in dictList.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        btn_multiple.setOnClickListener(this);
        fb_sales.setOnClickListener(this);
        fb_price.setOnClickListener(this);
        btn_screen.setOnClickListener(this);
        // Two columns per row.
        GridLayoutManager layoutManage = new GridLayoutManager(this, 2);
        xRecyclerView.setLayoutManager(layoutManage);
        adapter = new HotGoodAdapter(this, lists);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);                      //开启加载更多功能
        // 更改默认的加载图，箭头和读取圈显示更换
        xRecyclerView.setLoadingMoreProgressStyle(25);
        //显示刷新时间
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        xRecyclerView.setLoadingListener(new LoadListenter());

        adapter.setOnItemClickListener(new HotGoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The detail page URL is built from the tapped item's id, e.g. id 42 gives
                // H5BASEURL + "/goods/show-42.html"; position indexes lists, so it must match the
                // adapter's current data.
                bundle.putString("jumpUrl", Contants.H5BASEURL + "/goods/show-" + lists.get(position).getId() + ".html");
                bundle.putString("title", "商品详情");
                bundle.putString("BackEvent", "false");
                // Request code 200; onActivityResult only passes the result to the superclass.
                startActivityForResult(MainWebViewActivity.class, bundle, 200);
            }
        });
    }
    @Override
    protected void initToolbar(Bundle bundle) {
    }


    @Override
    protected void initData() {
        loadNewData();
        // The filter request is sent right after the goods request, and their responses may arrive
        // in either order because loadDatas dispatches on the result type.
        initParam();
    }


    @Override
    public void loadDatas(Object object) {
        // Called by the presenter with either a HotGoods or a FilterBean response; anything else
        // is ignored.
        if (object instanceof HotGoods) {
            //热门商品集合
            HotGoods listHotGoods = (HotGoods) object;

            // A non-empty page replaces the whole list, so load-more and sorting show only the
            // latest page, not an appended one.
            if (listHotGoods.getList() != null && listHotGoods.getList().size() > 0) {
                lists.clear();
                multipleLayout.showContent();
                rl_hotgoods_no.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                for (HotGoods.ListHotGoods item: listHotGoods.getList()) {
                    lists.add(item);
                }
                adapter.notifyDataSetChanged();
            } else {
                // With a null or empty result only the visibility changes and lists is left as is;
                // the sort and filter handlers clear it before they request.
                rl_hotgoods_no.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            }

        } else if(object instanceof FilterBean){
            FilterBean filterBean = (FilterBean) object;
            // An empty group list leaves the previous dictList untouched.
            if(filterBean !=null && filterBean.getList().size()>0){
                dictList.clear();
                for(FilterBean.FilterList item:filterBean.getList()){
                    FiltrateBean filtrateBean = new FiltrateBean();
                    //分类名称
                    filtrateBean.setTypeName(item.getTitle());
                    ArrayList<FiltrateBean.Children> childrenList = new ArrayList<>();
                    //内容
                    for (byte i = 0; i < item.getContent().size(); i++) {
                        FiltrateBean.Children cerChil = new FiltrateBean.Children();
                        //名称
                        cerChil.setValue(item.getContent().get(i).getContent());
                        //标识
                        cerChil.setId(item.getContent().get(i).getId());
                        cerChil.setQcontent(item.getContent().get(i).getQcontent());
                        childrenList.add(cerChil);
                    }
                    filtrateBean.setChildren(childrenList);
                    dictList.add(filtrateBean);
                }
            }
        }
    }


    public void loadNewData() {
        // Marks the comprehensive tab as selected, matching the type 0 request below.
        btn_multiple.setFilterTabSelected(true);
        // Requests the first page of 10 in comprehensive order (type 0, order 0) with no filter.
        // Refresh ends here, so it reloads page 1 rather than append to it.
        map = new HashMap<>();
        map.put("source", source);
        map.put("page_size", "10");
        map.put("page_index", "1");
        map.put("category", categoryId);
        map.put("filter", "");
        map.put("type", "0");
        map.put("order", "0");
        mPresenter.GetGoods(map);
    }

    /**
     * 帅选参数
     */
    private void initParam() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Filter groups are requested with type "1"; the response reaches loadDatas as a
        // FilterBean.
        paramMap.put("type", "1");
        mPresenter.GetFilter(paramMap);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                //进入首页
                BaseApplication.getInstance().goMainActivity();
                break;
            case R.id.btn_multiple://综合排序
                lists.clear();
                adapter.notifyDataSetChanged();
                btn_multiple.setFilterTabSelected(true);
                // Same request as loadNewData except page_size is 100 instead of 10.
                map = new HashMap<>();
                map.put("source", source);
                map.put("page_size", "100");
                map.put("page_index", "1");
                map.put("category", categoryId);
                map.put("filter", "");
                map.put("type", "0");
                map.put("order", "0");
                mPresenter.GetGoods(map);
                break;
            case R.id.fb_sales://销量
                lists.clear();
                adapter.notifyDataSetChanged();
                // Flips the tab through setFilterTabSelected and reads isSelected back to choose
                // the order: "1" when selected, "0" otherwise.
                fb_sales.setFilterTabSelected(!fb_sales.isSelected());
                map = new HashMap<>();
                if (fb_sales.isSelected()) {
                    map.put("order", "1");
                } else {
                    map.put("order", "0");
                }
                map.put("page_size","100");
                map.put("page_index", "1");
                map.put("category", categoryId);
                map.put("source", source);
                map.put("filter", "");
                // Type "1" sorts by sales; type "2" in the price case sorts by price, with the
                // same order rule.
                map.put("type", "1");
                mPresenter.GetGoods(map);
                break;
            case R.id.fb_price://价格
                lists.clear();
                adapter.notifyDataSetChanged();
                fb_price.setFilterTabSelected(!fb_price.isSelected());
                map = new HashMap<>();
                if (fb_price.isSelected()) {
                    map.put("order", "1");
                } else {
                    map.put("order", "0");
                }
                map.put("page_size","100");
                map.put("page_index", "1");
                map.put("category", categoryId);
                map.put("source", source);
                map.put("filter", "");
                map.put("type", "2");
                mPresenter.GetGoods(map);
                break;
            case R.id.btn_screen://帅选
                // A new popup is built on each tap over the shared dictList, so selections made
                // earlier stay on the children between openings.
                flowPopWindow = new FlowPopWindow(this, dictList, btn_screen);
                flowPopWindow.setOnConfirmClickListener(new FlowPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The goods are cleared only once a filter is confirmed; closing the
                        // popup otherwise leaves them as they are.
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        // Only selected children go into the array, e.g. two picks (id 5, qcontent
                        // a) and (id 7, qcontent b) give
                        // {"data":[{"id":"5","qcontent":"a"},{"id":"7","qcontent":"b"}]}.
                        StringBuilder sbFilter = new StringBuilder();
                        sbFilter.append("[");
                        for (FiltrateBean filtrateBeanTemp : dictList) {
                            List<FiltrateBean.Children> childrenListRemote = filtrateBeanTemp.getChildren();
                            //拼接被选中的子项
                            for (byte i = 0; i < childrenListRemote.size(); i++) {
                                FiltrateBean.Children cer = childrenListRemote.get(i);
                                if (cer.isSelected()) {
                                    sbFilter.append("{\"id\":\"").append(cer.getId())
                                            .append("\",").append("\"qcontent\":\"").append(cer.getQcontent()).append("\"},");
                                }
                            }
                        }
                        //去掉末尾多余的逗号
                        if (sbFilter.charAt(sbFilter.length()-1) == ',') {
                            sbFilter.deleteCharAt(sbFilter.length()-1);
                        }
                        // With nothing selected the builder holds only "[", no comma is removed,
                        // and the filter becomes {"data":[]}.
                        sbFilter.append("]");
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("{\"data\":").append(sbFilter.toString()).append("}");
                        String filter = stringBuilder.toString();

                        // The field keeps the filter, so load more asks for the same goods.
                        map = new HashMap<>();
                        map.put("source", source);
                        map.put("page_size", "100");
                        map.put("page_index", "1");
                        map.put("category", categoryId);
                        map.put("filter", filter);
                        map.put("type", "0");
                        map.put("order", "0");
                        mPresenter.GetGoods(map);
                    }

                });
        }
    }

    public void toast(String msg) {

    }

    @Override
    public void onErrorCode(Object object) {

    }

    @Override
    public void showError(String msg) {
        // Dismisses the loading dialog if it was ever created, then shows the message and switches
        // the layout to its error state, whose retry calls initData.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(msg);
        multipleLayout.showError();
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily on first use and reused afterwards.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading("提交中...", false);

    }

    @Override
    public void hideLoading() {
        if (promptDialog != null)
            promptDialog.dismiss();

    }

    public class LoadListenter implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // new Handler() binds to the calling thread's looper, so the delayed work runs on that
            // thread two seconds later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNewData();
                    // The refresh indicator stops as soon as the request is sent, not when its
                    // response arrives.
                    xRecyclerView.refreshComplete();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Page 1 again, up to 100 items, in the sort and filter last asked for.
                    map.put("page_size", "100");
                    mPresenter.GetGoods(map);
                    // As with refresh, the indicator stops once the request is issued, and the
                    // response replaces lists through loadDatas.
                    xRecyclerView.loadMoreComplete();
                }
            }, 2000);
        }
    }
}
