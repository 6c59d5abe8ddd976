/*
 * Shows one repair order, identified by the "OrderId" extra of the launching intent. The screen
 * lets the user price materials, enter fees, confirm the charge with an SMS code, cancel the
 * order, pay, or rate the service. loadNewData asks VipPresenter for the details, and the
 * presenter returns them through loadDatas, which fills the views and picks the visible sections
 * and button rows from the order state and payment status. Material choices go into the sum and
 * materList maps, and the order total is recomputed from them. The Event field records the last
 * action sent, so a plain BaseModel reply reaches the right follow-up.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BaseSMSModel;
import com.fenritec.ylxjshop.mvp.entity.MaterialBean;
import com.fenritec.ylxjshop.mvp.entity.VipRepairDetailInfo;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.RepairDictAdapter;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.StrUtil;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.ClearEditText;
import com.fenritec.ylxjshop.widget.view.StarBar;
import com.fenritec.ylxjshop.widget.view.TimingButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to its own VipPresenter as the VipView, so loading state, errors and results come
 * back through the view methods overridden below.
 */
public class RepairDetailActivity extends BaseActivity<VipPresenter> implements VipView{

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;

    /**
     * The assigned worker's name, phone and time come from repairInfo, and the phone shown here is
     * also the number the SMS code is requested for.
     */
    @Bind(R.id.tv_Assign_name)
    private TextView tv_Assign_name;
    @Bind(R.id.tv_Assign_tel)
    private TextView tv_Assign_tel;
    @Bind(R.id.tv_Assign_time)
    private TextView tv_Assign_time;
    /**
     * These are read-only TextViews showing the requester's name, phone, address and reported
     * content.
     */
    @Bind(R.id.et_repair_name)
    private TextView et_repair_name;
    @Bind(R.id.et_repair_tel)
    private TextView et_repair_tel;
    @Bind(R.id.et_repair_addr)
    private TextView et_repair_addr;
    @Bind(R.id.et_repair_content)
    private TextView et_repair_content;

    /**
     * Editing this field fires the watcher set in init, which rewrites et_order_amount; in state
     * "1" it is filled from the server and disabled.
     */
    @Bind(R.id.et_other_costs)
    private EditText et_other_costs;

    @Bind(R.id.et_service_costs)
    private ClearEditText et_service_costs;
    @Bind(R.id.et_remark)
    private ClearEditText et_remark;
    /**
     * et_order_amount is both written by every recalculation and read back as the submitted total,
     * so typing here directly is overwritten by the next recalculation.
     */
    @Bind(R.id.et_order_amount)
    private ClearEditText et_order_amount;
    @Bind(R.id.et_sms_code)
    private ClearEditText et_sms_code;

    /**
     * All six sections start hidden through Refresh and are shown case by case by the state switch
     * in loadDatas.
     */
    @Bind(R.id.two)
    private RelativeLayout two;//指派人
    @Bind(R.id.one)
    private RelativeLayout one;//报修信息
    @Bind(R.id.there)
    private RelativeLayout there;//资费
    @Bind(R.id.four)
    private RelativeLayout four;//资费
    @Bind(R.id.five)
    private RelativeLayout five;//资费
    @Bind(R.id.six)
    private RelativeLayout six;//资费

    //维修与额外费用收费
    @Bind(R.id.btn_pay_sure)
    private Button btn_pay_sure;//确定收费
    /**
     * btn_cancel and btn_cancel_repair share one branch in onClickEvent, so both send the same
     * cancel request.
     */
    @Bind(R.id.btn_cancel)
    private Button btn_cancel;//取消报修

    //根据status修改button按钮

    @Bind(R.id.btn_cancel_repair)
    private Button btn_cancel_repair;//取消报修
    /**
     * Opens the web payment page for repairInfo's order number, so it only works once details have
     * loaded.
     */
    @Bind(R.id.btn_pay)
    private Button btn_pay;//前往支付
    /**
     * Sends the three current star marks as the evaluation.
     */
    @Bind(R.id.btn_submit_comment)
    private Button btn_submit_comment;//提交评价

