/*
 * Collects a renovation booking (name, phone, region, address, content and appointment time) and
 * submits it through HomePresenter.addModify. initData posts MSG_LOAD_DATA to mHandler, which
 * starts one worker thread. That thread parses province.json into three parallel lists and then
 * posts MSG_LOAD_SUCCESS to set isLoaded. The region row opens the three-level picker only after
 * that flag is set, and the picker writes province, city and area. The confirm button checks those
 * three values along with the text fields before building the request map. A result in loadDatas
 * broadcasts a refresh action and closes the screen after a short delay.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.entity.JsonBean;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.util.GetJsonDataUtil;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.util.TimeHelper;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ModifyActivity extends BaseActivity<HomePresenter> implements HomeView<BaseModel> {
    @Bind(R.id.ll_user_option)
    private LinearLayout ll_user_option;
    @Bind(R.id.tv_province)
    private TextView tv_province;
    @Bind(R.id.tv_city)
    private TextView tv_city;
    @Bind(R.id.tv_area)
    private TextView tv_area;
    @Bind(R.id.et_modify_name)
    private TextView et_modify_name;
    @Bind(R.id.et_modify_tel)
    private TextView et_modify_tel;
    @Bind(R.id.et_modify_addr)
    private TextView et_modify_addr;
    /**
     * Despite its id this view holds the appointment time: tapping it opens pvTime, and
     * onTimeSelect writes the formatted date here.
     */
    @Bind(R.id.et_modify_typename)
    private TextView mTvSelectedTime;
    @Bind(R.id.et_modify_content)
    private TextView et_modify_content;//拆改内容
    @Bind(R.id.btn_modify_confirm)

    private Button btn_modify_confirm;
    private TimePickerView pvTime;

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    /**
     * Worker thread that parses the region data; it is kept so that a repeated MSG_LOAD_DATA does
     * not start a second one.
     */
    private Thread thread;
    /**
     * Region parts chosen in the picker. They stay empty until a selection is made, and the
     * confirm button refuses to submit while any of them is empty.
     */
    private String area = "";
    private String city = "";
    private String province = "";
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Set only by MSG_LOAD_SUCCESS; until then a tap on the region row does nothing.
     */
    private boolean isLoaded = false;
    /**
     * Three parallel lists. options1Items[i] is a province, options2Items[i] holds its city names,
     * and options3Items[i][j] holds the areas of city j. This lets the picker's three indexes
     * address all three lists at once.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                // Posted by initJsonData only after all three lists are filled, so the region
                // picker is enabled once the lists are complete.
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;

                    break;
            }
        }
    };

    /**
     * 解析数据 并 组装 省市区
     */
    private void initJsonData() {
        // Runs on the worker thread. It reads the asset and parses it, then for each province
        // copies its city names and each city's area list into options2Items and options3Items, in
        // the same order as options1Items. For example, the second city of the first province
        // lands at options2Items[0][1], with its areas at options3Items[0][1].
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData); // 解析数据 并 组装成指定数据

        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            // 遍历省份
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();

            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {
                // 遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(j).getName();
                cityList.add(cityName);
                ArrayList<String> city_AreaList = new ArrayList<>();
                city_AreaList.addAll(jsonBean.get(i).getCityList().get(j).getArea());
                province_AreaList.add(city_AreaList);

            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        // Posted even when parseData returned a short or empty list, so isLoaded becomes true in
        // every case.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses the text as a JSON array and maps each element to a JsonBean with Gson. If anything
     * throws, such as malformed text or a non-object element, the beans added before the failure
     * are returned and MSG_LOAD_FAILED is posted to mHandler.
     */
    public ArrayList<JsonBean> parseData(String result) {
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_modify;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void init() {
        mTitleText.setText("拆改预约");
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        ll_user_option.setOnClickListener(this);
        mTvSelectedTime.setOnClickListener(this);
        btn_modify_confirm.setOnClickListener(this);

        //时间选择器
        Date date = new Date(System.currentTimeMillis());
        // Each pattern ends with a space; Double.parseDouble trims surrounding whitespace, so "09
        // " parses to 9.
        int year = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int month = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int day = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        int hour = (int) Double.parseDouble(new SimpleDateFormat("HH ").format(date));
        int minute = (int) Double.parseDouble(new SimpleDateFormat("mm ").format(date));
        int second = (int) Double.parseDouble(new SimpleDateFormat("ss ").format(date));
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are zero-based, so a printed month of 3 becomes 2 here. This moment is
        // both the picker's initial value and the earliest value it allows.
        selectedDate.set(year, month - 1, day, hour, minute);//设置当前时间
        Calendar endDate = Calendar.getInstance();
        // Upper end of the allowed range: the same month and day in the year 2100.
        endDate.set(2100, month - 1, day);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date data, View v) {//选中事件回调
                // Rejects any time that is not strictly after now. For example, picking 10:30 when
                // the clock reads 10:30:15 shows the expired toast and leaves the field unchanged.
                if (!new Date(System.currentTimeMillis()).before(data)) {
                    showToast("预约时间已过期");
                } else {
                    mTvSelectedTime.setText(TimeHelper.DateToString(data));
                }

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)

                .setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                }).build();

        // The dialog exists because isDialog(true) was set. Its container is stretched to full
        // width with zero side margins and pinned to the bottom, and its window slides in from the
        // bottom over a light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//设置弹出位置
                dialogWindow.setDimAmount(0.1f);//设置弹出框showdown的深浅。1 表示全部遮盖，0 表示完全不遮盖背景
            }
        }
    }

    @Override
    protected void initData() {
        // Starts the region parsing; the handler creates the worker thread on receipt.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    public void showLoading() {
        // Creates the PromptDialog on first use and reuses it afterwards.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading("加载中...", true);
    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void showError(String errMsg) {
        // Hides any loading dialog before the message is shown.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errMsg);
    }

    public void toast(String errMsg) {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
            case R.id.et_modify_typename:
                pvTime.show();
                break;
            // The tap is ignored until the region lists have been built.
            case R.id.ll_user_option:
                if (isLoaded) {
                    showPickerView();
                }
                break;
            // Checks fields in form order and stops at the first empty one, showing that field's
            // own toast. Each break leaves the switch, so nothing is sent.
            case R.id.btn_modify_confirm:
                //数据校验
                if (et_modify_name.getText().length() == 0) {
                    showToast("请输入您的姓名！");
                    break;
                }
                if (et_modify_tel.getText().length() == 0) {
                    showToast("请输入联系电话！");
                    break;
                }
                if (StrUtil.isEmpty(province) || StrUtil.isEmpty(area) || StrUtil.isEmpty(city)) {
                    showToast("请输入所属区域！");
                    break;
                }
                if (et_modify_addr.getText().length() == 0) {
                    showToast("请输入详细地址！");
                    break;
                }
                if (et_modify_content.getText().length() == 0) {
                    showToast("请输入拆改内容！");
                    break;
                }
                if (mTvSelectedTime.getText().length() == 0) {
                    showToast("请输入预约时间！");
                    break;
                }
                //提交
                HashMap<String, Object> modifyinfo = new HashMap<>();
                modifyinfo.put("name", et_modify_name.getText());
                modifyinfo.put("phone", et_modify_tel.getText());
                // Region is sent as one comma-joined string, e.g. "A,B,C" for province A, city B
                // and area C.
                modifyinfo.put("region", province + "," + city + "," + area);
                modifyinfo.put("address", et_modify_addr.getText());
                // The token stored through SPUtils under "token" is sent with the booking.
                modifyinfo.put("token", SPUtils.get(this, "token", String.class));
                modifyinfo.put("darcontent", et_modify_content.getText());
                modifyinfo.put("appointment", mTvSelectedTime.getText());
                mPresenter.addModify(modifyinfo);

                break;
        }
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void loadDatas(BaseModel model) {
        // Every result passed here is treated as success. The refresh action is sent both through
        // LocalBroadcastManager and as a system broadcast, so receivers registered either way get
        // it.
        Intent intent = new Intent("action.Refresh.ModifyList");
        //发送本地广播，接收对象只能是当前应用的组件
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        //发送全局广播
        sendBroadcast(intent);
        // Closes this screen 1500 ms after the broadcasts are sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().finishOneActivity(ModifyActivity.this);
            }
        }, 1500);
    }

    private void showPickerView() {// 弹出选择器

        // A new picker is built each time the region row is opened. The listener receives one
        // index per level and maps them back through the parallel lists. For example, (2, 0, 3)
        // gives the third province, its first city and that city's fourth area.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1Items.size() > 0) {
                    province = options1Items.get(options1).getPickerViewText();
                } else {
                    province = "";
                }

                // Each level falls back to an empty string when its list is empty, and an empty
                // part in turn blocks submission.
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    city = options2Items.get(options1).get(options2);
                } else {
                    city = "";
                }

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
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists must keep the index alignment built in initJsonData.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the messages still queued on mHandler when the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
