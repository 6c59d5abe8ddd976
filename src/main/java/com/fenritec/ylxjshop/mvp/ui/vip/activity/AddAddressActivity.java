/*
 * Shows a form for entering a delivery address, either blank or prefilled when the launching
 * extras carry "Type" "0" and an existing address. initData posts MSG_LOAD_DATA to mHandler, which
 * starts a background thread that reads "province.json", parses it with parseData and fills the
 * three nested option lists, then posts MSG_LOAD_SUCCESS so that the region row opens the
 * three-level picker only once isLoaded is set. Choosing in the picker fills province, city and
 * area. The confirm button checks the fields and sends them through the presenter's
 * AddVipUserAddr, adding the record id when editing. On success loadDatas broadcasts an address
 * update and closes the screen half a second later.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.DeliveryAddress;
import com.fenritec.ylxjshop.mvp.entity.JsonBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.GetJsonDataUtil;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 *  描述: 添加会员收货地址
 */
public class AddAddressActivity extends BaseActivity<VipPresenter>  implements VipView<BaseModel> {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    @Bind(R.id.et_addressee_username)
    private EditText et_addressee_username;
    @Bind(R.id.ll_user_option)
    private LinearLayout ll_user_option;
    @Bind(R.id.tv_province)
    private TextView tv_province;
    @Bind(R.id.tv_city)
    private TextView tv_city;
    @Bind(R.id.tv_area)
    private TextView tv_area;
    @Bind(R.id.et_addressee_alladdress)
    private EditText et_addressee_alladdress;
    @Bind(R.id.et_addressee_phone)
    private EditText et_addressee_phone;
    @Bind(R.id.et_addressee_tel)
    private EditText et_addressee_tel;
    @Bind(R.id.et_addressee_email)
    private EditText et_addressee_email;
    @Bind(R.id.et_addressee_code)
    private EditText et_addressee_code;
    @Bind(R.id.btn_addressee_ok)
    private Button btn_addressee_ok;

    /**
     * Holds the "Type" extra; "0" means an existing address is being edited, which decides whether
     * initData prefills the form and whether saveVipUserAddress sends the id.
     */
    private String Type = "";
    /**
     * province, city and area are set either from the edited address or from the picker; an empty
     * string means no choice yet and blocks saving.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * Written only by mHandler on the main thread once parsing has finished; onClickEvent ignores
     * taps on the region row until it is true.
     */
    private boolean isLoaded = false;

    /**
     * Created at most once, because the handler starts a thread only while this is null, so a
     * repeated MSG_LOAD_DATA does not start a second parse.
     */
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Parallel lists: options2Items.get(i) holds the city names of province i, and
     * options3Items.get(i).get(c) holds the areas of city c in province i. They are filled on the
     * background thread and read by the picker afterwards.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA: {
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                }
                // Arrives only after initJsonData has appended every province, so the picker never
                // sees half-built lists.
                case MSG_LOAD_SUCCESS: {
                    isLoaded = true;
                    break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    /**
     * Id of the address being edited; it stays "" when a new address is being added.
     */
    private String ID = "";
    @Override
    protected void initData() {
        // Loading is started before the extras are read, so the file is parsed while the form is
        // being filled.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        Bundle bundle = getIntent().getExtras();
        // Assumes the launching intent has extras; getExtras() returning null would throw here.
        Type = (String) bundle.get("Type");
        if ("0".equals(Type)) {
            DeliveryAddress.DeliveryAddressList user_address = (DeliveryAddress.DeliveryAddressList) bundle.get("UserAddress");
            String title = (String) bundle.get("title");
            if (user_address != null) {
                ID = user_address.getId();
                et_addressee_username.setText(user_address.getAccept_name());
                et_addressee_alladdress.setText(user_address.getAddress());
                et_addressee_phone.setText(user_address.getMobile());
                et_addressee_tel.setText(user_address.getTelphone());
                et_addressee_email.setText(user_address.getEmail());
                et_addressee_code.setText(user_address.getPost_code());
                mTitleText.setText(title);

                // The stored area is a comma-joined "province,city,area" string; "A,B,C" gives
                // province A, city B and area C, while fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                String[] split = user_address.getArea().split(",");
                province = split[0];
                city = split[1];
                area = split[2];

                tv_province.setText(province);
                tv_city.setText(city);
                tv_area.setText(area);
            }
        } else {
            // A new address keeps the form empty and uses the default title.
            mTitleText.setText(R.string.address_title);
        }
    }

    @Override
    protected void init() {
        mTitleLeft.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        btn_addressee_ok.setOnClickListener(this);
        ll_user_option.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                break;
            case R.id.ll_user_option:
                // Taps made before the region data is ready are dropped without any message.
                if (isLoaded) {
                    showPickerView();
                }
                break;
            case R.id.btn_addressee_ok:
                saveVipUserAddress();
                break;

        }
    }

