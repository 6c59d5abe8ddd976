/*
 * Shows the signed-in user's point total and the explanation text for points. downData sends the
 * stored token and user id to VipPresenter.GetUserPointTotal. The fragment passes itself to that
 * presenter as its VipView, and loadDatas takes the reply. When loadDatas gets a PointTotal, it
 * switches the MultipleLayout to content and fills the two TextViews. showError switches the
 * layout to its error state, and that state's retry runs the same request again. Requests start
 * from initData, from retry, and each time the fragment reports it has become visible.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.entity.PointTotal;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.HashMap;

import king.bird.multipleview.MultipleLayout;

/**
 * 积分说明
 *
 */
public class PointFragmentone extends BaseFragment<VipPresenter> implements VipView {


    private TextView tv_my_points_value;
    private TextView tv_point_explain_values;
    private MultipleLayout multipleLayout;


    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_point_fragmentone;
    }

    @Override
    protected void init(View view) {
        // The views are looked up in the inflated view passed in, so init must run after that
        // layout exists.
        tv_my_points_value = (TextView)view.findViewById(R.id.tv_my_points_value);
        tv_point_explain_values = (TextView)view.findViewById(R.id.tv_point_explain_values);
        multipleLayout = (MultipleLayout)view. findViewById(R.id.point_layout);
        // Retry on the error state repeats the request with the same parameters, so a failed load
        // can recover without leaving the screen.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downData();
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

    /**
     * Both values are read from SPUtils. getId is called directly on the stored
     * LoginBean.UserModel, so a user model must have been saved under "LoginBean" before this
     * runs.
     */
    private void downData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", SPUtils.get(getContext(), "token", String.class));
        map.put("id", SPUtils.get(getContext(),"LoginBean", LoginBean.UserModel.class).getId());
        mPresenter.GetUserPointTotal(map);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and then reused by later loading and error calls.
        if (promptDialog == null)
            promptDialog = new PromptDialog(getContext());
        promptDialog.showLoading("提交中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null)
            promptDialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        // The dialog is dismissed before the error layout is shown so it does not cover the retry
        // view.
        if (promptDialog != null)
            promptDialog.dismiss();
        multipleLayout.showError();
        showToast(msg);
    }

    @Override
    public void onErrorCode(Object model) {
    }

    @Override
    public void loadDatas(Object model) {
        // Models of any other type are ignored, so the layout stays in whatever state it already
        // had.
        if (model instanceof PointTotal){
            PointTotal points = (PointTotal) model;
            multipleLayout.showContent();
            tv_my_points_value.setText(points.getTotalnum());
            tv_point_explain_values.setText(points.getExplain());

        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Reloading whenever the fragment becomes visible keeps the total current when the user
        // comes back to this page.
        if (isVisible){
            downData();
        }
    }
}
