/*
 * Lets a user submit a gas device repair request: the form takes name, phone, detailed address and
 * description, a province, city and area picked from a three-level picker, and one or more toggled
 * repair categories, then passes them to HomePresenter.addRepair. The picker data comes from the
 * province.json asset, parsed on a worker thread. The handler starts that worker with message 1,
 * and the worker posts message 2 when done, which sets isLoaded. The three option lists are
 * written by the worker and read by the picker. The picker callback sets province, city and area,
 * which the confirm button reads. On success, loadDatas broadcasts a list refresh and closes the
 * screen after 1.5 seconds.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.fenritec.ylxjshop.mvp.entity.JsonBean;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.util.GetJsonDataUtil;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as both the screen and the HomeView: the presenter made in createPresenter reports back
 * through showLoading, hideLoading, showError and loadDatas with a BaseModel result.
 */
public class DeviceRepairActivity extends BaseActivity<HomePresenter> implements HomeView<BaseModel> {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;

    @Bind(R.id.ll_user_option)
    private LinearLayout ll_user_option;
    /**
     * Worker that parses the region asset; it is kept so that a repeated message 1 does not start
     * a second parse.
     */
    private Thread thread;
    /**
     * Each instance has its own flag for its own lists. Only message 2 sets it, and the region
     * picker stays closed until it is true.
     */
    private boolean isLoaded = false;

    /**
     * Province level of the picker, replaced wholesale by initJsonData. The two lists below are
     * appended to, one entry per province, so index i means the same province in all three.
     */
    private List<JsonBean> options1Items = new ArrayList<JsonBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();// 省-市-区
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    @Bind(R.id.tv_province)
    private TextView tv_province;
    @Bind(R.id.tv_city)
    private TextView tv_city;
    @Bind(R.id.tv_area)
    private TextView tv_area;

    /**
     * Region chosen in the picker. These stay empty until a selection is made, and the confirm
     * button refuses to submit while any of the three is empty.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    @Bind(R.id.rl_safe_check)
    private RelativeLayout rl_safe_check;
    @Bind(R.id.rl_little_fire)
    private RelativeLayout rl_little_fire;
    @Bind(R.id.rl_no_gas)
    private RelativeLayout rl_no_gas;
    @Bind(R.id.rl_gas_leak)
    private RelativeLayout rl_gas_leak;
    @Bind(R.id.rl_cook_device)
    private RelativeLayout rl_cook_device;//灶具
    @Bind(R.id.rl_water_device)
    private RelativeLayout rl_water_device;
    @Bind(R.id.rl_other)
    private RelativeLayout rl_other;

    /**
     * One selection flag per repair category, toggled by its row and read when the request is
     * built; each maps to a fixed repairtype code from 6 to 12.
     */
    private boolean chk_safe_check;//安全检查
    private boolean chk_little_fire;
    private boolean chk_no_gas;
    private boolean chk_gas_leak;
    private boolean chk_cook_device;
    private boolean chk_water_device;
    private boolean chk_other;

    @Bind(R.id.et_repair_name)
    private TextView et_repair_name;
    @Bind(R.id.et_repair_tel)
    private TextView et_repair_tel;
    @Bind(R.id.et_repair_addr)
    private TextView et_repair_addr;
    @Bind(R.id.et_repair_content)
    private TextView et_repair_content;

