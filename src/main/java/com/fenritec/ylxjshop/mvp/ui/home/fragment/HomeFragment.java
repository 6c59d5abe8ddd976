/*
 * Shows the shop's home page in a WebView and links it to native screens. initData signs a query
 * string from the stored user name, the source value "3", a timestamp and an MD5 sign, then loads
 * the check page with an encoded return URL; if a ping finds no network it shows the retry layout
 * instead. The WebViewClient keeps links on the H5 host inside the view, sends other URLs to the
 * system, and switches between the WebView and the retry layout through the shared loadError flag.
 * The retry click and the refresh handler both clear that flag and then call initData again. Page
 * scripts call the JsInteration object registered as "android" to show dialogs or open native
 * screens picked by a jump name.
 */
package com.fenritec.ylxjshop.mvp.ui.home.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseFragment;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.BrandExchangeActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.DeviceRepairActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.HotGoodsActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.ModifyActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.NoticeListActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SaleGasActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SearchActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.ServiceListActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.VoucherActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.WebActivity;
import com.fenritec.ylxjshop.mvp.ui.home.model.H5Jump;
import com.fenritec.ylxjshop.mvp.ui.home.model.Toast;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.util.NetWorkUtils;
import com.fenritec.ylxjshop.util.PopupDialog;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SignCore;
import com.fenritec.ylxjshop.util.TimeHelper;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {
    private WebView browser;
    private RelativeLayout online_error_btn_retry;//网络错误提示布局
    private TextView title_text;
    private ImageButton title_left, title_right;
    private SwipeRefreshLayout refreshLayout;
    private static final String TAG = "HomeFragment";
    /**
     * Set by the error callbacks and read in onPageFinished, so a page that failed doesn't become
     * visible again when it finishes; it must be cleared before each reload.
     */
    private boolean loadError = false;//页面是否加载失败
    /**
     * Signed query string built by initData and appended after "?" to the check page URL.
     */
    private String result = "";//登录URl

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void init(View view) {
        browser = findViewById(R.id.wv_home_webView);
        title_left =  view.findViewById(R.id.title_left);
        title_left.setVisibility(View.GONE);
        title_text =  view.findViewById(R.id.title_text);
        title_text.setText("首页");
        title_right =  view.findViewById(R.id.title_right);
        title_right.setVisibility(View.GONE);
        online_error_btn_retry = (RelativeLayout) view.findViewById(R.id.online_error_btn_retry);
        online_error_btn_retry.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Retry and refresh call this again, so each call signs a new timestamp and registers the
     * bridge and client again on the same WebView.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData() {
        WebSettings settings = browser.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
//设置页面自适应屏幕
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // With no stored user the request is still sent, with an empty txtUserName.
        LoginBean.UserModel userDto = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
        if (userDto == null) {
            stringStringHashMap.put("txtUserName", "");
        } else {
            stringStringHashMap.put("txtUserName", userDto.getUser_name());
        }
        String DateToStamp = TimeHelper.DateToStamp(new Date(System.currentTimeMillis()));
        stringStringHashMap.put("source", "3");
        stringStringHashMap.put("timeStamp", DateToStamp);
        // The int 3 is joined to the timestamp as text, not added, so for a timestamp T the hashed
        // text is "3", then T, then the secret. The value for source on the line above must stay
        // in step with this.
        stringStringHashMap.put("sign", SignCore.GetMd5Hash(3 + DateToStamp + Contants.ANDROIDSECRET, "UTF-8"));
        // Percent-encoding the return URL keeps its ":" and "/" from splitting the outer query
        // string.
        stringStringHashMap.put("gotoUrl", Uri.encode(Contants.H5BASEURL + "/appgoods.html", "UTF-8"));
        result = SignCore.CreateLinkString(stringStringHashMap);
        // The map always holds five entries here, so the joined string is never empty when its
        // last character is cut.
        result = result.substring(0, result.length() - 1);
        // Page scripts reach the bridge as window.android, for example window.android.jump(json).
        browser.addJavascriptInterface(new JsInteration(), "android");
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "请求开始了");
                super.onPageStarted(view, url, favicon);
                // The dialog is created lazily, here or in showLoading, whichever runs first.
                if (promptDialog == null) {
                    promptDialog = new PromptDialog(getContext());
                }
                promptDialog.showLoading("加载中", true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "开始加载..." + url);
                // Returning true for every URL means this method decides all navigation. Only http
                // or https links on the H5 host load in this WebView, and everything else goes to
                // an outside app.
                if (isH5Host(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.d(TAG, "无法打开链接" + url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "接收Http请求失败" + errorCode + description + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
                loadError = true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d(TAG, "接收失败" + error.toString());
                super.onReceivedError(view, request, error);
                // Only the page's own failure shows the error layout, not a failed image or script.
                if (request.isForMainFrame()) {
                    showErrorPage();
                    loadError = true;
                }
            }

            // HTTP status errors are only logged: the page is not marked as failed, so
            // onPageFinished still shows it.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.d(TAG, "接收Http请求失败" + errorResponse.toString());
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "初始化结束了");
                super.onPageFinished(view, url);
                // onPageFinished also runs after a failed load, so the flag keeps the retry layout
                // on screen.
                if (!loadError) {
                    browser.setVisibility(View.VISIBLE);
                    online_error_btn_retry.setVisibility(View.GONE);
                }
                if (promptDialog != null)
                    promptDialog.dismiss();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
        // With no network no page load starts, so the loading dialog isn't shown and only the
        // retry layout appears.
        if (NetWorkUtils.isAvailableByPing()) {
            browser.loadUrl(Contants.H5BASEURL + "/tools/webchat/checkpage.aspx?" + result);
        } else {
            showErrorPage();
        }
    }

    private boolean isH5Host(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(Contants.H5BASEURL);
        String scheme = target.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost());
    }

    //显示错误页面
    protected void showErrorPage() {
        browser.setVisibility(View.GONE);
        online_error_btn_retry.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.i(TAG, "onFragmentVisibleChange()");
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {


    }

    /**
     * The flag is cleared before initData so that a successful reload can show the WebView again.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.online_error_btn_retry://重新加载
                loadError = false;
                initData();
                break;
        }
    }


    @Override
    public void showLoading() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
        }
        promptDialog.showLoading("加载中", false);
    }

    @Override
    public void hideLoading() {
        promptDialog.dismiss();
    }

    /**
     * Any data the presenter passes here is shown only as toast text.
     */
    @Override
    public void loadDatas(Object data) {

        showToast(data.toString());
    }

    @Override
    public void showError(String msg) {
        if (promptDialog != null)
            promptDialog.dismiss();
        showToast(msg);
    }

    @Override
    public void onErrorCode(Object model) {

    }

    public class JsInteration {
        //跳转参数，未带参数时沿用上一次的
        HashMap<String, Object> stringStringHashMap = new HashMap<>();

        /**
         * Expects JSON with a "message" key. Malformed JSON or a missing key only prints a stack
         * trace. The OK button does nothing beyond closing the dialog.
         */
        @JavascriptInterface
        public void alert(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                PopupDialog.create(getContext(), "温馨提示", jsonObject.getString("message"), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, "取消", null, false, false, false).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void toast(String toastJson) {
            // The JSON maps onto the Toast model for the title, the message and the two button
            // labels. The right button closes this fragment's activity and the left one shows a
            // confirmation toast.
            Toast toast = new Gson().fromJson(toastJson, new TypeToken<Toast>() {
            }.getType());
            //创建対话框构建器
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
            //设置标题
            builder.setTitle(toast.getTitle());
            //设置内容
            builder.setMessage(toast.getMessage());
            //设置确定按钮
            builder.setPositiveButton(toast.getRightTitle(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    BaseApplication.getInstance().finishOneActivity(getActivity());
                }
            });
            //设置取消按钮
            builder.setNegativeButton(toast.getLeftTitle(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showToast("取消成功");
                }
            });
            //创建対话框: bridge calls come on a background thread, so the dialog is shown on the UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }

        /**
         * Expects H5Jump JSON. When islogin is "1" and no user is stored, it opens login and
         * stops. Otherwise jumpUrl is split at the first "?" into a screen name and parameters.
         * For example, "productinfo?goods_no=12" gives the name productinfo and the map {goods_no:
         * "12"}, and opens H5BASEURL/goods/show-12.html. Without a "?", or with one at index 0,
         * the map from the previous call is reused.
         */
        @JavascriptInterface
        public void jump(String Data) {
            H5Jump h5Jump = new Gson().fromJson(Data, new TypeToken<H5Jump>() {
            }.getType());
            LoginBean.UserModel userDto = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
            String jumpUrl = h5Jump.getJumpUrl();
            if ("1".equals(h5Jump.getIslogin()) && userDto == null) {
                BaseApplication.getInstance().goLoginActivity();
                return;
            }
            Bundle extras;
            StringBuilder stringBuilder;
            if ((jumpUrl.indexOf("?")) > 0) {
                jumpUrl = jumpUrl.substring(0, jumpUrl.indexOf("?"));
                String paramStr = h5Jump.getJumpUrl().substring(h5Jump.getJumpUrl().indexOf("?") + 1);
                // Splitting with a limit of 2 keeps any further "=" in the value, and a key with
                // no "=" maps to "". For example, "a=x=y&b" gives {a: "x=y", b: ""}.
                if (paramStr.indexOf("&") > 0) {
                    stringStringHashMap = new HashMap<>();
                    String[] strings = paramStr.split("&");
                    for (byte b = 0; b < strings.length; b++) {
                        String[] keyValue = strings[b].split("=", 2);
                        stringStringHashMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                } else {
                    stringStringHashMap = new HashMap<>();
                    String[] keyValue = paramStr.split("=", 2);
                    stringStringHashMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }
            // Names not listed here do nothing.
            switch (jumpUrl) {
                case "productinfo":
                    extras = new Bundle();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(Contants.H5BASEURL).append("/goods/show-").append(stringStringHashMap.get("goods_no")).append(".html");
                    extras.putString("jumpUrl", stringBuilder.toString());
                    extras.putString("title", "商品详情");
                    extras.putString("BackEvent", "false");
                    // This is the only target started for a result, with request code 200.
                    startActivityForResult(MainWebViewActivity.class, extras,200);
                    break;
                case "gasmain":
                    startActivity(SaleGasActivity.class);
                    break;
                case "servicelist":
                    startActivity(ServiceListActivity.class);
            	  break;
                case "appoint":
                    startActivity(ModifyActivity.class);
                    break;
                case "guarantee":
                    startActivity(DeviceRepairActivity.class);
                    break;
                case "noticelist":
                    startActivity(NoticeListActivity.class);
                    break;
                case "receivecoupon":
                    startActivity(VoucherActivity.class);
                    break;
                case "brandmain":
                    startActivity(BrandExchangeActivity.class);
                    break;
                case "noticeinfo":
                    extras = new Bundle();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(Contants.H5BASEURL).append("/news/show-").append(stringStringHashMap.get("infoId")).append(".html");
                    extras.putString("jumpUrl", stringBuilder.toString());
                    extras.putString("title", "公告信息");
                    extras.putString("BackEvent", "false");
                    startActivity(MainWebViewActivity.class, extras);
                	break;
                case "signin":
                    extras = new Bundle();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(Contants.H5BASEURL).append("/usersign.html");
                    extras.putString("jumpUrl", stringBuilder.toString());
                    extras.putString("title", "会员签到");
                    extras.putString("BackEvent", "false");
                    startActivity(MainWebViewActivity.class, extras);
                	  break;
                // Each parameter becomes a String extra. The cast holds because the map only ever
                // receives String values.
                case "productlist":
                	  extras = new Bundle();
                    Iterator<Map.Entry<String, Object>> iterator = stringStringHashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        extras.putString(entry.getKey(), (String) entry.getValue());
                    }
                	  startActivity(HotGoodsActivity.class, extras);
                	  break;
                case "search":
                    startActivity(SearchActivity.class);
                	  break;
                // Relies on link_url and name being present in the current parameter map.
                case "web":
                    extras = new Bundle();
                    extras.putString("jumpUrl", stringStringHashMap.get("link_url").toString());
                    extras.putString("title", stringStringHashMap.get("name").toString());
                    startActivity(WebActivity.class, extras);
                    break;
            }
        }
    }

    //下拉刷新
    public class SwipeRefresh implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * Waits one second on the main looper, stops the spinner, clears the error flag and
         * reloads with a new signed URL.
         */
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    loadError = false;
                    initData();
                }

            }, 1000L);
        }
    }
}
