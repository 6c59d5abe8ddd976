/*
 * Shows the shopping cart as a web page inside a WebView and keeps the cart count in sync. Each
 * time the fragment becomes visible it configures the WebView, builds a signed query from the
 * stored login, and loads the check page with the cart page as its target. If the network ping
 * fails it shows the retry view instead. The WebViewClient shows and hides a loading dialog and
 * switches to the error view. The script bridge named "android" lets the page open native screens
 * and ask for a cart count refresh. Cart count results go out as "android.intent.action.update"
 * broadcasts, and the local copy also reloads this fragment's own page.
 */
package com.fenritec.ylxjshop.mvp.ui.shop.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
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
import com.fenritec.ylxjshop.mvp.entity.CartCountBean;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.model.H5Jump;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.shop.presenter.ShopPresenter;
import com.fenritec.ylxjshop.mvp.ui.shop.view.ShopView;
import com.fenritec.ylxjshop.util.NetWorkUtils;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SignCore;
import com.fenritec.ylxjshop.util.TimeHelper;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.Date;
import java.util.HashMap;

public class ShoppingCarFragment extends BaseFragment<ShopPresenter> implements ShopView {

    private static final String TAG = ShoppingCarFragment.class.getSimpleName();
    private ImageButton title_left;
    private ImageButton title_right;
    private TextView title_text;
    private WebView browser;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout online_error_btn_retry;
    /**
     * Set by the older onReceivedError callback and cleared only by the retry button; while it is
     * true, onPageFinished leaves the error view showing.
     */
    private boolean loadError = false;
    /**
     * The signed query string appended to the check page URL, rebuilt on every visible change.
     */
    private String result = "";
    /**
     * Registered in initData and unregistered in onDestroyView, so the two calls must stay paired.
     */
    private BroadcastReceiver mUpdateReceiver;
    @Override
    protected ShopPresenter createPresenter() {
        return new ShopPresenter(this);
    }
    protected int getLayoutId() {
        return R.layout.fragment_shoppingcar;
    }

