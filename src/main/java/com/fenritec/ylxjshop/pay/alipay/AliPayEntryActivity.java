/*
 * Shows a payment result page after the AliPayAPI singleton reports back on the launching intent.
 * init and onNewIntent pass the intent to that singleton. Its onResp callback stores the outcome
 * in the shared action field, or on memo 6001 unwinds to MainWebViewActivity. initData configures
 * the WebView and builds a signed query naming the user, a timestamp and a payment page carrying
 * action and the stored order code. It loads a check page through that query when a ping succeeds,
 * and shows the error placeholder otherwise. A JavaScript bridge named android lets the page route
 * home, and the back key is swallowed.
 */
package com.fenritec.ylxjshop.pay.alipay;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.icbc.paysdk.AliPayAPI;
import com.icbc.paysdk.IAliPayResultHandler;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.model.H5Jump;
import com.fenritec.ylxjshop.util.NetWorkUtils;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SignCore;
import com.fenritec.ylxjshop.util.TimeHelper;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import java.util.Date;
import java.util.HashMap;

import king.bird.multipleview.MultipleLayout;

public class AliPayEntryActivity extends BaseActivity implements IAliPayResultHandler, SwipeRefreshLayout.OnRefreshListener {

    private static String TAG = AliPayEntryActivity.class.getSimpleName();

    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    @Bind(R.id.wv_ali_EntryActivity)
    private WebView webView;
    /**
     * Switches between the WebView content and an error state whose retry button re-runs initData.
     */
    @Bind(R.id.ml_main_layout)
    private MultipleLayout multipleLayout;//占位符
    @Bind(R.id.sl_webview_layout)
    private SwipeRefreshLayout refreshLayout;

    /**
     * Set by the legacy error callback and cleared on retry; while true, onPageFinished leaves the
     * WebView hidden so the error state stays up.
     */
    private boolean loadError = false;//加载Web时是否出错