    /**
     * Runs on the main thread, where the activity creates it. Message 1 starts the parse at most
     * once, and message 2 marks the lists ready. Any other code, such as the 3 that parseData
     * posts on failure, matches no case and has no effect.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();// 子线程中解析省市区数据
                            }
                        });
                        thread.start();
                    }
                    break;
                case 2:
                    // Arrives only after initJsonData has filled all three lists, so a picker
                    // opened after this sees complete data.
                    isLoaded = true;
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_repair;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        mTitleText.setText(R.string.repair_title);
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setVisibility(View.GONE);
        mTitleRight.setOnClickListener(this);
        ll_user_option.setOnClickListener(this);

        // Reset here so every category starts unselected, matching the rows' starting look of
        // hidden check image and white background.
        chk_safe_check = false;
        chk_little_fire = false;
        chk_no_gas = false;
        chk_gas_leak = false;
        chk_cook_device = false;
        chk_water_device = false;
        chk_other = false;
        // All seven category rows work the same way: a tap flips the flag, then either shows the
        // check image on a loginBac background or hides it on opaque white (0xffffffff), so the
        // row always mirrors its flag.
        rl_safe_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_safe_check = !chk_safe_check;
                if (chk_safe_check) {
                    findViewById(R.id.im_safe_check).setVisibility(View.VISIBLE);
                    rl_safe_check.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_safe_check).setVisibility(View.GONE);
                    rl_safe_check.setBackgroundColor(0xffffffff);
                }
            }
        });
        rl_little_fire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_little_fire = !chk_little_fire;
                if (chk_little_fire) {
                    findViewById(R.id.im_little_fire).setVisibility(View.VISIBLE);
                    rl_little_fire.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_little_fire).setVisibility(View.GONE);
                    rl_little_fire.setBackgroundColor(0xffffffff);
                }
            }
        });
        rl_no_gas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_no_gas = !chk_no_gas;
                if (chk_no_gas) {
                    findViewById(R.id.im_no_gas).setVisibility(View.VISIBLE);
                    rl_no_gas.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_no_gas).setVisibility(View.GONE);
                    rl_no_gas.setBackgroundColor(0xffffffff);
                }
            }
        });
        rl_gas_leak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_gas_leak = !chk_gas_leak;
                if (chk_gas_leak) {
                    findViewById(R.id.im_gas_leak).setVisibility(View.VISIBLE);
                    rl_gas_leak.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_gas_leak).setVisibility(View.GONE);
                    rl_gas_leak.setBackgroundColor(0xffffffff);
                }
            }
        });
        rl_cook_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_cook_device = !chk_cook_device;
                if (chk_cook_device) {
                    findViewById(R.id.im_cook_device).setVisibility(View.VISIBLE);
                    rl_cook_device.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_cook_device).setVisibility(View.GONE);
                    rl_cook_device.setBackgroundColor(0xffffffff);
                }
            }
        });
        rl_water_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_water_device = !chk_water_device;
                if (chk_water_device) {
                    findViewById(R.id.im_water_device).setVisibility(View.VISIBLE);
                    rl_water_device.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_water_device).setVisibility(View.GONE);
                    rl_water_device.setBackgroundColor(0xffffffff);
                }
            }
        });
        rl_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_other = !chk_other;
                if (chk_other) {
                    findViewById(R.id.im_other).setVisibility(View.VISIBLE);
                    rl_other.setBackgroundResource(R.color.loginBac);
                } else {
                    findViewById(R.id.im_other).setVisibility(View.GONE);
                    rl_other.setBackgroundColor(0xffffffff);
                }
            }
        });
        //点击确认，添加报修
        findViewById(R.id.btn_repair_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in screen order and stop at the first failure, so the user sees one
                // toast naming the first missing field.
                if (et_repair_name.getText().length() == 0) {
                    showToast("请输入姓名！");
                    return;
                }
                if (et_repair_tel.getText().length() == 0) {
                    showToast("请输入联系电话！");
                    return;
                }
                // All three region parts must be set; an area left empty by the picker's fallback
                // also lands here.
                if (StrUtil.isEmpty(province) || StrUtil.isEmpty(area) || StrUtil.isEmpty(city)) {
                    showToast("请输入所属区域！");
                    return;
                }
                if (et_repair_addr.getText().length() == 0) {
                    showToast("请输入详细地址！");
                    return;
                }
                if (et_repair_content.getText().length() == 0) {
                    showToast("请输入报修详细内容！");
                    return;
                }
                //提交报修
                HashMap<String, Object> params = new HashMap<>();
                params.put("name", et_repair_name.getText());
                params.put("phone", et_repair_tel.getText());
                // Region is sent as one comma-joined string: province A, city B and area C give
                // "A,B,C".
                params.put("region", province + "," + city + "," + area);
                params.put("address", et_repair_addr.getText());
                // The session token is read from shared preferences under the key "token".
                params.put("token", SPUtils.get(getBaseContext(), "token", String.class));
                params.put("rscontent", et_repair_content.getText());
                // Built by appending each selected category's label and code with a trailing
                // comma, always in this fixed order whatever the order of taps.
                String repairname = "";
                String repairtype = "";
                if (chk_safe_check) {
                    repairname += "安全检查,";
                    repairtype += "6,";
                }
                if (chk_little_fire) {
                    repairname += "火小,";
                    repairtype += "7,";
                }
                if (chk_no_gas) {
                    repairname += "无气,";
                    repairtype += "8,";
                }
                if (chk_gas_leak) {
                    repairname += "漏气,";
                    repairtype += "9,";
                }
                if (chk_cook_device) {
                    repairname += "灶具,";
                    repairtype += "10,";
                }
                if (chk_water_device) {
                    repairname += "热水器,";
                    repairtype += "11,";
                }
                if (chk_other) {
                    repairname += "其他,";
                    repairtype += "12,";
                }
                // Checked after all form fields, so an empty category choice is reported only once
                // the form is otherwise complete.
                if (repairname.length() == 0) {
                    showToast("请选择报修类型！可以多选。");
                    return;
                }
                // Cuts the last trailing comma: with safe check and gas leak chosen, repairname
                // becomes "安全检查,漏气" and repairtype "6,9". The length check above guarantees there
                // is a character to cut.
                params.put("repairname", repairname.substring(0, repairname.length() - 1));
                params.put("repairtype", repairtype.substring(0, repairtype.length() - 1));
                mPresenter.addRepair(params);
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the region load chain: message 1 spawns the worker, which posts message 2 when it
        // finishes.
        mHandler.sendEmptyMessage(1);//刚进页面就执行
    }

    /**
     * Runs on the worker thread. For each province it builds a list of city names and, per city, a
     * list of area names. For example, a province at index 0 with two cities gives
     * options2Items[0] two names and options3Items[0] two area lists.
     */
    private void initJsonData() {
        ArrayList<JsonBean> jsonBean;
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        jsonBean = parseData(JsonData);//用Gson 转成实体
        //添加省份数据
        options1Items = jsonBean;
        for (byte i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (byte c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                CityList.add(jsonBean.get(i).getCityList().get(c).getName());//添加城市
                ArrayList<String> AreaList = new ArrayList<>();//该城市的所有地区列表
                AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(AreaList);//添加该省所有地区数据
            }
         /*添加城市数据*/
            options2Items.add(CityList);

         /*添加地区数据*/
            options3Items.add(Province_AreaList);
        }
        // Posted last, after all three lists are filled; the region row ignores taps until the
        // handler receives it.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Parses the JSON array one element at a time with Gson into JsonBean. On any exception it
     * prints the stack trace and posts message 3, then returns the entries parsed so far. An
     * unreadable asset therefore yields an empty list rather than null.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (byte i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception err) {
            err.printStackTrace();
            mHandler.sendEmptyMessage(3);
        }
        return detail;
    }

