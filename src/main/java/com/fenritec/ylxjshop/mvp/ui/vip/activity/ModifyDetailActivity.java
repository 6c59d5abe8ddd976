/*
 * Activity that shows one service order's details and lets the user act on it through
 * VipPresenter. initData calls loadNewData, which asks the presenter for the order; the result
 * returns through loadDatas, which fills the texts and shows only the sections and button rows
 * that suit the order's state and payment status. The user can cancel the order, pick material
 * quantities and enter costs that recompute the order total, request an SMS code for the phone
 * number shown, submit the total, open the payment page or rate the service. Every presenter reply
 * arrives in the same loadDatas callback, so each button sets the Event field first, and loadDatas
 * uses it to tell which request a BaseModel reply answers.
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
import com.fenritec.ylxjshop.mvp.entity.VipModifyDetailInfo;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.adapter.ModifyDictAdapter;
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
 * Implements VipView so the presenter can report progress, errors and results back through
 * showLoading, hideLoading, showError and loadDatas.
 */
public class ModifyDetailActivity extends BaseActivity<VipPresenter> implements VipView {

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;


    @Bind(R.id.btn_cancel_repair)
    private Button btn_cancel_repair;
    @Bind(R.id.btn_cancel)
    private Button btn_cancel;
    @Bind(R.id.btn_pay)
    private Button btn_pay;
    @Bind(R.id.btn_pay_sure)
    private Button btn_pay_sure;
    @Bind(R.id.btn_submit_comment)
    private Button btn_submit_comment;

    @Bind(R.id.one)
    private RelativeLayout one;
    @Bind(R.id.two)
    private RelativeLayout two;
    @Bind(R.id.there)
    private RelativeLayout there;
    @Bind(R.id.four)
    private RelativeLayout four;
    @Bind(R.id.five)
    private RelativeLayout five;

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
    @Bind(R.id.starBar1)
    private StarBar starBar1;
    @Bind(R.id.starBarValue1)
    private TextView starBarValue1;
    @Bind(R.id.starBar2)
    private StarBar starBar2;
    @Bind(R.id.starBarValue2)
    private TextView starBarValue2;
    @Bind(R.id.starBar3)
    private StarBar starBar3;
    @Bind(R.id.starBarValue3)
    private TextView starBarValue3;


    @Bind(R.id.tv_Assign_name)
    private TextView tv_Assign_name;
    @Bind(R.id.tv_Assign_tel)
    private TextView tv_Assign_tel;
    @Bind(R.id.tv_Assign_time)
    private TextView tv_Assign_time;
    @Bind(R.id.et_modify_name)
    private TextView et_modify_name;
    @Bind(R.id.et_modify_tel)
    private TextView et_modify_tel;
    @Bind(R.id.et_modify_addr)
    private TextView et_modify_addr;
    @Bind(R.id.et_modify_time)
    private TextView et_modify_time;
    @Bind(R.id.et_modify_content)
    private TextView et_modify_content;

    @Bind(R.id.et_order_amount)
    private ClearEditText et_order_amount;
    @Bind(R.id.et_other_costs)
    private EditText et_other_costs;
    @Bind(R.id.et_remark)
    private ClearEditText et_remark;
    @Bind(R.id.et_service_costs)
    private ClearEditText et_service_costs;
    @Bind(R.id.et_sms_code)
    private ClearEditText et_sms_code;
    @Bind(R.id.send_mess_btn)
    private TimingButton send_mess_btn;


