/*
 * Coupon centre: downData asks HomePresenter's GetVipcouponList for up to 100 coupons and sends
 * the stored token; tapping a coupon calls GetCoupon with the stored user's id and name, the
 * token, and the coupon's id and title. Both replies arrive through loadDatas(Object). A
 * CouPonBean fills the list or shows the empty panel, while a BaseModel reply shows its errmsg and
 * loads the list again. Refresh, load-more and the retry button all call downData too, so every
 * path re-reads the first page.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.CouPonBean;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.VoucherAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SpaceItemDecoration;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.bird.multipleview.MultipleLayout;

/**
 * 领卷中心页面
 */
public class VoucherActivity extends BaseActivity<HomePresenter> implements HomeView {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.rl_discount_no)
    private RelativeLayout rl_discount_no ;
    @Bind(R.id.xl_voucher_list)
    private XRecyclerView xRecyclerView;
    @Bind(R.id.img_voucher_banner )
    private ImageView img_voucher_banner;
    @Bind(R.id.ml_voucher_layout)
    private MultipleLayout multipleLayout;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CouPonBean.CouPonBeanList> lists =new ArrayList<>();
    private VoucherAdapter voucherAdapter;

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    /**
     * The parameters never change: strwhere id>0, page 1 and page size 100, so each call fetches
     * the same first page. The token is read from SPUtils under the key token on every call.
     */
    public void downData(){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("strwhere","id>0");
        hashMap.put("token",SPUtils.get(this,"token", String.class));
        hashMap.put("page_size","100");
        hashMap.put("page_index","1");
        mPresenter.GetVipcouponList(hashMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voucher;
    }

    @Override
    public void hideLoading() {
        if (promptDialog!=null){
            promptDialog.dismiss();
        }
    }

    @Override
    protected void init() {
        mTitleText.setText("领券中心");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        voucherAdapter =new VoucherAdapter(this,lists);
        xRecyclerView.setAdapter(voucherAdapter);
        xRecyclerView.addItemDecoration(new SpaceItemDecoration(15));
        //设置加载
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(25);
        //设置刷新
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        xRecyclerView.setLoadingListener(new LoadListenter());

        voucherAdapter.setOnItemClickListener(new VoucherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CouPonBean.CouPonBeanList bean) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // The user is read from SPUtils under the key LoginBean, and the token under the
                // key token, at tap time.
                LoginBean.UserModel userModel = SPUtils.get(VoucherActivity.this,"LoginBean", LoginBean.UserModel.class);
                hashMap.put("user_id",userModel.getId());
                hashMap.put("token", SPUtils.get(VoucherActivity.this,"token", String.class));
                hashMap.put("coupon_id",bean.getId());
                hashMap.put("user_name",userModel.getUser_name());
                hashMap.put("title",bean.getCoupon_title());
                // The reply to this call is handled by the BaseModel branch of loadDatas, which
                // toasts its message and then calls downData.
                mPresenter.GetCoupon(hashMap);
            }
        });
    }

    @Override
    protected void initData() {
      downData();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void loadDatas(Object data) {
        // Because the CouPonBean check comes first, a reply that is a CouPonBean is always treated
        // as a coupon list, even if it is also a BaseModel.
        if (data instanceof CouPonBean){
            // Clearing before the size check means an empty reply also drops the old coupons from
            // lists.
            lists.clear();
            CouPonBean couPonBean= (CouPonBean) data;
            if (couPonBean!=null&&couPonBean.getList().size()>0){
                for (CouPonBean.CouPonBeanList model:couPonBean.getList()){
                    lists.add(model);
                }
                multipleLayout.showContent();
                rl_discount_no.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                img_voucher_banner.setVisibility(View.VISIBLE);
                voucherAdapter.notifyDataSetChanged();
            }else {
                // In the empty case the adapter is not notified; the list is hidden and
                // rl_discount_no is shown instead. The MultipleLayout is not switched to content
                // on this path.
                img_voucher_banner.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.GONE);
                rl_discount_no.setVisibility(View.VISIBLE);
            }
        }else if (data instanceof BaseModel){
            BaseModel baseModel= (BaseModel) data;
            showToast(baseModel.getErrmsg());
            // Loading the list again after a claim reply makes the shown coupons match the
            // server's current state.
            downData();
        }

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
            default:break;
        }
    }

    @Override
    public void onErrorCode(Object data) {

    }

    @Override
    public void showError(String err) {
        if (promptDialog!=null){
            promptDialog.dismiss();
        }
        showToast(err);
        // The error state's retry button runs the listener set in init, which calls downData.
        multipleLayout.showError();
    }

    @Override
    public void showLoading() {
        if (promptDialog==null){
            promptDialog=new PromptDialog(this);
        }
        promptDialog.showLoading("加载中...",false);
    }

    public void toast(String err) {
    }

    public class LoadListenter implements XRecyclerView.LoadingListener{
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // downData only starts the request, so the spinner is ended right away rather
                    // than when the reply arrives; load-more below works the same way.
                    downData();
                    xRecyclerView.refreshComplete();
                }
            },2000);
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downData();
                    xRecyclerView.loadMoreComplete();
                }
            },2000);
        }
    }
}