    //星星评分
    @Bind(R.id.starBar1)
    private StarBar starBar1;
    @Bind(R.id.starBar2)
    private StarBar starBar2;
    @Bind(R.id.starBar3)
    private StarBar starBar3;
    /**
     * Each label mirrors its bar's mark through a listener set in init, and shows the saved score
     * when loadDatas locks a bar.
     */
    @Bind(R.id.starBarValue1)
    private TextView starBarValue1;
    @Bind(R.id.starBarValue2)
    private TextView starBarValue2;
    @Bind(R.id.starBarValue3)
    private TextView starBarValue3;

    /**
     * Lists the repair names, which the server sends as one comma-separated string.
     */
    @Bind(R.id.tv_repair_typelist)
    private ListView tv_repair_typelist;

    /**
     * Refresh hides rl_repair_btn, rl_repair_btn2, rl_repair_btn4 and rl_repair_btn5;
     * rl_repair_btn1 is not touched there and is only set to GONE in some payment branches.
     */
    @Bind(R.id.rl_repair_btn)
    private RelativeLayout rl_repair_btn;
    @Bind(R.id.rl_repair_btn1)
    private RelativeLayout rl_repair_btn1;
    @Bind(R.id.rl_repair_btn2)
    private RelativeLayout rl_repair_btn2;
    @Bind(R.id.rl_repair_btn4)
    private RelativeLayout rl_repair_btn4;

    @Bind(R.id.rl_repair_btn5)
    private RelativeLayout rl_repair_btn5;

    /**
     * start() is called just before the code request, and only when a phone number is shown.
     */
    @Bind(R.id.send_mess_btn)
    private TimingButton send_mess_btn;

    /**
     * A new adapter is built on each load that carries repair names.
     */
    private ArrayAdapter arrayAdapter = null;

    /**
     * Shows the material entries from the response through mDictAdapter; the adapter's callbacks
     * feed sum and materList.
     */
    @Bind(R.id.modify_material_list)
    private ListView modify_material_list;

    /**
     * Holds the last positive or non-positive number parsed from et_order_amount in the
     * other-costs watcher; an empty field leaves the previous value, and only its sign matters,
     * deciding whether material costs join that watcher's total.
     */
    private Double BeforePayamount = 0.00;
    /**
     * 1 means cancel, 2 means confirm charge and 3 means evaluation; a BaseModel reply is routed
     * by this value, and with the initial 0 such a reply does nothing.
     */
    private int Event = 0;
    /**
     * Sum of all material line totals, rebuilt from sum on every adapter callback and sent as
     * mterial_costs.
     */
    private Double amount = 0.00;//定义初始值
    private RepairDictAdapter mDictAdapter = null;
    /**
     * Backing list given to mDictAdapter; loadDatas clears and refills this same list rather than
     * assigning a new one.
     */
    private List<VipRepairDetailInfo.MaterialInfo> mDictList = new ArrayList<>();
    /**
     * Material id to the bean later serialised for the charge request; re-picking a material
     * removes and re-inserts it, so iteration follows the order of each material's latest change.
     */
    private Map<String, MaterialBean> materList = new LinkedHashMap<String, MaterialBean>();

    /**
     * First entry of the details response; it stays null until the first load, and the pay and
     * charge paths read it.
     */
    private VipRepairDetailInfo.RepairInfo repairInfo = null;