    @Override
    protected void init(View view) {
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.Swipe_shop);
        refreshLayout.setOnRefreshListener(new SwipeRefresh());
        online_error_btn_retry = (RelativeLayout) findViewById(R.id.online_error_btn_retry);
        online_error_btn_retry.setOnClickListener(this);
        title_text.setText("购物车");
        title_right = (ImageButton) findViewById(R.id.title_right);
        title_right.setVisibility(View.GONE);
        browser = (WebView) findViewById(R.id.wv_ShoppingCar_webView);
        String token = SPUtils.get(getContext(), "token", String.class);
        // The cart count is requested only when a non-empty token is stored; a user with no token
        // never triggers the request here.
        if (token != null && !token.isEmpty()) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("token", token);
            mPresenter.GetCartCount(param);
        }
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    /**
     * Every update broadcast reloads the WebView, including the ones this fragment sends itself
     * from loadDatas.
     */
    @Override
    protected void initData() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.update");
        mUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                browser.reload();
            }
        };
        broadcastManager.registerReceiver(mUpdateReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdateReceiver);
    }

    @Override
    protected void onFragmentFirstVisible() {

    }

    /**
     * Also called directly by the retry button and by swipe refresh to rebuild and reload the
     * page; does nothing when isVisible is false.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            WebSettings settings = browser.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");
            LoginBean.UserModel loginBean = SPUtils.get(getContext(), "LoginBean", LoginBean.UserModel.class);
            // With no stored login the method returns before adding the bridge or loading
            // anything, so the WebView keeps whatever it last showed.
            if(loginBean==null){
                return;
            }
            HashMap params = new HashMap<>();
            String timeStamp = TimeHelper.DateToStamp(new Date(System.currentTimeMillis()));
            String sign = "";
            params.put("source", "3");
            params.put("txtUserName", loginBean.getUser_name());
            params.put("timeStamp", timeStamp);
            // The sign is the MD5 of the source value "3", then the timestamp, then the app secret
            // constant, in that order; the source must match the "source" parameter above.
            sign = "3" + timeStamp + Contants.ANDROIDSECRET;
            params.put("sign", SignCore.GetMd5Hash(sign, "UTF-8"));
            // The cart URL is percent-encoded so that its characters stay inside the single
            // gotoUrl query value.
            String gotoUrl = Uri.encode(Contants.H5BASEURL + "/cart.html", "UTF-8");
            params.put("gotoUrl", gotoUrl);
            String linkStr = SignCore.CreateLinkString(params);
            // drop the trailing separator of the link string
            result = linkStr.substring(0, linkStr.length() - 1);
            // Page script reaches JsInteration as window.android; a new instance is added on every
            // visible change.
            browser.addJavascriptInterface(new JsInteration(getContext()), "android");
            boolean ping = NetWorkUtils.isAvailableByPing();
            if (ping) {
                browser.loadUrl(Contants.H5BASEURL + "/tools/webchat/checkpage.aspx?" + result);
            } else {
                showErrorPage();
            }
            // Shows the loading dialog when a page starts, dismisses it when the page finishes,
            // and reveals the WebView only if no error was flagged.
            browser.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.d("ShoppingCarFragment", "初始化结束了");
                    super.onPageFinished(view, url);
                    if (!loadError) {
                        browser.setVisibility(View.VISIBLE);
                        online_error_btn_retry.setVisibility(View.GONE);
                    }
                    if (promptDialog != null) {
                        promptDialog.dismiss();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d("ShoppingCarFragment", "请求开始了");
                    super.onPageStarted(view, url, favicon);
                    // The dialog is created on the first page start and reused for later loads.
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(getContext());
                    }
                    promptDialog.showLoading("加载中", true);
                }

                // Only this older error callback switches to the error view and sets loadError;
                // the request-based overloads below fall back to default handling.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    showErrorPage();
                    loadError = true;
                }

                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                // Pages on the H5BASEURL host stay inside the WebView. Any other URL, such as a
                // tel: link or another site, goes to an external app through ACTION_VIEW and is
                // dropped if no app handles it. Returning true in both cases stops the WebView
                // from navigating on its own.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (isAppPage(url)) {
                        browser.loadUrl(url);
                        return true;
                    }
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.d(TAG, "no activity for " + url);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The hashMap and bundle fields hold the values parsed and built by the most recent jump call.
     */
    public class JsInteration {
        private Context context;
        HashMap<String, Object> hashMap;
        Bundle bundle;

        public JsInteration(Context context) {
            this.context = context;
        }

        /**
         * Data is JSON parsed into H5Jump; when Islogin is "1" and no login is stored, the user is
         * sent to login instead of the requested page.
         */
        @JavascriptInterface
        public void jump(String Data) {
            Gson gson = new Gson();
            H5Jump h5Jump = gson.fromJson(Data, new TypeToken<H5Jump>() {
            }.getType());
            LoginBean.UserModel loginBean=SPUtils.get(getContext(),"LoginBean", LoginBean.UserModel.class);
            String res = h5Jump.getJumpUrl();
            String Islogin=h5Jump.getIslogin();
            if("1".equals(Islogin)&&loginBean==null){
                BaseApplication.getInstance().goLoginActivity();
                return;
            }
            // split "action?key=value&key=value" into the action and its parameters
            String method = res;
            // For example, "generorder?where=12&websource=3" gives the method "generorder" and
            // {where=12, websource=3}. Splitting with a limit of 2 keeps any '=' inside a value,
            // and a key without '=' maps to "". A string with no '?' after its first character,
            // such as "home", leaves hashMap as the previous call left it.
            if (res.indexOf("?") > 0) {
                method = res.substring(0, res.indexOf("?"));
                String paramStr = res.substring(res.indexOf("?") + 1);
                if (paramStr.indexOf("&") > 0) {
                    hashMap = new HashMap<>();
                    String[] arrStr = paramStr.split("&");
                    for (int i = 0; i < arrStr.length; i++) {
                        String[] arr = arrStr[i].split("=", 2);
                        hashMap.put(arr[0], arr.length > 1 ? arr[1] : "");
                    }
                } else {
                    hashMap = new HashMap<>();
                    String[] arr = paramStr.split("=", 2);
                    hashMap.put(arr[0], arr.length > 1 ? arr[1] : "");
                }
            }
            // Method names other than the two cases below are ignored.
            switch (method) {
                case "generorder":
                    bundle = new Bundle();
                    // Opens shopping.html in MainWebViewActivity, passing the "where" parameter
                    // from the jump and a fixed websource of 3.
                    bundle.putString("jumpUrl", Contants.H5BASEURL + "/shopping.html?" + "where=" + hashMap.get("where") + "&websource=" + "3");
                    bundle.putString("title", "订单详情");
                    bundle.putString("BackEvent", "false");
                    startActivity(MainWebViewActivity.class, bundle);
                    break;
                case "home":
                    MainActivity.instance.selectTab(2);
                    break;
            }
        }
        @JavascriptInterface
        public void updateShopCartNumber() {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("token", SPUtils.get(getContext(), "token", String.class));
            mPresenter.GetCartCount(param);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        LoginBean.UserModel loginBean=SPUtils.get(getContext(),"LoginBean", LoginBean.UserModel.class);
        if (loginBean == null) {
            startActivity(LoginActivity.class);
        }
        String token = SPUtils.get(getContext(), "token", String.class);
        if (token != null && !token.isEmpty()) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("token", token);
            mPresenter.GetCartCount(param);
        }
    }

    protected void showErrorPage() {
        browser.setVisibility(View.GONE);
        online_error_btn_retry.setVisibility(View.VISIBLE);
    }

    /**
     * Matches on scheme and host only. For example, an https URL whose host equals the H5BASEURL
     * host returns true, while a mailto: URL or a different host returns false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String baseHost = Uri.parse(Contants.H5BASEURL).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(baseHost);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.online_error_btn_retry: {
                // loadError is cleared before rebuilding so that onPageFinished can show the
                // WebView again.
                loadError = false;
                onFragmentVisibleChange(true);
                break;
            }
        }
    }

    @Override
    public void loadDatas(Object obj) {
        // Only CartCountBean results are handled. The update intent carries TYPE "1" and the
        // count, and it is sent both locally and system-wide. The local copy also reaches this
        // fragment's own receiver, which reloads the WebView.
        if (obj instanceof CartCountBean) {
            CartCountBean cartCountBean = (CartCountBean) obj;
            Intent intent = new Intent("android.intent.action.update");
            intent.putExtra("TYPE", "1");
            intent.putExtra("Count", cartCountBean.getCount());
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            localBroadcastManager.sendBroadcast(intent);
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Errors from the cart count request are discarded, so the count simply stays unchanged.
     */
    @Override
    public void showError(String errMsg) {
    }

    @Override
    public void onErrorCode(Object model) {

    }

    /**
     * After a 1000 ms delay it stops the spinner and reruns the visible setup, which reloads the
     * check page; unlike retry, it leaves loadError as it was.
     */
    public class SwipeRefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    onFragmentVisibleChange(true);
                }
            }, 1000);
        }
    }
}
