/*
 * Shows one brand's goods in a two-column grid. The brand id comes from the "param1" argument.
 * loadNewData asks HomePresenter for the first page of up to 100 items filtered by that id, and
 * the presenter returns the result through loadDatas, which refills the shared list and switches
 * between the grid and an empty-state layout. Tapping an item opens MainWebViewActivity on an H5
 * goods page built from the item's id. Pull-to-refresh and load-more both wait two seconds and
 * then fetch the same first page again. The host context must implement
 * OnFragmentInteractionListener, or attaching fails.
 */
package com.fenritec.ylxjshop.mvp.ui.home.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.entity.BrandExchangeBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.BlankAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mParam1 品牌id
 */
public class BlankFragment extends BaseFragment<HomePresenter> implements HomeView {


    private XRecyclerView xRecyclerView;
    /**
     * The adapter holds this same list object, so loadDatas changes it in place; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<BrandExchangeBean.BrandExChangeList> lists = new ArrayList<>();
    private BlankAdapter adapter;
    private RelativeLayout rl_blank_no;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public BlankFragment() {
    }

    /**
     * Both strings are stored under the "param1" and "param2" keys that init reads back.
     */
    public static BlankFragment newInstance(String param1, String param2) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {
        loadNewData();

    }


    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }


    @Override
    protected void init(View view) {
        // mParam1 must be set here before loadNewData runs; otherwise the filter is sent as
        // "brand_id=null".
        if (getArguments() != null) {
            mParam1 = this.getArguments().getString("param1");
            mParam2 = this.getArguments().getString("param2");
        }

        rl_blank_no = view.findViewById(R.id.rl_hotgoods_no);
        xRecyclerView = view.findViewById(R.id.xl_hot_list);
        // Two columns per row.
        GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);
        xRecyclerView.setLayoutManager(mgr);
        adapter = new BlankAdapter(getContext(), lists);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(25);
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        xRecyclerView.setLoadingListener(new LoadListenter());

        adapter.setOnItemClickListener(new BlankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int positon) {
                Bundle bundle = new Bundle();
                // Example: an item with id 57 opens H5BASEURL followed by "/goods/show-57.html",
                // titled as goods details (商品详情), with request code 200. BackEvent is passed as
                // the string "false", not a boolean.
                bundle.putString("jumpUrl", Contants.H5BASEURL + "/goods/show-" + lists.get(positon).getId() + ".html");
                bundle.putString("title", "商品详情");
                bundle.putString("BackEvent", "false");
                startActivityForResult(MainWebViewActivity.class, bundle, 200);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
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
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errMsg) {

    }

    @Override
    public void loadDatas(Object object) {

        // Only a BrandExchangeBean result is handled; any other object from the presenter is
        // ignored.
        if (object instanceof BrandExchangeBean) {
            BrandExchangeBean model = (BrandExchangeBean) object;
            // A non-empty result replaces the grid's contents. An empty result only shows the
            // empty-state layout and hides the grid, leaving the old items in lists.
            if (model != null && model.getList().size() > 0) {
                // Clearing first keeps repeated reloads from stacking duplicates, since every
                // reload fetches page 1 again.
                lists.clear();
                rl_blank_no.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                for (BrandExchangeBean.BrandExChangeList list : model.getList()
                        ) {
                    lists.add(list);
                }

                adapter.notifyDataSetChanged();

            } else {
                rl_blank_no.setVisibility(View.VISIBLE);
                xRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onErrorCode(Object object) {

    }

    @Override
    public void onClickEvent(View v) {

    }


    public void loadNewData() {
        HashMap<String, Object> mapParam = new HashMap<>();
        // The filter is sent as an expression string, so brand id "12" becomes "brand_id=12". The
        // page size and page index are sent as strings, not numbers.
        mapParam.put("strwhere", "brand_id=" + mParam1);
        mapParam.put("page_size", "100");
        mapParam.put("page_index", "1");
        mPresenter.GetBrandExChange(mapParam);
    }

    public class LoadListenter implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // The 2000 ms delay runs through a Handler; refreshComplete is called right after
            // loadNewData returns, to stop the refresh header.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadNewData();
                    xRecyclerView.refreshComplete();
                }
            }, 2000);
        }

        @Override
        public void onLoadMore() {
            // Load-more also fetches page 1, so loadDatas' clear keeps the grid the same size
            // instead of appending a next page.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadNewData();
                    xRecyclerView.loadMoreComplete();
                }
            }, 2000);

        }
    }

    /**
     * Forwards the uri to the host only while attached, since onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface causes a RuntimeException naming that
        // context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference after detach keeps onButtonPressed from calling a host this
        // fragment has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