    /**
     * Holds the last total parsed from et_order_amount. Only the other-costs watcher sets and
     * reads it, to decide whether the materials amount goes into the new total; it keeps its old
     * value whenever the total field is empty.
     */
    private Double BeforePayamount = 0.0;
    private ModifyDictAdapter mDictAdapter = null;
    /**
     * Backing list shared with mDictAdapter. loadDatas clears and refills this same instance, then
     * notifies the adapter, so it must not be replaced with a new list.
     */
    private List<VipModifyDetailInfo.MaterialInfo> mDictList = new ArrayList<> ();
    /**
     * Records the last request sent: 0 at start, 1 cancel, 2 complete with costs, 3 rating.
     * loadDatas switches on it when a BaseModel reply arrives. Requesting an SMS code does not
     * change it, because that reply comes back as a BaseSMSModel.
     */
    private int Event = 0;
    /**
     * Materials subtotal, rebuilt from the values in sum after every quantity change or removal,
     * and sent as mterial_costs.
     */
    private Double amount=0.0;
    /**
     * Material id mapped to the line that is submitted. LinkedHashMap keeps insertion order, and
     * an updated entry is removed and put back, so the submitted order follows the most recent
     * change to each material.
     */
    private Map<String, MaterialBean> materList =new LinkedHashMap<> ();
    /**
     * Null until the first detail load succeeds. The cancel and pay buttons read its id and order
     * number, so they depend on that load having completed.
     */
    private VipModifyDetailInfo.ModifyInfo modifyInfo =null;
    /**
     * Material id mapped to price times quantity, kept in step with materList. The values are
     * summed into amount.
     */
    private Map<String,Double> sum=new LinkedHashMap<> ();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_detail;
    }

    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Bind(R.id.modify_material_list)
    private ListView modify_material_list;

    @Override
    protected void init() {
        mTitleText.setText(R.string.modify_title);
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setVisibility(View.GONE);
        btn_cancel_repair.setText("取消预约");
        btn_cancel.setText("取消预约");
        btn_cancel.setOnClickListener(this);
        btn_pay_sure.setOnClickListener(this);
        btn_cancel_repair.setOnClickListener(this);
        btn_submit_comment.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        send_mess_btn.setOnClickListener(this);

        starBar1.setIntegerMark(false);
        starBar2.setIntegerMark(false);
        starBar3.setIntegerMark(false);
        // Each star bar copies its current mark into the text view next to it, so the number shown
        // follows the user's touch.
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
        // Recomputes the order total whenever the other-costs text changes. Writing
        // et_order_amount here does not fire this watcher again, because the watcher is attached
        // only to et_other_costs.
        et_other_costs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Captures the current total before a new one is written; this value picks the
                // branch below.
                if (!StrUtil.isEmpty (et_order_amount.getText().toString())){
                    BeforePayamount=Double.valueOf (et_order_amount.getText().toString());
                }
                // An empty service-cost field counts as 0. Text that Double.valueOf cannot parse
                // throws NumberFormatException here and in the similar parses below.
                Double service_costs=0.0;
                if (!StrUtil.isEmpty (et_service_costs.getText().toString ())){
                    service_costs=Double.valueOf (et_service_costs.getText().toString ());
                }
                Double Payamount=0.0;
                // Non-empty other costs: if the previous total was above 0, total = materials +
                // other + service, for example 30 + 5 + 10 gives "45.00". If the previous total
                // was 0 or never set, the materials are left out: 5 + 10 gives "15.00". Empty
                // other costs always gives materials + service.
                if (editable.toString().length() > 0 && editable != null) {
                    if (!StrUtil.isEmpty (editable.toString())){
                        Payamount=Double.valueOf (editable.toString());
                    }
                    if (BeforePayamount > 0) {
                        et_order_amount.setText(String.format("%.2f",amount+Payamount+service_costs));
                    }else {
                        et_order_amount.setText(String.format("%.2f",Payamount+service_costs));
                    }
                }else {
                    et_order_amount.setText(String.format("%.2f",amount+service_costs));
                }
            }
        });

        mDictAdapter =new ModifyDictAdapter (ModifyDetailActivity.this,mDictList);
        modify_material_list.setAdapter(mDictAdapter);
        // The adapter calls back here when a material's quantity is set or the material is
        // removed. Both paths rebuild the total from sum plus the service and other costs
        // currently typed.
        mDictAdapter.setOnItemClickListener(new ModifyDictAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Double number, VipModifyDetailInfo.MaterialInfo mterialModel) {
                // An existing material is removed from both maps and put back with its new line,
                // which moves it to the end of both. Example: price "12.5" and number 2 store 25.0
                // in sum, and the amount string "25.0" in the bean.
                if (sum.containsKey(mterialModel.getId())){
                    sum.remove(mterialModel.getId());
                    materList.remove(mterialModel.getId());
                    sum.put(mterialModel.getId(),Double.valueOf (mterialModel.getPrice())*number);

                    MaterialBean mterialBean=new MaterialBean ();
                    mterialBean.setAmount(String.valueOf(Double.valueOf(mterialModel.getPrice())*number));
                    mterialBean.setMterialname(mterialModel.getName());
                    mterialBean.setPrice(mterialModel.getPrice());
                    mterialBean.setUnit(mterialModel.getUnit());
                    mterialBean.setNumber(String.valueOf(number));
                    mterialBean.setMterialid(mterialModel.getId());

                    materList.put(mterialModel.getId(),mterialBean);
                }else {
                    MaterialBean mterialBean=new MaterialBean ();
                    mterialBean.setAmount(String.valueOf(Double.valueOf(mterialModel.getPrice())*number));
                    mterialBean.setMterialname(mterialModel.getName());
                    mterialBean.setPrice(mterialModel.getPrice());
                    mterialBean.setUnit(mterialModel.getUnit());
                    mterialBean.setNumber(String.valueOf(number));
                    mterialBean.setMterialid(mterialModel.getId());

                    materList.put(mterialModel.getId(),mterialBean);
                    sum.put(mterialModel.getId(),Double.valueOf (mterialModel.getPrice())*number);
                }

                // Summed again from zero over all entries, so a replaced line is never counted
                // twice.
                amount = 0.0;
                for (Map.Entry<String, Double> E : sum.entrySet()) {
                    amount += E.getValue();
                }
                Double otherAmount=0.0;
                Double serviceAmount=0.0;
                if (!StrUtil.isEmpty (et_service_costs.getText().toString ())){
                    serviceAmount=Double.valueOf (et_service_costs.getText().toString());
                }
                if (!StrUtil.isEmpty (et_other_costs.getText().toString ())){
                    otherAmount=Double.valueOf (et_other_costs.getText().toString());
                }
                // Total = materials + other + service, for example 25 + 5 + 10 gives "40.00". The
                // write goes to et_order_amount, so the other-costs watcher does not run.
                et_order_amount.setText(String.format("%.2f",amount+otherAmount+serviceAmount));
            }

            @Override
            public void removeItem(String key) {
                sum.remove(key);
                materList.remove(key);
                // Rebuilt from the remaining entries; the second identical loop below gives the
                // same sum.
                amount = 0.0;
                for (Map.Entry<String, Double> E : sum.entrySet()) {
                    amount += E.getValue();
                }
                amount = 0.0;
                for (Map.Entry<String, Double> E : sum.entrySet()) {
                    amount += E.getValue();
                }

                Double otherAmount=0.0;
                Double serviceAmount=0.0;
                if (!StrUtil.isEmpty (et_service_costs.getText().toString ())){
                    serviceAmount=Double.valueOf (et_service_costs.getText().toString());
                }
                if (!StrUtil.isEmpty (et_other_costs.getText().toString ())){
                    otherAmount=Double.valueOf (et_other_costs.getText().toString());
                }
                et_order_amount.setText(String.format("%.2f",amount+otherAmount+serviceAmount));

            }
        });
    }

    @Override
    protected void initData() {
        loadNewData();
    }

    /**
     * Hides the five sections and four of the button rows, so that loadDatas can show only the
     * ones that suit the new state. rl_repair_btn1 is not reset here.
     */
    private void Refresh(){
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        there.setVisibility(View.GONE);
        four.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        rl_repair_btn.setVisibility(View.GONE);
        rl_repair_btn2.setVisibility(View.GONE);
        rl_repair_btn4.setVisibility(View.GONE);
        rl_repair_btn5.setVisibility(View.GONE);
    }

    /**
     * Needs the "OrderId" extra in the launching intent. The request sends that id together with
     * the token stored in SPUtils.
     */
    private void loadNewData() {
        String orderId = getIntent().getExtras().getString("OrderId");
        HashMap<String, Object> par = new HashMap<> ();
        par.put("id",orderId);
        par.put("token", SPUtils.get(this, "token", String.class));
        mPresenter.GetModifyInfoDetails(par);
    }

    @Override
    public void onClickEvent(View v) {
        // Every clickable view registered in init goes through this one dispatcher, keyed by view
        // id.
        switch (v.getId()) {
            case R.id.title_left:
                // Closes this activity through the application's own activity tracking.
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.btn_cancel_repair:
            case R.id.btn_cancel:
                // Event is set before the request, so the BaseModel reply is handled as a
                // cancellation: a toast, a reload and a delayed refresh broadcast.
                Event = 1;
                HashMap<String, Object> params = new HashMap<> ();
                params.put("id", modifyInfo.getId());
                params.put("token", SPUtils.get(this, "token", String.class));
                mPresenter.CancelDismant(params);
                break;
            case R.id.btn_pay:
                // Opens the payment web page for this order's number; the same bundle is built in
                // loadDatas after a successful completion.
                Bundle bundle1 = new Bundle ();
                bundle1.putString("jumpUrl", Contants.H5BASEURL+"/payment.html?action=confirm&order_no="+ modifyInfo.getOrder_no());
                bundle1.putString("BackEvent", "true");
                bundle1.putString("title", "支付订单");
                startActivity(MainWebViewActivity.class, bundle1);
                //请求支付
            break;
            case R.id.btn_pay_sure://合计费用
                // Only the total and the SMS code are checked for emptiness. Other costs, service
                // costs and the remark are sent as typed, even if empty.
                Event = 2;
                String other_costs = et_other_costs.getText().toString ();
                String service_costs = et_service_costs.getText().toString ();
                String remark = et_remark.getText().toString ();
                String order_amount = et_order_amount.getText().toString();
                String sms_code = et_sms_code.getText().toString();

                if (StrUtil.isEmpty (order_amount)){
                    toast("合计金额为空");return;
                }

                if (StrUtil.isEmpty (sms_code)){
                    toast("请输入验证码");return;
                }
                // Builds two strings from materList: mterial_detail joins the ids with "|", and
                // mterial wraps each bean's Gson JSON in {"data":[...]}. Two materials with ids a1
                // and b2 give "a1|b2" and {"data":[{...},{...}]}; no materials give "" and
                // {"data":[]}.
                String mterial_detail="";
                String mterial="[";
                Iterator<Map.Entry<String, MaterialBean>> it = materList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, MaterialBean> entry = it.next();
                    mterial_detail+=entry.getKey()+"|";
                    mterial+=new Gson().toJson(entry.getValue())+",";
                }
                // Strip the trailing separators, if any entries were appended
                if (!materList.isEmpty()) {
                    mterial=mterial.substring(0, mterial.length() - 1);
                    mterial_detail=mterial_detail.substring(0, mterial_detail.length() - 1);
                }
                mterial +="]";
                mterial="{\"data\":"+mterial+"}";

                HashMap<String, Object> param = new HashMap<> ();
                param.put("mterial",mterial);
                // mterial_costs is sent as the Double subtotal, while the costs and total are sent
                // as the raw field text.
                param.put("mterial_costs",amount);
                param.put("mterial_detail",mterial_detail);
                param.put("order_amount",order_amount);
                param.put("other_costs",other_costs);
                param.put("remark",remark);
                param.put("dismantid",getIntent().getExtras().getString("OrderId"));
                param.put("service_costs",service_costs);
                param.put("shotmsg",sms_code);
                param.put("token", SPUtils.get(this, "token", String.class));
                mPresenter.CompleteDismant(param);
                break;
            case R.id.btn_submit_comment:
                // Sends the three star marks as service attitude, efficiency and skill for this
                // order id; the reply is handled like a cancellation.
                Event = 3;
                 HashMap<String, Object> map = new HashMap<> ();
                 map.put("id",getIntent().getExtras().getString("OrderId"));
                 map.put("service_attitude",starBar1.getStarMark());
                 map.put("service_efficiency",starBar2.getStarMark());
                 map.put("service_skill",starBar3.getStarMark());
                 map.put("token", SPUtils.get(this, "token", String.class));
                 mPresenter.DismantEvaluate(map);
                break;
            case R.id.send_mess_btn:
                // Does nothing when no phone number is shown. Otherwise the timing button starts
                // before the request, and the reply comes back as a BaseSMSModel.
                if (StrUtil.isEmpty (tv_Assign_tel.getText().toString ())) return;
                send_mess_btn.start();
                HashMap<String, Object> map1 = new HashMap<> ();
                map1.put("modeName","1");
                map1.put("phone",tv_Assign_tel.getText());
                mPresenter.UserVerifyCode(map1);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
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
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(errMsg);
    }

    @Override
    public void loadDatas(Object object) {
        if (object instanceof VipModifyDetailInfo) {
            VipModifyDetailInfo data = (VipModifyDetailInfo) object;
            // Only the first entry of getList is used; an empty list leaves the screen as it was,
            // without calling Refresh.
            if (null != data && data.getList().size() > 0) {
                Refresh();
                modifyInfo=data.getList().get(0);
                List<VipModifyDetailInfo.MaterialInfo> list=data.getMterial_d();
                tv_Assign_name.setText(modifyInfo.getPersonnel_name());
                tv_Assign_tel.setText(modifyInfo.getPersonnel_tel());
                tv_Assign_time.setText(modifyInfo.getDtd_time());
                et_modify_name.setText(modifyInfo.getName());
                et_modify_tel.setText(modifyInfo.getPhone());
                et_modify_addr.setText(modifyInfo.getRegion()+modifyInfo.getAddress());
                et_modify_time.setText(modifyInfo.getAdd_time());
                et_modify_content.setText(modifyInfo.getDarcontent());

                // A rating is treated as already given only when the text is non-empty and parses
                // above 0. The bar is then locked and shows the stored value; otherwise it stays
                // editable.
                if ((!StrUtil.isEmpty (modifyInfo.getService_attitude()))){
                    if ((Float.valueOf (modifyInfo.getService_attitude()) > 0)) {
                        starBar1.setClickAble(false);
                        starBarValue1.setText(modifyInfo.getService_attitude());
                        starBar1.setStarMark(Float.valueOf (modifyInfo.getService_attitude()));
                    }
                }
                if ((!StrUtil.isEmpty (modifyInfo.getService_efficiency()))){
                    if ((Float.valueOf (modifyInfo.getService_efficiency()) > 0)) {
                        starBar2.setClickAble(false);
                        starBarValue2.setText(modifyInfo.getService_efficiency());
                        starBar2.setStarMark(Float.valueOf (modifyInfo.getService_efficiency()));
                    }
                }
                if ((!StrUtil.isEmpty (modifyInfo.getService_skill()))){
                    if ((Float.valueOf (modifyInfo.getService_skill()) > 0)) {
                        starBar3.setClickAble(false);
                        starBarValue3.setText(modifyInfo.getService_skill());
                        starBar3.setStarMark(Float.valueOf (modifyInfo.getService_skill()));
                    }
                }

                // The material list is replaced only when the reply has materials; otherwise the
                // previous rows and visibility stay as they were.
                if (list!=null&&list.size()>0){
                    mDictList.clear();
                    modify_material_list.setVisibility(View.VISIBLE);
                    for (VipModifyDetailInfo.MaterialInfo mterial_dModel : list) {
                        mDictList.add(mterial_dModel);
                    }
                    mDictAdapter.notifyDataSetChanged();
                    // Measured after notifyDataSetChanged, so the height counts the new rows.
                    setListViewHeightBasedOnChildren(modify_material_list);
                }

                // "-1" shows section two, and section one only if a person is named. "0" adds
                // three and five plus one button row chosen by payment status. "1" shows all of
                // one, two, three and five, fills in and locks the costs, and also picks a button
                // row by payment status. "2" shows two, five and rl_repair_btn. Any other state
                // leaves everything hidden by Refresh.
                switch (modifyInfo.getState()) {
                    case "-1":
                        if (!StrUtil.isEmpty (modifyInfo.getPersonnel_name())){
                            one.setVisibility(View.VISIBLE);
                        }
                        two.setVisibility(View.VISIBLE);
                        break;
                    case "0":
                        if (!StrUtil.isEmpty (modifyInfo.getPersonnel_name())){
                            one.setVisibility(View.VISIBLE);
                        }
                        two.setVisibility(View.VISIBLE);
                        there.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);
                        if ("0".equals(modifyInfo.getPayment_status ())){
                            rl_repair_btn2.setVisibility(View.VISIBLE);
                        }else if ("1".equals(modifyInfo.getPayment_status())){
                            rl_repair_btn1.setVisibility(View.GONE);
                            rl_repair_btn5.setVisibility(View.VISIBLE);
                        }else if ("2".equals(modifyInfo.getPayment_status())){
                            rl_repair_btn1.setVisibility(View.GONE);
                            rl_repair_btn4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "1":
                        one.setVisibility(View.VISIBLE);
                        two.setVisibility(View.VISIBLE);
                        there.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);
                    // Setting the other-costs text fires its watcher, which rewrites the total.
                    // The server's total is written afterwards, so when it is present it replaces
                    // the recomputed value.
                    if (!StrUtil.isEmpty (modifyInfo.getOther_costs())){
                        et_other_costs.setEnabled(false);
                        et_other_costs.setText(modifyInfo.getOther_costs());
                    }
                    if (!StrUtil.isEmpty (modifyInfo.getOrder_amount())){
                        et_order_amount.setEnabled(false);
                        et_order_amount.setText(modifyInfo.getOrder_amount());
                        }
                    if (!StrUtil.isEmpty (modifyInfo.getRemark())){
                        et_remark.setEnabled(false);
                        et_remark.setText(modifyInfo.getRemark());
                    }else {
                        // The remark stays locked in this state whether or not the server sent
                        // one.
                        et_remark.setEnabled(false);
                    }
                        if ("0".equals(modifyInfo.getPayment_status ())){
                            rl_repair_btn2.setVisibility(View.VISIBLE);
                        }else if ("1".equals(modifyInfo.getPayment_status())){
                            rl_repair_btn1.setVisibility(View.GONE);
                            rl_repair_btn5.setVisibility(View.VISIBLE);
                        }else if ("2".equals(modifyInfo.getPayment_status())){
                            four.setVisibility(View.VISIBLE);
                            rl_repair_btn1.setVisibility(View.GONE);
                            // Status name "7" locks all three star bars and hides the rating row;
                            // any other value shows that row.
                            if ("7".equals(modifyInfo.getStatusname())){
                                starBar1.setClickAble(false);
                                starBar2.setClickAble(false);
                                starBar3.setClickAble(false);
                                rl_repair_btn4.setVisibility(View.GONE);
                            }else {
                                rl_repair_btn4.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case "2":
                        two.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);
                        rl_repair_btn.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }else if (object instanceof BaseModel) {
            BaseModel data = (BaseModel) object;
            switch (Event){
                case 1:
                case 3:
                    showToast(data.getErrmsg());
                    // Reloads the order at once. Two seconds later a "action.Refresh.ModifyList"
                    // intent is sent both locally and as a normal broadcast, so listeners of
                    // either kind refresh their list.
                    loadNewData();
                    new Handler ().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent ("action.Refresh.ModifyList");
                            LocalBroadcastManager.getInstance (ModifyDetailActivity.this).sendBroadcast (intent);
                            sendBroadcast(intent);
                        }
                    }, 2000);
                    break;
                case 2:
                    // After the costs are submitted, listeners are told to refresh and the payment
                    // page opens for this order's number.
                    Intent intent1 = new Intent ("action.Refresh.ModifyList");
                    LocalBroadcastManager.getInstance (ModifyDetailActivity.this).sendBroadcast (intent1);
                    sendBroadcast(intent1);
                    Bundle bundle = new Bundle ();
                    bundle.putString("jumpUrl",Contants.H5BASEURL+"/payment.html?action=confirm&order_no="+ modifyInfo.getOrder_no());
                    bundle.putString("BackEvent","true");
                    bundle.putString("title", "支付订单");
                    startActivity(MainWebViewActivity.class, bundle);
                    break;
            }
        }else if (object instanceof BaseSMSModel) {
            BaseSMSModel data = (BaseSMSModel) object;
            // The reply to an SMS code request is shown only as a toast.
            showToast(data.getErrMsg());
        }
    }

    // Sets the list height so that all rows are shown without scrolling
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // Each row is inflated from the adapter and measured with an unspecified size, and the
        // heights are summed. Dividers go between rows, so there are count − 1 of them: three 60
        // px rows with a 1 px divider give 182. The only caller passes a non-empty list.
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    @Override
    public void onErrorCode(Object object) {

    }

    /**
     * Wraps the inherited showToast; the validation in the cost-submission branch reports its
     * messages through it.
     */
    public void toast(String message) {
        showToast(message);
    }
}