    /**
     * Runs on the loader thread and builds the picker's index structure. For example, a province
     * with city X (areas a, b) and city Y (area c) adds [X, Y] to options2Items and [[a, b], [c]]
     * to options3Items.
     */
    private void initJsonData() {
        GetJsonDataUtil jsonUtil = new GetJsonDataUtil();

        String JsonData = jsonUtil.getJson(this, "province.json");

        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // Copies the areas into a new list, so the picker holds its own list object.
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        // Posted after all appends, so the main thread sets isLoaded only once the lists are
        // complete.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // Receives the selected index at each of the three levels.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1Items.size() > 0) {
                    province = options1Items.get(options1).getPickerViewText();
                } else {
                    province = "";
                }
                // Guards provinces that have no cities, for which city becomes "" instead of the
                // lookup throwing.
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    city = options2Items.get(options1).get(options2);
                } else {
                    city = "";
                }
                // Checks options2Items.size() rather than options3Items, which is sound because
                // both lists gain one entry per province in the same loop.
                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {
                    area = options3Items.get(options1).get(options2).get(options3);
                } else {
                    area = "";
                }

                tv_province.setText(province);
                tv_city.setText(city);
                tv_area.setText(area);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three lists must share the same province and city order for the picker's linked
        // columns to match.
        optionsPickerView.setPicker(options1Items, options2Items, options3Items);
        optionsPickerView.show();
    }

    /**
     * Reads the text as a top-level JSON array and converts each element to a JsonBean with Gson.
     * On an exception it posts MSG_LOAD_FAILED and returns whatever was parsed before the failure,
     * possibly an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {// Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Checks are made in order (name, region, detailed address, mobile), and only the first
     * failure is shown as a toast. Telephone, email and post code are optional and are sent even
     * when empty.
     */
    public void saveVipUserAddress() {
        String username = et_addressee_username.getText().toString();
        String alladdress = et_addressee_alladdress.getText().toString();
        String phone = et_addressee_phone.getText().toString();
        String tel = et_addressee_tel.getText().toString();
        String email = et_addressee_email.getText().toString();
        String code = et_addressee_code.getText().toString();

        if (StrUtil.isEmpty(username)) {
            showToast("收货人不能为空");
            return;
        }
        if (StrUtil.isEmpty(province) || StrUtil.isEmpty(city) || StrUtil.isEmpty(area)) {
            showToast("所属区域不能为空");
            return;
        }
        if (StrUtil.isEmpty(alladdress)) {
            showToast("请输入详细地址");
            return;
        }
        if (StrUtil.isEmpty(phone)) {
            showToast(R.string.addressee_phone_hint);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The session token is read from SPUtils and sent with every save.
        params.put("token", SPUtils.get(this, "token", String.class));
        params.put("txtAcceptName", username);
        params.put("txtProvince", province);
        params.put("txtCity", city);
        params.put("txtArea", area);
        params.put("txtAddress", alladdress);
        params.put("txtMobile", phone);
        params.put("txtTelphone", tel);
        params.put("txtEmail", email);
        params.put("txtPostCode", code);
        // Both branches call the same presenter method; the only difference is that editing adds
        // the id of the existing record.
        if ("0".equals(Type)) {
            params.put("id", ID);
            mPresenter.AddVipUserAddr(params);
        } else {
            mPresenter.AddVipUserAddr(params);
        }
    }

    /**
     * The presenter calls this on success. The same intent is sent through LocalBroadcastManager
     * and as a global broadcast, so receivers registered either way are told to refresh addresses.
     */
    @Override
    public void loadDatas(BaseModel data) {
        showToast(data.getErrmsg());
        Intent intent = new Intent("android.intent.action.AddressUpdate");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendBroadcast(intent);
        // The screen closes after a 500 ms delay, which leaves the toast time to appear before the
        // activity finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 要执行的延时操作(返回)
                BaseApplication.getInstance().finishOneActivity(AddAddressActivity.this);
            }
        }, 500);
    }

    /**
     * Error results are not handled here.
     */
    @Override
    public void onErrorCode(BaseModel data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued messages so that a late MSG_LOAD_SUCCESS is not handled after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused on later submissions.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading("提交中...", false);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // An error also ends the loading state before its message is shown.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(msg);
    }

    public void toast(String msg) {

    }
}