    /**
     * Builds a new picker each time it is opened, fed with the three parallel lists; the callback
     * receives the selected index at each level.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1Items.size() > 0) {
                    // Each level falls back to an empty string when its list is empty. For
                    // example, a city with no areas leaves area empty, which the confirm check
                    // then rejects.
                    province = options1Items.get(options1).getPickerViewText();
                } else {
                    province = "";
                }

                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    city = options2Items.get(options1).get(options2);
                } else {
                    city = "";
                }

                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) {
                    area = options3Items.get(options1).get(options2).get(options3);
                } else {
                    area = "";
                }
                // The labels and the fields read at submit time are updated together in this
                // callback, so what is shown is what gets sent.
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

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused; hideLoading and showError dismiss it only
        // if it already exists.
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
    public void showError(String msg) {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(msg);
    }

    @Override
    public void loadDatas(BaseModel datas) {
        // Called by the presenter with the addRepair result. It toasts the result's errmsg, then
        // sends the action.Refresh.List intent through both the local broadcast manager and the
        // system broadcast, so receivers registered either way get it.
        showToast(datas.getErrmsg());
        Intent intent = new Intent("action.Refresh.List");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendBroadcast(intent);
        //延迟退出当前界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().finishOneActivity(DeviceRepairActivity.this);
            }
        }, 1500);
    }

    @Override
    public void onClickEvent(View v) {
        // Handles the title buttons and the region row registered in init; title_right is hidden
        // there, so its case runs only if the button is shown again.
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
            case R.id.ll_user_option: //弹出省市区选择器
                // Taps before message 2 arrives return silently, since the lists may still be
                // partly built.
                if (!isLoaded)
                    return;
                showPickerView();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //防止handel造成内存泄漏
        if (mHandler != null) {
            // Drops pending messages on mHandler, such as a message 2 posted by a worker that
            // finishes after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);//移除所有回调和消息
        }
    }

    /**
     * Left empty, so error codes from the presenter produce no visible reaction on this screen.
     */
    @Override
    public void onErrorCode(BaseModel baseModel) {

    }

    /**
     * Does nothing; this screen shows its messages through showToast instead.
     */
    public void toast(String str) {

    }
}
