/*
 * Shows a return-request screen where the user toggles any of five reason rows and types a remark,
 * then submits them through OrderPresenter.ReturnOrder. Each row click flips a boolean flag and
 * restyles the row. On submit, the flags become a comma-joined reason string, sent with the order
 * id and the stored token. When a BaseModel comes back through loadDatas, the activity shows its
 * message, broadcasts an order-update intent and closes itself 1500 ms later. The order id comes
 * from the OrderFooter passed in the launching intent under "bean".
 */
package com.fenritec.ylxjshop.mvp.ui.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderFooter;
import com.fenritec.ylxjshop.mvp.ui.order.presenter.OrderPresenter;
import com.fenritec.ylxjshop.mvp.ui.order.view.OrderView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.MultiEditInputView;

import java.util.HashMap;

public class RefundsActivity extends BaseActivity<OrderPresenter> implements OrderView {
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.btn_refunds_submit)
    private Button btn_refunds_submit;
    @Bind(R.id.rl_refunds_check)
    private RelativeLayout rl_refunds_check;
    @Bind(R.id.rl_little_fire)
    private RelativeLayout rl_little_fire;
    @Bind(R.id.rl_no_gas)
    private RelativeLayout rl_no_gas;
    @Bind(R.id.rl_gas_leak)
    private RelativeLayout rl_gas_leak;
    @Bind(R.id.rl_cook_device)
    private RelativeLayout rl_cook_device;
    @Bind(R.id.mui_input_view)
    private MultiEditInputView mui_input_view;

    /**
     * One selection flag per reason row, each starting false, so a fresh screen has no reason
     * chosen and the submitted type stays empty until a row is tapped.
     */
    private boolean chk_refunds_check = false;
    private boolean chk_little_fire = false;
    private boolean chk_no_gas = false;
    private boolean chk_gas_leak = false;
    private boolean chk_cook_device = false;

    @Override
    protected OrderPresenter createPresenter() {
        // Passes this activity to the presenter as its OrderView, the interface whose loadDatas,
        // showError and loading methods this class implements.
        return new OrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refunds;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        mTitleText.setText("退货");
        // This activity is the click listener for the two title buttons, the five reason rows and
        // the submit button; onClickEvent tells them apart by view id.
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        rl_refunds_check.setOnClickListener(this);
        rl_little_fire.setOnClickListener(this);
        rl_no_gas.setOnClickListener(this);
        rl_gas_leak.setOnClickListener(this);
        rl_cook_device.setOnClickListener(this);
        btn_refunds_submit.setOnClickListener(this);
    }

    @Override
    public void onErrorCode(Object model) {

    }

    @Override
    public void loadDatas(Object object) {
        // Only a BaseModel result is acted on; any other object passed here is ignored.
        if (object instanceof BaseModel) {
            // showError both dismisses any loading dialog and toasts the returned errmsg, so the
            // submit outcome is reported the same way as an error.
            showError(((BaseModel) object).getErrmsg());

            // The same intent is sent twice, through LocalBroadcastManager and through the
            // context, so receivers registered either way get the order-update action.
            Intent intent = new Intent("android.intent.action.OrderUpdate");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            sendBroadcast(intent);

            // The Handler is bound to the looper of the calling thread; the 1500 ms delay keeps
            // the screen open while the toast shows, and only then does finishOneActivity close
            // it.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    BaseApplication.getInstance().finishOneActivity(RefundsActivity.this);
                }
            }, 1500);


        }

    }

    @Override
    public void showError(String message) {
        // promptDialog is only created in showLoading, so it can still be null here if no loading
        // was shown.
        if (promptDialog != null)
            promptDialog.dismiss();
        showToast(message);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
            // Each reason row case works the same way: flip its flag, then when selected show its
            // check image and use the loginBac background, otherwise hide the image with GONE and
            // reset the row to white.
            case R.id.rl_refunds_check:
                chk_refunds_check = !chk_refunds_check;
                if (chk_refunds_check) {
                    // The check image is looked up by id on each toggle rather than held in a
                    // bound field.
                    findViewById(R.id.im_safe_check).setVisibility(View.VISIBLE);
                    rl_refunds_check.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_safe_check).setVisibility(View.GONE);
                    rl_refunds_check.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.rl_little_fire:
                chk_little_fire = !chk_little_fire;
                if (chk_little_fire) {
                    findViewById(R.id.im_little_fire).setVisibility(View.VISIBLE);
                    rl_little_fire.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_little_fire).setVisibility(View.GONE);
                    rl_little_fire.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.rl_no_gas:
                chk_no_gas = !chk_no_gas;
                if (chk_no_gas) {
                    findViewById(R.id.im_no_gas).setVisibility(View.VISIBLE);
                    rl_no_gas.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_no_gas).setVisibility(View.GONE);
                    rl_no_gas.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.rl_gas_leak:
                chk_gas_leak = !chk_gas_leak;
                if (chk_gas_leak) {
                    findViewById(R.id.im_gas_leak).setVisibility(View.VISIBLE);
                    rl_gas_leak.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_gas_leak).setVisibility(View.GONE);
                    rl_gas_leak.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.rl_cook_device:
                chk_cook_device = !chk_cook_device;
                if (chk_cook_device) {
                    findViewById(R.id.im_cook_device).setVisibility(View.VISIBLE);
                    rl_cook_device.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_cook_device).setVisibility(View.GONE);
                    rl_cook_device.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.btn_refunds_submit:
                // Builds the request from current state: the remark from the input view, plus one
                // fixed label with a trailing comma for each selected flag. Labels always follow
                // row order, whatever order the rows were tapped in. For example, with
                // rl_refunds_check and rl_no_gas selected, type holds two labels, each followed by
                // a comma; with nothing selected it stays empty.
                String value = mui_input_view.getContentText();
                String type = "";
                if (chk_refunds_check) type += "商品质量问题,";
                if (chk_little_fire) type += "商品拍错了,";
                if (chk_no_gas) type += "商品尺寸不合适,";
                if (chk_gas_leak) type += "商品不想要了,";
                if (chk_cook_device) type += "重复购买,";
                // The launching intent must carry an OrderFooter under "bean"; its order id
                // becomes the "id" parameter.
                OrderFooter bean = (OrderFooter) getIntent().getSerializableExtra("bean");
                HashMap<String, Object> addrMap = new HashMap<>();
                addrMap.put("id", bean.getOrderId());
                addrMap.put("token", SPUtils.get(this, "token", String.class));
                addrMap.put("remark", value);
                // drop the trailing comma, if any reason was chosen
                addrMap.put("type", type.length() > 0 ? type.substring(0, type.length() - 1) : type);
                // After the map goes to the presenter, control falls into default, which only
                // breaks.
                mPresenter.ReturnOrder(addrMap);
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused by later loading calls, and by showError
        // and hideLoading.
        if (promptDialog == null)
            promptDialog = new PromptDialog(this);
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null)
            promptDialog.dismiss();
    }

    public void toast(String message) {

    }
}