    /**
     * Outcome text placed in the payment page URL: empty until onResp sets succeed or error.
     * initData reads it when it runs, so a value stored later only reaches the page on the next
     * initData call, such as a retry.
     */
    String action = "";

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_result_handler_layout;
    }

    @Override
    protected void init() {
        // When the SDK singleton is absent no result is handled and action stays empty.
        if (AliPayAPI.getInstance()!=null) {
            AliPayAPI.getInstance().handleIntent(getIntent(), this);
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initData() {

        mTitleText.setText("支付结果");

        mTitleLeft.setVisibility(View.GONE);
        mTitleRight.setVisibility(View.GONE);

        // Retry clears the error flag and re-runs the whole of initData, so settings, bridge and
        // client are applied again and a fresh timestamp and signature are built.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                multipleLayout.showContent();
                initData();
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for page scripts to reach the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        // 设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        webSettings.setBuiltInZoomControls(false);
        // 是否支持缩放，默认为true
        webSettings.setSupportZoom(true);
        //启用wide viewport
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // 启用应用缓存
        webSettings.setAppCacheEnabled(true);
        // setDatabaseEnabled() 和 setDomStorageEnabled() 皆设置启用 localstorage
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Exposes JsInteration.jump to page scripts as window.android.jump.
        webView.addJavascriptInterface(new JsInteration(this), "android");
        webView.setWebViewClient(new WebViewClientText());

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // One timestamp feeds both the timeStamp parameter and the signed text, so the two always
        // match.
        String timeList = TimeHelper.DateToStamp(new Date(System.currentTimeMillis()));

        // Both values come from shared preferences; a missing login yields an empty user name, and
        // PRO_CODE is appended as order_no exactly as stored.
        LoginBean.UserModel loginBean = SPUtils.get(this, "LoginBean", LoginBean.UserModel.class);
        String PRO_CODE = SPUtils.get(this, "PRO_CODE",String.class);

        if (loginBean == null) {
            hashMap.put("txtUserName", "");
        } else {
            hashMap.put("txtUserName", loginBean.getUser_name());
        }

        hashMap.put("source", "3");
        hashMap.put("timeStamp", timeList);
        // For a stamp T the signed text is "3" + T + Contants.ANDROIDSECRET; the leading "3"
        // matches the source value, so changing one means changing the other.
        hashMap.put("sign", SignCore.GetMd5Hash("3" + timeList + Contants.ANDROIDSECRET, "UTF-8"));
        // Uri.encode escapes ?, & and = in the target, so the full payment URL travels as a single
        // gotoUrl value instead of splitting into extra parameters.
        hashMap.put("gotoUrl", Uri.encode(Contants.H5BASEURL + "/payment.html?action=" + action +"&order_no="+PRO_CODE, "UTF-8"));
        String temp = SignCore.CreateLinkString(hashMap);
        // md5 is not a hash: it is the joined query string minus its final character, appended to
        // the check page URL as it is.
        String md5 = temp.substring(0, temp.length() - 1);

        // A failed ping skips loading and shows the error placeholder, whose retry runs initData
        // again.
        if (NetWorkUtils.isAvailableByPing()) {
            webView.loadUrl(Contants.H5BASEURL + "/tools/webchat/checkpage.aspx?" + md5);
        } else {
            showErrorPage();
        }

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    /**
     * No page reload happens here; after one second on the calling thread's looper the spinner is
     * stopped and a success toast shown.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                showToast("刷新成功");
            }
        }, 1000);
    }

    /**
     * Left finishes only this activity; right goes to the main activity through the application
     * object.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest payment intent before the SDK reads
        // it.
        setIntent(intent);
        if (AliPayAPI.getInstance()!=null) {
            AliPayAPI.getInstance().handleIntent(intent, this);
        }
    }

    public void toast(String errs) {

    }

    /**
     * Memo 9000 stores succeed, and 6001 unwinds to MainWebViewActivity without touching action.
     * Any other value, including null, stores error. Nothing reloads the page here, so the new
     * action is used by the next initData run.
     */
    @Override
    public void onResp(String memo) {
        if ("9000".equals(memo)) {
            action = "succeed";
        } else if ("6001".equals(memo)) {
            BaseApplication.getInstance().finishToActiovity(MainWebViewActivity.class);
            return;
        } else {
            action = "error";
        }
    }

    /**
     * onPageFinished makes the WebView visible again only while loadError is false, so this state
     * survives a finished load.
     */
    protected void showErrorPage() {
        webView.setVisibility(View.GONE);
        multipleLayout.showError();
    }


    /**
     * Drives the loading dialog and the error state from page events, and decides where clicked
     * links open.
     */
    public class WebViewClientText extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "请求开始了");

            // promptDialog is created on first use and reused across page loads; onPageFinished
            // dismisses it.
            if (promptDialog == null) {
                promptDialog = new PromptDialog(AliPayEntryActivity.this);
            }
            promptDialog.showLoading("加载中", true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that reported an error still finishes, so the flag keeps the error state from
            // being covered by the WebView.
            if (!loadError) {
                webView.setVisibility(View.VISIBLE);
            }

            if (promptDialog != null) {
                promptDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only this legacy overload changes state; the newer overloads below defer to the
            // framework.
            showErrorPage();
            loadError = true;
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The framework default for this overload forwards main-frame errors to the legacy
            // overload above, so subresource failures do not bring up the error page.
            super.onReceivedError(view, request, error);
        }


        @SuppressLint("NewApi")
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP error statuses are not treated as load errors; whatever page the server
            // returned is shown.
            super.onReceivedHttpError(view, request, errorResponse);
        }


        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "开始加载..." + url);
            // only the shop's own pages load here, next to the bridge; other links open outside
            if (NetWorkUtils.isH5Page(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "无法打开链接" + url);
                }
            }
            // Returning true means the WebView never navigates on its own; every link goes through
            // the branch above, and an external link nothing can open is only logged.
            return true;

        }
    }

    /**
     * Bridge object for page scripts; jump is its only method annotated for JavaScript, so it is
     * the only one a page can call.
     */
    public class JsInteration {

        private Context context;
        StringBuilder stb = null;
        HashMap<String, String> hashMap;
        Bundle bundle = null;

        public JsInteration(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void jump(String Data) {
            // A null Data, or JSON without jumpUrl, ends in a NullPointerException on the bridge
            // thread.
            Gson gson = new Gson();
            H5Jump h5Jump = gson.fromJson(Data, new TypeToken<H5Jump>() {
            }.getType());
            String url = h5Jump.getJumpUrl();
            // Only a "?" after the first character splits the URL. For "home?a=1&b" the route
            // becomes "home" and hashMap holds a=1 and b with an empty value. A leading "?" leaves
            // the URL whole, so it matches no route.
            if (url.indexOf("?") > 0) {
                String middleUrl = url.substring(0, url.indexOf("?"));
                String key = url.substring(url.indexOf("?") + 1);

                if (key.indexOf("&") > 0) {
                    hashMap = new HashMap<>();
                    String[] keys = key.split("&");
                    for (int i = 0; i < keys.length; i++) {
                        // The limit of 2 keeps any later = inside the value, so "t=x=y" stores t
                        // as "x=y".
                        String[] sKey = keys[i].split("=", 2);
                        hashMap.put(sKey[0], sKey.length > 1 ? sKey[1] : "");

                    }
                } else {
                    hashMap = new HashMap<>();
                    String[] sKey = key.split("=", 2);
                    hashMap.put(sKey[0], sKey.length > 1 ? sKey[1] : "");
                }

                url = middleUrl;
            }
            // Only home and mine are handled, and both close this screen and open the main
            // activity; other routes do nothing.
            switch (url) {
                case "home":
                    BaseApplication.getInstance().finishOneActivity(AliPayEntryActivity.class);
                    BaseApplication.getInstance().goMainActivity();
                    break;
                case "mine":
                    BaseApplication.getInstance().finishOneActivity(AliPayEntryActivity.class);
                    BaseApplication.getInstance().goMainActivity();
                    break;
            }
        }


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back presses, down and up, are consumed, so the user leaves only through the page bridge
        // or the SDK callback.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }
}
