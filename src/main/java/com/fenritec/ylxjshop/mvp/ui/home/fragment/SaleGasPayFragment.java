/*
 * Drives the gas top-up screen. The bind and unbind buttons send the typed meter number with the
 * login token. The user list fills from the presenter, and a tap marks one entry as chosen; the
 * pay button sends that entry's meter number and the amount. The user-list and top-up requests go
 * out as a DES-signed JSON body built by sign, which needs a cached LoginBean. Replies come back
 * through two callbacks: loadDatas takes the meter list and BaseModel results, and Success takes
 * the user list and the order result. A BaseModel result in loadDatas reloads both lists.
 */
package com.fenritec.ylxjshop.mvp.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.base.BaseGasModel;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.GasMeterBean;
import com.fenritec.ylxjshop.mvp.entity.GasUserInfoBean;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.ListViewSlideAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.adapter.SimpleListAdapter;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.GasPresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.GasView;
import com.fenritec.ylxjshop.util.DesUtil;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 燃气充值: binds and unbinds the member's gas meters by number (listed through
 * ListViewSlideAdapter), lists the meters' users to choose one (SimpleListAdapter), and places a
 * top-up order for the chosen meter. The order is then paid from the pay list tab.
 */
public class SaleGasPayFragment extends BaseFragment<GasPresenter> implements GasView {
    private EditText et_meter_no;
    private EditText et_sale_amount;
    private ListViewSlideAdapter meterAdapter = null;
    private SimpleListAdapter userAdapter = null;
    private List<GasMeterBean.GasMeterBeanList> meterList = new ArrayList<>();
    private List<GasUserInfoBean.GasUserInfoBeanList> userList = new ArrayList<>();
    /**
     * The meter a top-up is for; a second tap on its choose button clears it.
     */
    private GasUserInfoBean.GasUserInfoBeanList chosen = null;

    @Override
    protected GasPresenter createPresenter() {
        return new GasPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale_gas_pay;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void init(View view) {
        et_meter_no = view.findViewById(R.id.et_meter_no);
        et_sale_amount = view.findViewById(R.id.et_sale_amount);
        view.findViewById(R.id.btn_bind_meter).setOnClickListener(this);
        view.findViewById(R.id.btn_delete_meter).setOnClickListener(this);
        view.findViewById(R.id.btn_gas_pay).setOnClickListener(this);

        RecyclerView rlv_meter_his = view.findViewById(R.id.rlv_meter_his);
        rlv_meter_his.setLayoutManager(new LinearLayoutManager(getContext()));
        meterAdapter = new ListViewSlideAdapter(getContext(), meterList);
        rlv_meter_his.setAdapter(meterAdapter);

        ListView lv_meter_user = view.findViewById(R.id.lv_meter_user);
        userAdapter = new SimpleListAdapter(getContext(), userList);
        lv_meter_user.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new SimpleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GasUserInfoBean.GasUserInfoBeanList mode) {
                // Compared by reference, so a second tap on the same entry clears the choice and a
                // tap on another entry switches to it.
                chosen = chosen == mode ? null : mode;
            }
        });
    }

    @Override
    protected void initData() {
        // Both lists are requested only here and after a bind or unbind; the visibility callbacks
        // below do nothing.
        loadNewData();
    }

    /**
     * The bound meters (GetMeterList) and their users (GetUserMeterList).
     */
    private void loadNewData() {
        HashMap<String, Object> params = new HashMap<>();
        // The meter list request takes a plain token map, while the user list request goes through
        // sign with only the usercode inside.
        params.put("token", SPUtils.get(getContext(), "token", String.class));
        mPresenter.GetMeterList(params);
        mPresenter.GetUserMeterList(sign(new JsonObject()));
    }

    /**
     * The gas server's body: {"sign": DES text of the fields with the member's usercode}.
     */
    private RequestBody sign(JsonObject fields) {
        // Reads the cached member on each call; with no cached LoginBean the getId call on the
        // next line throws.
        LoginBean.UserModel userDto = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        // Adds usercode to the caller's object before encrypting, e.g.
        // {"meterno":"123","saleamount":"50"} becomes
        // {"meterno":"123","saleamount":"50","usercode":id}, sent as {"sign":"<Base64 text>"}.
        fields.addProperty("usercode", userDto.getId());
        JsonObject body = new JsonObject();
        try {
            body.addProperty("sign", DesUtil.encryptDES(fields.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_meter:
            case R.id.btn_delete_meter: {
                // Trimmed so surrounding spaces are not sent; both buttons share this check and
                // the same params, differing only in the presenter call.
                String meterNo = et_meter_no.getText().toString().trim();
                if (StrUtil.isEmpty(meterNo)) {
                    showToast("请输入燃气表号");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("meter_no", meterNo);
                params.put("token", SPUtils.get(getContext(), "token", String.class));
                if (v.getId() == R.id.btn_bind_meter) {
                    mPresenter.AddMeterInfo(params);
                } else {
                    mPresenter.DeleteMeterInfo(params);
                }
                break;
            }
            case R.id.btn_gas_pay: {
                String amount = et_sale_amount.getText().toString().trim();
                // The chosen meter is checked before the amount, so with both missing only the
                // meter prompt shows.
                if (chosen == null) {
                    showToast("请选择燃气表");
                    return;
                }
                if (StrUtil.isEmpty(amount)) {
                    showToast("请输入充值金额");
                    return;
                }
                JsonObject fields = new JsonObject();
                fields.addProperty("meterno", chosen.getMeterno());
                // The amount goes as the typed string; no numeric check is made here.
                fields.addProperty("saleamount", amount);
                mPresenter.ConfirmPay(sign(fields));
                break;
            }
        }
    }

    @Override
    public void loadDatas(Object object) {
        if (object instanceof GasMeterBean) {
            // Cleared before filling, so a reply with a null list empties the shown meters instead
            // of keeping the old ones.
            meterList.clear();
            if (((GasMeterBean) object).getList() != null) {
                meterList.addAll(((GasMeterBean) object).getList());
            }
            meterAdapter.notifyDataSetChanged();
        } else if (object instanceof BaseModel) {
            // A meter was bound or unbound: both lists are read again.
            showToast(((BaseModel) object).getErrmsg());
            // With the number cleared, a second tap stops at the empty-number prompt instead of
            // resending it.
            et_meter_no.setText("");
            loadNewData();
        }
    }

    @Override
    public void Success(Object model) {
        if (model instanceof GasUserInfoBean) {
            userList.clear();
            // Reset because the new list holds new objects, so the pay button cannot send a meter
            // from the previous list.
            chosen = null;
            if (((GasUserInfoBean) model).getList() != null) {
                userList.addAll(((GasUserInfoBean) model).getList());
            }
            userAdapter.notifyDataSetChanged();
        } else if (model instanceof BaseGasModel) {
            // Order result: its message is shown and the amount cleared, while the chosen meter
            // stays set for another top-up.
            showToast(((BaseGasModel) model).getErrmsg());
            et_sale_amount.setText("");
        }
    }

    @Override
    public void Message(String model) {
        showToast(model);
    }

    @Override
    public void showLoading() {
        // Created on the first request and reused for later ones.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
        }
        promptDialog.showLoading("加载中...", false);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null)
            promptDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        // Dismisses any loading dialog, then shows the error text.
        if (promptDialog != null)
            promptDialog.dismiss();
        showToast(error);
    }

    @Override
    public void onErrorCode(Object error) {
    }

    @Override
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
