/*
 * Lists the logged-in user's gas orders in an XRecyclerView. loadNewData wraps {"usercode": id} in
 * a DES-encrypted "sign" JSON body and asks GasPresenter for the orders. Success refills payList,
 * which the adapter shares, and notifies the adapter. Loading happens on initData, each time the
 * fragment becomes visible, and two seconds after a pull-to-refresh or a load-more. Tapping an
 * order opens its payment confirm page in MainWebViewActivity.
 */
package com.fenritec.ylxjshop.mvp.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.entity.GasOrder;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.GasPayListAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.GasPresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.GasView;
import com.fenritec.ylxjshop.util.DesUtil;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SaleGasPayListFragment extends BaseFragment<GasPresenter> implements GasView {
    private XRecyclerView xRecyclerView;
    private GasPayListAdapter gasPayListAdapter = null;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<GasOrder.GasOrderList> payList = new ArrayList<>();
    private FrameLayout fl_step_four;

    @Override
    public void Message(String mes) {
        showToast(mes);
    }

    /**
     * Only GasOrder results are handled. An empty order list clears the rows and hides the list.
     */
    @Override
    public void Success(Object data) {
        if (data instanceof GasOrder) {
            GasOrder bean = (GasOrder) data;
            if (bean != null && bean.getList().size() > 0) {
                xRecyclerView.setVisibility(View.VISIBLE);
                // Clearing first makes each response replace the rows rather than add to them.
                // Load-more also goes through loadNewData, so its result replaces the list too.
                payList.clear();
                Iterator<GasOrder.GasOrderList> iterator = bean.getList().iterator();
                while (iterator.hasNext()) {
                    GasOrder.GasOrderList gasOrderList = iterator.next();
                    payList.add(gasOrderList);
                }
                gasPayListAdapter.notifyDataSetChanged();
            } else {
                payList.clear();
                gasPayListAdapter.notifyDataSetChanged();
                xRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected GasPresenter createPresenter() {
        return new GasPresenter(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_gas_pay_list;
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null)
            promptDialog.dismiss();
    }

    @Override
    protected void init(View view) {
        fl_step_four = view.findViewById(R.id.step_four);
        xRecyclerView = view.findViewById(R.id.rlv_pay_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        gasPayListAdapter = new GasPayListAdapter(getContext(), payList);
        xRecyclerView.setAdapter(gasPayListAdapter);
//指定是否开启加载更多的功能
        xRecyclerView.setLoadingMoreEnabled(true);
//设置加载更多loading样式
        xRecyclerView.setLoadingMoreProgressStyle(25);
//禁用recycleView的嵌套滑动
        xRecyclerView.setNestedScrollingEnabled(false);
//设置是否加载刷新完成后显示该时间
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
//设置刷新或加载的监听
        xRecyclerView.setLoadingListener(new LoadListenter());

        gasPayListAdapter.setOnItemClickListener(new GasPayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GasOrder.GasOrderList order) {
                Bundle extras = new Bundle();
                // The order number is appended to the query as it is, without encoding.
                extras.putString("jumpUrl", Contants.H5BASEURL + "/payment.html?action=confirm&order_no=" + order.getOrderno());
                extras.putString("title", "支付订单");
                extras.putString("BackEvent", "true");
                startActivity(MainWebViewActivity.class, extras);
            }
        });
    }

    @Override
    protected void initData() {
        loadNewData();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void loadDatas(Object object) {
    }

    /**
     * Needs a stored login user. For id 15 the plain text is {"usercode":"15"}, which is
     * DES-encrypted into {"sign":"<ciphertext>"}. If encryption throws, the body {"sign":""} is
     * still sent.
     */
    public void loadNewData() {
        LoginBean.UserModel userDto = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"usercode\":\"");
        stringBuilder.append(userDto.getId());
        stringBuilder.append("\"}");

        StringBuilder body = new StringBuilder();
        body.append("{\"sign\":\"");
        try {
            body.append(DesUtil.encryptDES(stringBuilder.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        body.append("\"}");
        mPresenter.GetUserOrderList(
                RequestBody.create(
                        MediaType.parse(
                                "application/json; charset=utf-8"), body.toString()));
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void onErrorCode(Object error) {

    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    /**
     * Reloads every time the fragment becomes visible, so returning from the payment page shows
     * the current order states.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            loadNewData();
        }
    }

    @Override
    public void showError(String error) {
        if (promptDialog != null)
            promptDialog.dismiss();
        showToast(error);
    }

    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
        }
        promptDialog.showLoading("加载中...", false);
    }

    public class LoadListenter implements XRecyclerView.LoadingListener {
        /**
         * refreshComplete runs right after the request is issued, so the header stops before the
         * response arrives.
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

        /**
         * Load-more fetches the same request as refresh, with no paging parameter, then stops the
         * footer.
         */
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
}
