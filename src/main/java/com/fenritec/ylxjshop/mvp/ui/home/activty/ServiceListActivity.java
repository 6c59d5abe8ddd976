/*
 * Shows service points in two tabs, fetched through HomePresenter's IndexServicePoint with a
 * filter of type=1 for the first tab or type=2 for the second, always page 1 with a page size of
 * 100. init wires the listeners, checks the first tab and binds the adapter to the shared lists
 * field, and initData then requests the first tab. Replies come back through loadDatas, which
 * refills lists and notifies the adapter. Tapping a row opens MapActivity with that row.
 * showLoading, hideLoading and showError drive the inherited promptDialog and the MultipleLayout's
 * content and error states.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.entity.ServicePoint;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.ServicePointAdapater;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.XRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

/**
 * 服务网点页面
 */
public class ServiceListActivity extends BaseActivity<HomePresenter> implements HomeView<ServicePoint> {


    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;

    @Bind(R.id.tab_point_one)
    private XRadioButton tab_point_one;
    @Bind(R.id.tab_point_two)
    private XRadioButton tab_point_two;

    @Bind(R.id.service_point_list)
    private XRecyclerView mRecyclerView;
    @Bind(R.id.ml_service_layout)
    private MultipleLayout multipleLayout;

    private ServicePointAdapater mServicePointAdapater;
    /**
     * The adapter holds this same list, so it is only ever changed in place and each change is
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<ServicePoint.ServicePointList> lists = new ArrayList<ServicePoint.ServicePointList>();



    /**
     * 设置左边数据
     */
    private void loadLeftData() {
        // Clearing and notifying before the request empties the screen at once, so the other tab's
        // points never stay visible. loadDatas leaves lists alone when a reply has no items, so a
        // tab with no points stays empty.
        lists.clear();
        mServicePointAdapater.notifyDataSetChanged();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("strwhere","type=1");
        hashMap.put("page_size","100");
        hashMap.put("page_index","1");
        mPresenter.IndexServicePoint(hashMap);
    }

    /**
     * 设置右边数据
     */
    private void loadRightData() {
        lists.clear();
        mServicePointAdapater.notifyDataSetChanged();
        HashMap<String, Object> hashMap = new HashMap<>();
        // type=2 selects the second tab; every other parameter matches loadLeftData.
        hashMap.put("strwhere","type=2");
        hashMap.put("page_size","100");
        hashMap.put("page_index","1");
        mPresenter.IndexServicePoint(hashMap);
    }

    @Override
    protected HomePresenter createPresenter() {
        // The presenter gets this activity as its HomeView, so its replies arrive in loadDatas and
        // showError below.
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_list;
    }

    @Override
    public void hideLoading() {
        if (promptDialog!=null){
            promptDialog.dismiss();
        }
    }

    @Override
    protected void init() {
        mTitleText.setText("服务网点");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        tab_point_one.setOnClickListener(this);
        tab_point_two.setOnClickListener(this);
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks again for the selected tab's points.
                if (tab_point_two.isChecked()) {
                    loadRightData();
                } else {
                    // initData sends the same type=1 request as loadLeftData but does not clear
                    // the list first.
                    initData();
                }
            }
        });

        // Checking the first tab in code keeps the retry branch in step with initData, which loads
        // type=1; setChecked does not fire the click listener, so no second request is sent.
        tab_point_one.setChecked(true);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Both tab loaders call notifyDataSetChanged on this adapter, so it has to exist before
        // any tab is clicked.
        mServicePointAdapater=new ServicePointAdapater(this,lists);
        mRecyclerView.setAdapter(mServicePointAdapater);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        //设置刷新
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Pull-to-refresh and load-more send no request; they only end their spinners after 2
        // seconds.
        mRecyclerView.setLoadingListener(new LoadListenter());
        mServicePointAdapater.setOnItemClickListener(new ServicePointAdapater.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ServicePoint.ServicePointList bean) {
                Bundle bundle =new Bundle();
                bundle.putSerializable("ServicePointList",bean);
                // The tapped row goes into the bundle as a Serializable under the key
                // ServicePointList.
                startActivity(MapActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("strwhere","type=1");
        hashMap.put("page_size","100");
        hashMap.put("page_index","1");
        mPresenter.IndexServicePoint(hashMap);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void loadDatas(ServicePoint data) {
        // A null or empty list keeps the current items, but the layout still switches to content
        // and the adapter is still notified.
        if (data.getList()!=null&&data.getList().size()>0){
            lists.clear();
            for (ServicePoint.ServicePointList model:data.getList()){
                lists.add(model);
            }
        }
        multipleLayout.showContent();
        mServicePointAdapater.notifyDataSetChanged();

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tab_point_one:
                loadLeftData();
                break;
            case R.id.tab_point_two:
                loadRightData();
                break;
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
        }
    }

    @Override
    public void onErrorCode(ServicePoint data) {

    }

    @Override
    public void showError(String err) {
        if (promptDialog!=null){
            promptDialog.dismiss();
        }
        showToast(err);
        // The error state's retry button runs the listener set in init, which reloads the checked
        // tab.
        multipleLayout.showError();
    }

    @Override
    public void showLoading() {
        if (promptDialog==null){
            promptDialog=new PromptDialog(this);
        }
        promptDialog.showLoading("提交中...",false);
    }

    public void toast(String err) {
    }

    public class LoadListenter implements XRecyclerView.LoadingListener{

        @Override
        public void onRefresh() {
            // new Handler() binds to the calling thread's looper, so each delayed Runnable runs on
            // that thread 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.refreshComplete();
                }
            },2000);
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.loadMoreComplete();
                }
            },2000);
        }
    }
}