    /**
     * Material id to price times quantity, e.g. price "12.5" with quantity 2.0 stores 25.0.
     */
    private Map<String, Double> sum = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_info;
    }

    @Override
    protected void init() {
        // Hides every section before any data arrives, so nothing stale or empty shows while
        // loading.
        Refresh();
        mTitleText.setText(R.string.repair_title);
        /**
         * 设置点击事件
         */
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setVisibility(View.GONE);
        btn_cancel.setOnClickListener(this);
        btn_pay_sure.setOnClickListener(this);
        btn_cancel_repair.setOnClickListener(this);
        btn_submit_comment.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        send_mess_btn.setOnClickListener(this);
        starBar1.setIntegerMark(false);
        starBar2.setIntegerMark(false);
        starBar3.setIntegerMark(false);
        // Each listener writes the mark as text, e.g. a mark of 3.5 shows "3.5".
        starBar1.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                starBarValue1.setText(String.valueOf(mark));
            }
        });
        starBar2.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                starBarValue2.setText(String.valueOf(mark));
            }
        });
        starBar3.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                starBarValue3.setText(String.valueOf(mark));
            }
        });

        // Recalculates the order total each time the other-costs text changes.
        et_other_costs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the current total before overwriting it; Double.valueOf throws
                // NumberFormatException on text that is not a number.
                if (!StrUtil.isEmpty(et_order_amount.getText().toString())) {
                    BeforePayamount = Double.valueOf(et_order_amount.getText().toString());
                }
                // An empty service-costs field counts as zero.
                Double service_costs = 0.00;
                if (!StrUtil.isEmpty(et_service_costs.getText().toString())) {
                    service_costs = Double.valueOf(et_service_costs.getText().toString());
                }
                Double money = 0.00;
                if (s.toString().length() > 0 && s != null) {
                    if (!StrUtil.isEmpty(s.toString())) {
                        money = Double.valueOf(s.toString());
                    }
                    // Example: materials 30, other costs 10, service 5 and a previous total of 45
                    // give "45.00"; with a previous total of 0 the same input gives "15.00",
                    // leaving materials out.
                    if (BeforePayamount > 0) {
                        et_order_amount.setText(String.format("%.2f", amount + money + service_costs));
                    } else {
                        et_order_amount.setText(String.format("%.2f", money + service_costs));
                    }
                } else {
                    // Clearing other costs leaves materials plus service, e.g. 30 + 5 shows
                    // "35.00".
                    et_order_amount.setText(String.format("%.2f", amount + service_costs));
                }
            }
        });

        // The adapter reports quantity changes and removals through the listener below, which
        // keeps sum, materList and the total in step.
        mDictAdapter = new RepairDictAdapter(this, mDictList);
        modify_material_list.setAdapter(mDictAdapter);
        mDictAdapter.setOnItemClickListener(new RepairDictAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Double num, VipRepairDetailInfo.MaterialInfo model) {
                // A material already picked is removed from both maps and put back with its new
                // quantity, which moves it to the end of both maps' order.
                if (sum.containsKey(model.getId())) {
                    sum.remove(model.getId());
                    materList.remove(model.getId());

                    sum.put(model.getId(), Double.valueOf(model.getPrice()) * num);

                    MaterialBean materialBean = new MaterialBean();
                    // The amount is stored as text, e.g. price "12.5" and num 2.0 give "25.0"; the
                    // quantity string likewise becomes "2.0".
                    materialBean.setAmount(String.valueOf(Double.valueOf(model.getPrice()) * num));
                    materialBean.setMterialname(model.getName());
                    materialBean.setPrice(model.getPrice());
                    materialBean.setUnit(model.getUnit());
                    materialBean.setNumber(String.valueOf(num));
                    materialBean.setMterialid(model.getId());
                    materList.put(model.getId(), materialBean);
                } else {
                    MaterialBean materialBean = new MaterialBean();
                    materialBean.setAmount(String.valueOf(Double.valueOf(model.getPrice()) * num));
                    materialBean.setMterialname(model.getName());
                    materialBean.setPrice(model.getPrice());
                    materialBean.setUnit(model.getUnit());
                    materialBean.setNumber(String.valueOf(num));
                    materialBean.setMterialid(model.getId());
                    materList.put(model.getId(), materialBean);

                    sum.put(model.getId(), Double.valueOf(model.getPrice()) * num);
                }

                // Reset before summing so amount covers every picked material, not just the one
                // that changed.
                amount = 0.00;
                for (Map.Entry<String, Double> entry : sum.entrySet()) {
                    amount += entry.getValue();
                }
                Double Other_costs = 0.00, Serice_expenses = 0.00;
                // Empty service-costs and other-costs fields count as zero.
                if (!StrUtil.isEmpty(et_service_costs.getText().toString())) {
                    Serice_expenses = Double.valueOf(et_service_costs.getText().toString());
                }
                if (!StrUtil.isEmpty(et_other_costs.getText().toString())) {
                    Other_costs = Double.valueOf(et_other_costs.getText().toString());
                }
                // Unlike the text watcher, this always includes the material total, e.g. 25 + 10 +
                // 5 shows "40.00".
                et_order_amount.setText(String.format("%.2f", amount + Other_costs + Serice_expenses));
            }

            @Override
            public void removeItem(String id) {
                sum.remove(id);
                materList.remove(id);
                amount = 0.00;
                for (Map.Entry<String, Double> entry : sum.entrySet()) {
                    amount += entry.getValue();
                }
                amount = 0.00;
                for (Map.Entry<String, Double> entry : sum.entrySet()) {
                    amount += entry.getValue();
                }
                Double Other_costs = 0.00, Serice_expenses = 0.00;
                if (!StrUtil.isEmpty(et_service_costs.getText().toString())) {
                    Serice_expenses = Double.valueOf(et_service_costs.getText().toString());
                }
                if (!StrUtil.isEmpty(et_other_costs.getText().toString())) {
                    Other_costs = Double.valueOf(et_other_costs.getText().toString());
                }
                et_order_amount.setText(String.format("%.2f", amount + Other_costs + Serice_expenses));
            }
        });
    }


    /**
     * Called in init and before each redraw in loadDatas, so sections shown for an earlier state
     * do not stay visible after the state changes.
     */
    private void Refresh() {
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        there.setVisibility(View.GONE);
        four.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        six.setVisibility(View.GONE);
        rl_repair_btn.setVisibility(View.GONE);
        rl_repair_btn2.setVisibility(View.GONE);
        rl_repair_btn4.setVisibility(View.GONE);
        rl_repair_btn5.setVisibility(View.GONE);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Starts the first details request; the result arrives later in loadDatas.
        loadNewData();
    }

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards.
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
        // Dismisses any open loading dialog before showing the error as a toast.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(msg);
    }

    @Override
    public void onErrorCode(Object data) {
    }

    /**
     * Dispatches on the reply type: order details redraw the screen, a BaseModel triggers the
     * follow-up chosen by Event, and an SMS reply only shows its message.
     */
    @Override
    public void loadDatas(Object object) {
        if (object instanceof VipRepairDetailInfo) {
            VipRepairDetailInfo data = (VipRepairDetailInfo) object;
            // An empty details list leaves the screen as it was.
            if (data != null && data.getList().size() > 0) {
                Refresh();
                repairInfo = data.getList().get(0);
                List<VipRepairDetailInfo.MaterialInfo> mList = data.getMterial_d();

                tv_Assign_name.setText(repairInfo.getPersonnel_name());
                tv_Assign_tel.setText(repairInfo.getPersonnel_tel());
                tv_Assign_time.setText(repairInfo.getDtd_time());
                et_repair_name.setText(repairInfo.getName());
                et_repair_tel.setText(repairInfo.getPhone());
                // Region and address are joined with no separator.
                et_repair_addr.setText(repairInfo.getRegion() + repairInfo.getAddress());
                et_repair_content.setText(repairInfo.getRscontent());
                // A saved positive score locks its bar and shows the value; an empty or "0" score
                // leaves the bar editable, and non-numeric text makes Float.valueOf throw.
                if (!StrUtil.isEmpty(repairInfo.getService_attitude()) && Float.valueOf(repairInfo.getService_attitude()) > 0) {
                    starBar1.setClickAble(false);
                    starBarValue1.setText(repairInfo.getService_attitude());
                    starBar1.setStarMark(Float.valueOf(repairInfo.getService_attitude()));
                }

                if (!StrUtil.isEmpty(repairInfo.getService_efficiency()) && Float.valueOf(repairInfo.getService_efficiency()) > 0) {
                    starBar2.setClickAble(false);
                    starBarValue2.setText(repairInfo.getService_efficiency());
                    starBar2.setStarMark(Float.valueOf(repairInfo.getService_efficiency()));
                }

                if (!StrUtil.isEmpty(repairInfo.getService_skill()) && Float.valueOf(repairInfo.getService_skill()) > 0) {
                    starBar3.setClickAble(false);
                    starBarValue3.setText(repairInfo.getService_skill());
                    starBar3.setStarMark(Float.valueOf(repairInfo.getService_skill()));
                }

                // The material list is replaced only when the response carries entries; a null or
                // empty list keeps the earlier items.
                if (mList != null && mList.size() > 0) {
                    mDictList.clear();
                    modify_material_list.setVisibility(View.VISIBLE);
                    for (VipRepairDetailInfo.MaterialInfo model : mList) {
                        mDictList.add(model);
                    }
                    mDictAdapter.notifyDataSetChanged();
                    // Sets the list height to fit every row instead of scrolling.
                    setListViewHeightBasedOnChildren(modify_material_list);
                }
                if (repairInfo.getRepairname() != null && repairInfo.getRepairname().length() > 0) {
                    tv_repair_typelist.setVisibility(View.VISIBLE);
                    // Splits on commas, e.g. "A,B" gives two rows.
                    arrayAdapter = new ArrayAdapter(this, R.layout.repair_type_item, R.id.tv_repair_type_title, repairInfo.getRepairname().split(","));
                    tv_repair_typelist.setAdapter(arrayAdapter);
                    arrayAdapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(tv_repair_typelist);
                }


                // Any state outside these four cases leaves everything hidden by Refresh, and a
                // null state throws NullPointerException in the string switch.
                switch (repairInfo.getState()) {
                    // Shows the assigned person and fees only, with no button row.
                    case "-1":
                        two.setVisibility(View.VISIBLE);//指派人员
                        there.setVisibility(View.VISIBLE);//资费
                        five.setVisibility(View.GONE);
                        rl_repair_btn.setVisibility(View.GONE);
                        break;
                    // The repair info section appears only when a worker name exists; payment
                    // status "0" shows rl_repair_btn2, "1" shows rl_repair_btn5 and "2" shows
                    // rl_repair_btn4.
                    case "0":
                        if (!StrUtil.isEmpty(repairInfo.getPersonnel_name())) {
                            one.setVisibility(View.VISIBLE);//报修信息
                        }
                        two.setVisibility(View.VISIBLE);//指派人员
                        there.setVisibility(View.VISIBLE);//资费
                        four.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);
                        if ("0".equals(repairInfo.getPayment_status())) {
                            rl_repair_btn2.setVisibility(View.VISIBLE);
                        } else if ("1".equals(repairInfo.getPayment_status())) {
                            rl_repair_btn1.setVisibility(View.GONE);
                            rl_repair_btn5.setVisibility(View.VISIBLE);
                        } else if ("2".equals(repairInfo.getPayment_status())) {
                            rl_repair_btn1.setVisibility(View.GONE);//右边取到报修按钮
                            rl_repair_btn4.setVisibility(View.VISIBLE);//左边取到提交评价按钮
                        }
                        break;
                    case "1":
                        one.setVisibility(View.VISIBLE);//报修信息
                        two.setVisibility(View.VISIBLE);//指派人员
                        there.setVisibility(View.VISIBLE);//资费
                        four.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);

                        // Values already charged are filled in and locked so they cannot be edited
                        // again.
                        if (!StrUtil.isEmpty(repairInfo.getOther_costs())) {
                            et_other_costs.setEnabled(false);
                            et_other_costs.setText(repairInfo.getOther_costs());
                        }
                        if (!StrUtil.isEmpty(repairInfo.getOrder_amount())) {
                            et_order_amount.setEnabled(false);
                            et_order_amount.setText(repairInfo.getOrder_amount());
                        }
                        if (!StrUtil.isEmpty(repairInfo.getRemark())) {
                            et_remark.setEnabled(false);
                            et_remark.setText(repairInfo.getRemark());
                        }
                        if ("0".equals(repairInfo.getPayment_status())) {
                            rl_repair_btn2.setVisibility(View.VISIBLE);

                        } else if ("1".equals(repairInfo.getPayment_status())) {
                            rl_repair_btn1.setVisibility(View.GONE);//右边取到报修按钮
                            rl_repair_btn5.setVisibility(View.VISIBLE);
                        } else if ("2".equals(repairInfo.getPayment_status())) {
                            six.setVisibility(View.VISIBLE);
                            rl_repair_btn1.setVisibility(View.GONE);//右边取到报修按钮

                            // A status name of "7" locks all three bars and hides the evaluate
                            // button; any other value leaves the button visible.
                            if ("7".equals(repairInfo.getStatusname())) {
                                starBar1.setClickAble(false);
                                starBar2.setClickAble(false);
                                starBar3.setClickAble(false);
                                rl_repair_btn4.setVisibility(View.GONE);//左边取到提交评价按钮
                            } else {
                                rl_repair_btn4.setVisibility(View.VISIBLE);//左边取到提交评价按钮
                            }
                        }
                        break;
                    case "2":
                        // Shows the bottom button row rl_repair_btn along with the person and fee
                        // sections.
                        two.setVisibility(View.VISIBLE);//指派人员
                        there.setVisibility(View.VISIBLE);//资费
                        five.setVisibility(View.VISIBLE);//资费
                        rl_repair_btn.setVisibility(View.VISIBLE);//底部按钮布局
                        break;
                }
            }
        } else if (object instanceof BaseModel) {
            BaseModel data = (BaseModel) object;
            switch (Event) {
                // Cancel and evaluation replies show the server message, reload the details, and
                // after 2000 ms send the refresh intent through both the local and the system-wide
                // broadcast.
                case 1:
                case 3:
                    showToast(data.getErrmsg());
                    loadNewData();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent event = new Intent("action.Refresh.List");
                            LocalBroadcastManager.getInstance(RepairDetailActivity.this).sendBroadcast(event);
                            sendBroadcast(event);
                        }
                    }, 2000);
                    break;
                // A confirmed charge broadcasts the refresh at once, then opens the same payment
                // page as btn_pay, which needs repairInfo to be loaded.
                case 2:
                    Intent event = new Intent("action.Refresh.List");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(event);
                    sendBroadcast(event);
                    Bundle bundle = new Bundle();
                    bundle.putString("jumpUrl", Contants.H5BASEURL + "/payment.html?action=confirm&order_no=" + repairInfo.getOrder_no());
                    bundle.putString("BackEvent", "true");
                    bundle.putString("title", "支付订单");
                    startActivity(MainWebViewActivity.class, bundle);
                    break;
            }
        } else if (object instanceof BaseSMSModel) {
            showToast(((BaseSMSModel) object).getErrMsg());
        }

    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClickEvent(View v) {
        HashMap<String, Object> params = null;
        switch (v.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.send_mess_btn: {
                String phoneNum = tv_Assign_tel.getText().toString();
                // With no worker phone shown, the countdown does not start and no request is sent.
                if (StrUtil.isEmpty(phoneNum)) {
                    return;
                }
                send_mess_btn.start();
                params = new HashMap<String, Object>();
                params.put("modeName", "3");
                // The value put here is the CharSequence from getText, not its string form.
                params.put("phone", tv_Assign_tel.getText());
                mPresenter.UserVerifyCode(params);//发送验证码
                break;
            }
            case R.id.btn_pay:
                Bundle bundle = new Bundle();
                bundle.putString("jumpUrl", Contants.H5BASEURL + "/payment.html?action=confirm&order_no=" + repairInfo.getOrder_no());
                bundle.putString("BackEvent", "true");
                bundle.putString("title", "支付订单");
                startActivity(MainWebViewActivity.class, bundle);
                break;
            case R.id.btn_cancel:
            case R.id.btn_cancel_repair://取消报修
                // Event is set before the request so the BaseModel reply takes the reload branch.
                Event = 1;
                params = new HashMap<String, Object>();
                params.put("id", repairInfo.getId());
                params.put("token", SPUtils.get(RepairDetailActivity.this, "token", String.class));
                mPresenter.CancelRepair(params);
                break;

            case R.id.btn_pay_sure:
                // Event becomes 2 before the checks below, so it stays 2 even when a check returns
                // early.
                Event = 2;

                String other_costs = et_other_costs.getText().toString();
                String service_costs = et_service_costs.getText().toString();
                String remark = et_remark.getText().toString();
                String order_amount = et_order_amount.getText().toString();
                String sms_code = et_sms_code.getText().toString();
                if (StrUtil.isEmpty(order_amount)) {
                    showToast("合计金额为空");
                    return;
                }
                if (StrUtil.isEmpty(sms_code)) {
                    showToast("验证码为空");
                    return;
                }


                // Example: materials "a" and "b" produce mterialid "a|b" and mterial
                // {"data":[{...},{...}]}; with none picked they give "" and {"data":[]}.
                String mterialid = "";
                String mterials = "[";
                Iterator<Map.Entry<String, MaterialBean>> it = materList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, MaterialBean> entry = it.next();
                    mterialid += entry.getKey() + "|";
                    mterials += new Gson().toJson(entry.getValue()) + ",";
                }
                // strip the trailing separators only when something was appended
                if (!materList.isEmpty()) {
                    mterials = mterials.substring(0, mterials.length() - 1);
                    mterialid = mterialid.substring(0, mterialid.length() - 1);
                }
                mterials += "]";
                mterials = "{\"data\":" + mterials + "}";

                params = new HashMap<>();
                params.put("mterial", mterials);
                // This is the last computed material total, 0.0 when no material was picked.
                params.put("mterial_costs", amount);
                params.put("mterial_detail", mterialid);
                params.put("order_amount", order_amount);
                params.put("other_costs", other_costs);
                params.put("remark", remark);
                // The order id comes from the intent extras, not from repairInfo.
                params.put("repairid", getIntent().getExtras().getString("OrderId"));
                params.put("service_costs", service_costs);
                params.put("shotmsg", sms_code);
                params.put("token", SPUtils.get(RepairDetailActivity.this, "token", String.class));
                mPresenter.CompleteRepair(params);
                break;

            case R.id.btn_submit_comment: //提交评价
                Event = 3;
                params = new HashMap<>();
                params.put("id", getIntent().getExtras().getString("OrderId"));
                // The raw float marks are sent, whether or not the user changed them.
                params.put("service_attitude", starBar1.getStarMark());
                params.put("service_efficiency", starBar2.getStarMark());
                params.put("service_skill", starBar3.getStarMark());
                params.put("token", SPUtils.get(RepairDetailActivity.this, "token", String.class));
                mPresenter.RepairEvaluate(params);
                break;
        }
    }

    public void toast(String msg) {
    }

    /**
     * Sums the measured height of every row plus one divider between each pair, e.g. 3 rows of 40
     * px with a 1 px divider give 122.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast means any adapter set on the list must extend BaseAdapter; a list with no
        // adapter is left untouched.
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an unspecified size, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void loadNewData() {
        // Reads OrderId from the intent on every call, so the launching intent must carry extras
        // with that key.
        String OrderId = getIntent().getExtras().getString("OrderId");
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", OrderId);
        params.put("token", SPUtils.get(RepairDetailActivity.this, "token", String.class));
        mPresenter.GetRepirInfoDetails(params);
    }

}
