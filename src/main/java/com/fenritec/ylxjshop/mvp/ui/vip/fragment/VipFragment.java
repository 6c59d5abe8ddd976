/*
 * Shows the signed-in user's member page: name, level label and avatar, order-status tabs, and
 * rows that open other screens, including a web page for sign-in and for avatar upload. The header
 * is first filled from the user copy stored under "LoginBean" in SPUtils. Pull-to-refresh and the
 * "UpdateHeadImg" local broadcast ask VipPresenter for fresh data, and the results come back
 * through loadDatas. That method stores a new LoginBean model before updating the views, so later
 * reads of the stored copy see the new values. Two local broadcast receivers are registered in
 * onActivityCreated and onStart and removed together in onDestroyView.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.entity.AvatarBean;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.AccountActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.AddressActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.ChangePasswordActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.DiscountListActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.FootPrintActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.ModifyListActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.MyCollectActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.MyPointActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.OpinionActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.OrderActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.RepairActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.SiteMessageActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;
import com.fenritec.ylxjshop.util.PopupDialog;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.CircleImageView;

import java.util.HashMap;

public class VipFragment extends BaseFragment<VipPresenter> implements SwipeRefreshLayout.OnRefreshListener, VipView {

    private static final String TAG = VipFragment.class.getSimpleName();
    private ImageButton title_left, title_right;
    private TextView title_text;
    private ImageView userinfo_setting, mImgUser;


    private RelativeLayout mrlCoupon;          //优惠券
    private RelativeLayout mrlSign;            //会员签到
    private RelativeLayout mrlPoints;          //我的积分
    private RelativeLayout mrlSMS;             //站内消息
    private RelativeLayout mrlFootmark;        //浏览足迹
    private RelativeLayout mrlCollection;      //商品收藏
    private RelativeLayout mrlReceiveAddress;  //修改收货地址
    private RelativeLayout mrlChangePassword;  //修改密码
    private RelativeLayout mrlExit;            //退出登录
    private RelativeLayout mrlSuggest;         //意见反馈
    private RelativeLayout mrlDismant;
    private RelativeLayout mrlRepair;

    private CircleImageView vip_user_image;  //头像
    private TextView vip_username;  //昵称
    private TextView vip_userlevel;

    private TextView tv_vip_pay;
    private TextView tv_vip_deliver;
    private TextView tv_vip_finish;
    private TextView tv_vip_all;

    private Bundle bundle = null;
    /**
     * Kept in fields so onDestroyView can unregister the exact instances that were registered;
     * headImgReceiver is replaced with a new instance on each start.
     */
    private BroadcastReceiver cartReceiver, headImgReceiver;

    private SwipeRefreshLayout swipe_vip;
    private ScrollView vip_sv;

    /**
     * The presenter gets this fragment as its VipView, so request results and errors come back
     * through loadDatas, showError, showLoading and hideLoading.
     */
    @Override
    protected VipPresenter createPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    /**
     * Looks up each view in R.layout.fragment_vip and sets this fragment as the click listener on
     * every tappable one; onClickEvent then picks the action by the clicked view's id.
     */
    @Override
    protected void init(View view) {

        title_left = (ImageButton) findViewById(R.id.title_left);
        // Of the shared title bar, only the centre text stays visible; both side buttons are
        // hidden.
        title_left.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("订单");
        title_right = (ImageButton) findViewById(R.id.title_right);
        title_right.setVisibility(View.GONE);

        //优惠券
        mrlCoupon = (RelativeLayout) findViewById(R.id.rl_discount);
        mrlCoupon.setOnClickListener(this);
        //会员签到
        mrlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        mrlSign.setOnClickListener(this);
        //我的积分
        mrlPoints = (RelativeLayout) findViewById(R.id.rl_point);
        mrlPoints.setOnClickListener(this);
        //站内消息
        mrlSMS = (RelativeLayout) findViewById(R.id.rl_message);
        mrlSMS.setOnClickListener(this);
        //浏览足迹
        mrlFootmark = (RelativeLayout) findViewById(R.id.rl_history);
        mrlFootmark.setOnClickListener(this);
        //商品收藏
        mrlCollection = (RelativeLayout) findViewById(R.id.rl_collect);
        mrlCollection.setOnClickListener(this);
        //修改收货地址
        mrlReceiveAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mrlReceiveAddress.setOnClickListener(this);
        //修改密码
        mrlChangePassword = (RelativeLayout) findViewById(R.id.rl_changecode);
        mrlChangePassword.setOnClickListener(this);
        //退出登录
        mrlExit = (RelativeLayout) findViewById(R.id.rl_exit);
        mrlExit.setOnClickListener(this);
        //意见反馈
        mrlSuggest = (RelativeLayout) findViewById(R.id.rl_suggest);
        mrlSuggest.setOnClickListener(this);

        mrlDismant = (RelativeLayout) findViewById(R.id.rl_dismant);
        mrlDismant.setOnClickListener(this);
        mrlRepair = (RelativeLayout) findViewById(R.id.rl_repair);
        mrlRepair.setOnClickListener(this);

        // mImgUser and vip_user_image are both looked up by R.id.user_image, so they are the same
        // view: a tap on it opens the avatar upload page, and loaded avatars are drawn into it.
        mImgUser = (ImageView) findViewById(R.id.user_image);
        mImgUser.setOnClickListener(this);

        userinfo_setting = (ImageView) findViewById(R.id.userinfo_setting);
        userinfo_setting.setOnClickListener(this);

        vip_user_image = (CircleImageView) findViewById(R.id.user_image);
        vip_username = (TextView) findViewById(R.id.vip_username);
        vip_userlevel = (TextView) findViewById(R.id.vip_level);

        tv_vip_pay = (TextView) findViewById(R.id.tv_vip_pay);
        tv_vip_pay.setOnClickListener(this);
        tv_vip_deliver = (TextView) findViewById(R.id.tv_vip_deliver);
        tv_vip_deliver.setOnClickListener(this);
        tv_vip_finish = (TextView) findViewById(R.id.tv_vip_finish);
        tv_vip_finish.setOnClickListener(this);
        tv_vip_all = (TextView) findViewById(R.id.tv_vip_all);
        tv_vip_all.setOnClickListener(this);

        // A swipe down calls onRefresh on this fragment.
        swipe_vip = (SwipeRefreshLayout) findViewById(R.id.swipe_vip);
        swipe_vip.setOnRefreshListener(this);

        vip_sv = (ScrollView) findViewById(R.id.vip_sv);
        // If the layout has no vip_sv, no scroll listener is added and the refresh gesture is
        // never switched off here.
        if (vip_sv != null) {
            // pull-to-refresh only while the scroll view is at the top
            vip_sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipe_vip != null) {
                        // For example, after scrolling down 120 pixels getScrollY() is 120 and the
                        // swipe is disabled, so dragging scrolls the content; back at 0 the swipe
                        // is enabled again.
                        swipe_vip.setEnabled(vip_sv.getScrollY() == 0);
                    }
                }
            });
        }

    }

    /**
     * Most rows open one activity each. The four order tabs all open OrderActivity and differ only
     * in the TYPE string they pass.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_address://收货地址
                startActivity(AddressActivity.class);
                break;
            case R.id.rl_changecode://修改密码
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.rl_collect://商品收藏
                startActivity(MyCollectActivity.class);
                break;
            case R.id.rl_discount://优惠券
                startActivity(DiscountListActivity.class);
                break;
            case R.id.rl_dismant://拆修安装
                startActivity(ModifyListActivity.class);
                break;
            // Logout needs confirmation. Only the confirm button's listener does anything; the
            // cancel listener is empty.
            case R.id.rl_exit:
                PopupDialog.create(getContext(), "温馨提示", "是否确定退出登录", "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The token is cancelled first, then the stored user and token are
                                // removed, and only then does the app go to login. After this,
                                // reads of "LoginBean" find nothing, so loadNewData returns
                                // without sending a request.
                                BaseActivity.instance.cancelToken();
                                //清除缓存信息
                                SPUtils.remove(getContext(), "LoginBean");
                                SPUtils.remove(getContext(), "token");
                                BaseApplication.getInstance().goLoginActivity();
                            }
                        }, "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, false, false, false).show();
                break;
            case R.id.rl_history://浏览足迹
                startActivity(FootPrintActivity.class);
                break;
            case R.id.rl_message://站内消息
                startActivity(SiteMessageActivity.class);
                break;
            case R.id.rl_point://我的积分
                startActivity(MyPointActivity.class);
                break;
            case R.id.rl_repair://维修快修
                startActivity(RepairActivity.class);
                break;
            // The web page address is Contants.H5BASEURL plus a fixed path, and BackEvent is
            // passed as the string "false", not as a boolean.
            case R.id.rl_sign: { //会员签到
                Bundle bundle = new Bundle();
                bundle.putString("jumpUrl", Contants.H5BASEURL+"/usersign.html");
                bundle.putString("title", "会员签到");
                bundle.putString("BackEvent", "false");
                startActivity(MainWebViewActivity.class, bundle);
                break;
            }
            case R.id.rl_suggest://意见反馈
                startActivity(OpinionActivity.class);
                break;
            // TYPE codes passed as strings: tv_vip_pay "0", tv_vip_deliver "1", tv_vip_finish "2",
            // tv_vip_all "3".
            case R.id.tv_vip_all: { //全部订单
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "3");
                startActivity(OrderActivity.class, bundle);
                break;
            }
            case R.id.tv_vip_deliver: { //待发货
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "1");
                startActivity(OrderActivity.class, bundle);
                break;
            }
            case R.id.tv_vip_finish: { //已完成
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "2");
                startActivity(OrderActivity.class, bundle);
                break;
            }
            case R.id.tv_vip_pay: { //待付款
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "0");
                startActivity(OrderActivity.class, bundle);
                break;
            }
            // Same web-page pattern as sign-in, with the avatar upload path and title.
            case R.id.user_image: { //上传头像
                Bundle bundle = new Bundle();
                bundle.putString("jumpUrl", Contants.H5BASEURL + "/user/center/avatar.html");
                bundle.putString("title", "上传头像");
                bundle.putString("BackEvent", "false");
                startActivity(MainWebViewActivity.class, bundle);
                break;
            }
            case R.id.userinfo_setting:
                startActivity(AccountActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    /**
     * Fills the header only from the locally stored user, with no network request; if nothing is
     * stored under "LoginBean", the views keep their layout defaults.
     */
    @Override
    protected void initData() {
        LoginBean.UserModel userModel = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        if (userModel != null) {
            vip_username.setText(userModel.getUser_name());
            // Group ids "1" to "4" each select a level label. Any other id, such as "5", matches
            // no case, so the label keeps its current text.
            switch (userModel.getGroup_id()) {
                case "1":
                    vip_userlevel.setText("注册会员");
                    break;
                case "2":
                    vip_userlevel.setText("高级会员");
                    break;
                case "3":
                    vip_userlevel.setText("中级会员");
                    break;
                case "4":
                    vip_userlevel.setText("砖石会员");
                    break;
            }
            // Glide delivers the drawable to a SimpleTarget that sets it on vip_user_image; if the
            // load fails, nothing is set and the previous image stays.
            Glide.with(getContext()).load(userModel.getAvatar()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    vip_user_image.setImageDrawable(resource);
                }
            });
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * The inherited promptDialog is created on the first call and then reused by later calls.
     */
    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
        }
        promptDialog.showLoading("提交中...", true);
    }

    /**
     * The dialog is dismissed before the toast so a spinner left by showLoading does not stay over
     * the error.
     */
    @Override
    public void showError(String msg) {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        showToast(msg);
    }

    /**
     * One callback for both presenter requests, told apart by runtime type: AvatarBean updates
     * only the picture, LoginBean updates the stored user and all header views, and any other type
     * is ignored.
     */
    @Override
    public void loadDatas(Object model) {
        if (model instanceof AvatarBean) {
            AvatarBean newData = (AvatarBean) model;
            // An empty avatar string skips the load, so the current picture is kept.
            if (newData != null && newData.getAvatar().length() > 0) {
                Glide.with(getContext()).load(newData.getAvatar()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        vip_user_image.setImageDrawable(resource);
                    }
                });
            }
        } else if (model instanceof LoginBean) {
            LoginBean newData = (LoginBean) model;
            // Stored before the views are updated, so initData, loadNewData and the head-image
            // receiver later read the new name, group and id.
            SPUtils.put(getContext(), "LoginBean", newData.getModel());
            vip_username.setText(newData.getModel().getUser_name());
            switch (newData.getModel().getGroup_id()) {
                case "1":
                    vip_userlevel.setText("注册会员");
                    break;
                case "2":
                    vip_userlevel.setText("高级会员");
                    break;
                case "3":
                    vip_userlevel.setText("中级会员");
                    break;
                case "4":
                    vip_userlevel.setText("砖石会员");
                    break;
            }
            Glide.with(getContext()).load(newData.getModel().getAvatar()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    vip_user_image.setImageDrawable(resource);
                }
            });
        }
    }

    @Override
    public void onErrorCode(Object model) {

    }

    @Override
    public void hideLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    /**
     * Waits one second on the calling thread's looper, sends the requests, then stops the spinner
     * right away. The spinner does not wait for the responses, which arrive later through
     * loadDatas.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNewData();
                swipe_vip.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Sends two requests built from the stored user and token. The "id" entry is a query-style
     * string, so a user id of 42 is sent as "user_id=42"; the avatar request is keyed by user_name
     * instead.
     */
    public void loadNewData() {
        LoginBean.UserModel userModel = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        // With no stored user there is no id or name to send, so neither request is made and the
        // refresh only hides the spinner.
        if (userModel == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", SPUtils.get(getContext(), "token", String.class));
        map.put("id", "user_id=" + userModel.getId());
        mPresenter.GetUserInfo(map);
        // A fresh map is used so the avatar request does not also carry the "id" entry of the
        // first request.
        map = new HashMap<String, Object>();
        map.put("token", SPUtils.get(getContext(), "token", String.class));
        map.put("user_name", userModel.getUser_name());
        mPresenter.GetUserAvatar(map);
    }

    /**
     * The cart receiver updates the header from the LoginBean sent in the broadcast's "data"
     * extra. It does not store that bean, so the SPUtils copy is unchanged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // Registered once the host activity exists, because LocalBroadcastManager needs a context
        // from getActivity(). onDestroyView unregisters it.
        localBroadcastManager.registerReceiver(cartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LoginBean newData = (LoginBean) intent.getSerializableExtra("data");
                if (newData != null) {
                    vip_username.setText(newData.getModel().getUser_name());
                    switch (newData.getModel().getGroup_id()) {
                        case "1":
                            vip_userlevel.setText("注册会员");
                            break;
                        case "2":
                            vip_userlevel.setText("高级会员");
                            break;
                        case "3":
                            vip_userlevel.setText("中级会员");
                            break;
                        case "4":
                            vip_userlevel.setText("砖石会员");
                            break;
                        // An unknown group id returns before the Glide call, so in this path both
                        // the level label and the avatar stay as they were.
                        default:
                            return;
                    }
                    Glide.with(getContext()).load(newData.getModel().getAvatar()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            vip_user_image.setImageDrawable(resource);
                        }
                    });
                }
            }
        }, intentFilter);
    }

    /**
     * On each start, the head-image receiver from the previous start is removed and a new one is
     * registered for "android.intent.action.UpdateHeadImg".
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.UpdateHeadImg");
        // Replaces the receiver of an earlier start; it stays registered while the screen is
        // stopped, as the avatar page sends this from above it, and onDestroyView unregisters it.
        localBroadcastManager.unregisterReceiver(headImgReceiver);
        localBroadcastManager.registerReceiver(headImgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads only the user info, using the stored id and token; the avatar request of
                // loadNewData is not sent here.
                LoginBean.UserModel userModel = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("token", SPUtils.get(getContext(), "token", String.class));
                map.put("id", "user_id=" + userModel.getId());
                mPresenter.GetUserInfo(map);
            }
        }, intentFilter);
    }

    /**
     * Both receivers are removed when the view goes away, because their callbacks write into views
     * that belong to this view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(cartReceiver);
        localBroadcastManager.unregisterReceiver(headImgReceiver);
    }
}
