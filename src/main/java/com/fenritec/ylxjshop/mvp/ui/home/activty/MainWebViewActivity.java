/*
 * Shows a web page inside the app and lets that page's scripts call back into native screens.
 * initData wraps the caller's jumpUrl in a signed query and loads it in the WebView.
 * WebViewClientText then switches between the page and the MultipleLayout error state, using the
 * shared loadError flag. JsInteration, registered under the name "android", answers login checks,
 * runs a payment-way dialog that fetches a server sign before calling a pay SDK, shows dialogs and
 * routes jump actions. When the page asks for a file, WebChromeClientText opens a gallery and
 * camera chooser; onActivityResult shrinks the chosen image, saves a copy and returns its Uri to
 * whichever upload callback is waiting.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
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
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.ThirdPayReq;
import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.data.retrofit.ApiRetrofitUtils;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.entity.AppSignBean;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.model.H5Jump;
import com.fenritec.ylxjshop.mvp.ui.home.model.Toast;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.util.FileUtils;
import com.fenritec.ylxjshop.util.NetWorkUtils;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SignCore;
import com.fenritec.ylxjshop.util.TimeHelper;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;
import com.fenritec.ylxjshop.widget.view.PayWayDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import king.bird.multipleview.MultipleLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulling down to refresh does not reload the page; onRefresh only stops the spinner after a
 * delay.
 */
public class MainWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MainWebViewActivity.class.getSimpleName();
    @Bind(R.id.wv_jump_goodsDetails)
    private WebView goodsDeatails;
    @Bind(R.id.ml_main_layout)
    private MultipleLayout multipleLayout;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_text)
    private TextView mTitleText;
    /**
     * Holds the query string built in initData, for example "a=1&b=2", with its final separator
     * removed.
     */
    private String result = "";
    /**
     * Set by the older onReceivedError and cleared by the retry button; onPageFinished only
     * reveals the WebView while it is false.
     */
    boolean loadError = false;
    /**
     * Copied from the intent extra. When it is "true", the left button is hidden, the back key is
     * swallowed and the right button goes to the main screen.
     */
    private String BackEvent = "";
    @Bind(R.id.sl_webview_layout)
    private SwipeRefreshLayout refreshLayout;
    private Context mContext;
    /**
     * Ties the chooser started in showFileChooser to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 200;
    /**
     * Set by the openFileChooser overloads; onActivityResult or clearUploadMessage answers it once
     * and then resets it to null.
     */
    private ValueCallback<Uri> mUploadCallBack;
    /**
     * Set by onShowFileChooser and answered and cleared the same way as mUploadCallBack.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;
    /**
     * The file the camera intent is told to write to; onActivityResult falls back to it when the
     * chooser returns no data Uri.
     */
    private String mCameraFilePath = "";

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_web_view;
    }

    @Override
    protected void init() {
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Clears loadError before reloading, so that onPageFinished can show the content again if
        // the new load succeeds.
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadError = false;
                initData();
            }
        });
        WebSettings webSettings = goodsDeatails.getSettings();
        // JavaScript must be on, because the page reaches the bridge added below through script
        // calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);// 不显示缩放控件
        webSettings.setSupportZoom(true);  // 支持放大
        webSettings.setUseWideViewPort(true);// 设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Allows pages that use localStorage or sessionStorage to keep working inside the WebView.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Exposes the JsInteration methods marked @JavascriptInterface to page scripts as
        // window.android.
        goodsDeatails.addJavascriptInterface(new JsInteration(this), "android");
        goodsDeatails.setWebViewClient(new WebViewClientText());
        goodsDeatails.setWebChromeClient(new WebChromeClientText());
    }

    @Override
    protected void initData() {
        // The intent must carry extras that include BackEvent; a null BackEvent would make the
        // equals call below throw.
        Bundle bundle = getIntent().getExtras();
        String jumpUrl = bundle.getString("jumpUrl");
        String title = bundle.getString("title");
        BackEvent = bundle.getString("BackEvent");
        if (BackEvent.equals("true")) {
            mTitleLeft.setVisibility(View.GONE);
        }
        mTitleText.setText(title);
        HashMap<String, String> hashMap = new HashMap<>();
        String timestamp = TimeHelper.DateToStamp(new Date(System.currentTimeMillis()));
        LoginBean.UserModel userModel = SPUtils.get(this, "LoginBean", LoginBean.UserModel.class);
        // Guests still send a txtUserName key, with an empty value.
        if (userModel == null) {
            hashMap.put("txtUserName", "");
        } else {
            hashMap.put("txtUserName", userModel.getUser_name());
        }
        hashMap.put("source", "3");
        hashMap.put("timeStamp", timestamp);
        // The signed text joins the source value, this same timeStamp and a secret constant, so
        // source and timeStamp in the query must match what was hashed.
        hashMap.put("sign", SignCore.GetMd5Hash("3" + timestamp + Contants.ANDROIDSECRET, "UTF-8"));
        // Percent-encodes the target URL so that its own "?" and "&" do not split the outer query.
        hashMap.put("gotoUrl", Uri.encode(jumpUrl, "UTF-8"));
        result = SignCore.CreateLinkString(hashMap);
        // Drops the last character of the joined string, which the code treats as a trailing
        // separator left by CreateLinkString.
        result = result.substring(0, result.length() - 1);
        // When the ping fails, the error layout is shown without loading anything into the
        // WebView.
        if (NetWorkUtils.isAvailableByPing()) {
            goodsDeatails.loadUrl(Contants.H5BASEURL + "/tools/webchat/checkpage.aspx?" + result);
        } else {
            showErrorPage();
        }

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                // Closes only this activity, through the application's activity stack.
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                // The right button only acts on pages opened with BackEvent "true"; on other pages
                // it does nothing.
                if (BackEvent.equals("true")) {
                    BaseApplication.getInstance().goMainActivity();
                }
                break;
        }
    }

    public void toast(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Consuming the back key keeps the user on pages opened with BackEvent "true", such as
            // the payment page opened by the surepay jump.
            if (BackEvent.equals("true")) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Only hides the spinner after 1000 ms and shows a message; the WebView is not reloaded.
        new Handler().postDelayed(new Runnable() {//使用handler的postDelayed实现延时1S
            public void run() {
                refreshLayout.setRefreshing(false);
                showToast("刷新成功");
            }
        }, 1000);
    }

    /**
     * Methods of this bridge are called by the WebView on a background thread. The order and
     * hashMap fields keep their values between calls on the same instance.
     */
    public class JsInteration {

        private Context context;
        HashMap<String, String> hashMap;

        public JsInteration(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String isLogin() {
            LoginBean.UserModel userModel = SPUtils.get(MainWebViewActivity.this, "LoginBean", LoginBean.UserModel.class);
            if (userModel == null) {
                return "{\"isLogin\":\"1\"}";
            } else {
                return "{\"isLogin\":\"0\"}";
            }
        }

        /**
         * Holds the order from the latest pay call. If the data is not valid JSON, the exception
         * is caught and the previous value is kept.
         */
        private String order = "";

        @JavascriptInterface
        public void pay(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                order = (String) jsonObject.get("order_no");
            } catch (JSONException err) {
                err.printStackTrace();
            }
            new PayWayDialog(MainWebViewActivity.this)
                    .haveWXPay(true)
                    .haveAliPay(true)
                    .haveBalance(true)
                    .setListener(new PayWayDialog.OnPayClickListener() {
                        // A field of the listener, so a payType outside 0–2 sends the earlier
                        // choice, or "" if there was none.
                        String type = "";

                        @Override
                        public void onPayClick(int payType) {
                            // Maps the dialog's choice to the clientType sent to the server: 0
                            // gives "23", 1 gives "24", 2 gives "2".
                            switch (payType) {
                                case 0:
                                    type = "23";
                                    break;
                                case 1:
                                    type = "24";
                                    break;
                                case 2:
                                    type = "2";
                                    break;
                            }
                            // Sends the order number as jsondata together with the chosen
                            // clientType. The sign request runs on the io scheduler and its result
                            // comes back on the main thread.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("jsondata", order);
                            map.put("clientType", type);
                            ApiRetrofitUtils.getInstance().getLoginApiService()
                                    .GetAppSign(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<AppSignBean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(AppSignBean value) {
                                            // Only the success code goes on to a payment call;
                                            // other codes, and errors passed to onError, produce
                                            // no feedback.
                                            if (value.getErrcode() == Contants.SUCCESS_CODE) {
                                                switch (payType) {
                                                    case 0:
                                                        type = "23";
                                                        break;
                                                    case 1:
                                                        // Passes the server's tranData and sign to the
                                                        // third-party pay entry point, with clientType "24",
                                                        // the same value requested for choice 1.
                                                        ThirdPayReq alireq = new ThirdPayReq();
                                                        alireq.setInterfaceName("ICBC_WAPB_THIRD");
                                                        alireq.setInterfaceVersion("1.0.0.0");
                                                        alireq.setTranData(value.getData().getTranData()); //Data域结构体base64加密数据
                                                        alireq.setMerSignMsg(value.getData().getSign());
                                                        alireq.setMerCert(Contants.MERCERT); //商户证书与证书序列号的组合字符串。
                                                        alireq.setClientType("24");
                                                        AliPayAPI.getInstance().doAliPay(MainWebViewActivity.this, alireq);
                                                        break;
                                                    case 2:
                                                        // Passes the same server fields to the other SDK
                                                        // entry point; unlike the request above, this one
                                                        // sets no client type.
                                                        PayReq req = new PayReq();
                                                        req.setInterfaceName("ICBC_WAPB_THIRD");
                                                        req.setInterfaceVersion("1.0.0.0");
                                                        req.setTranData(value.getData().getTranData()); //Data域结构体base64加密数据
                                                        req.setMerSignMsg(value.getData().getSign());
                                                        req.setMerCert(Contants.MERCERT); //商户证书与证书序列号的组合字符串。
                                                        ICBCAPI.getInstance().sendReq(MainWebViewActivity.this, req);
                                                        break;
                                                }


                                            }

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }).show();
        }

        @JavascriptInterface
        public void toast(String data) {
            Gson gson = new Gson();
            final Toast toast = gson.fromJson(data, new TypeToken<Toast>() {
            }.getType());
            // The bridge runs on the WebView's own thread, so the dialog is made on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(toast.getTitle())
                            .setMessage(toast.getMessage())
                            .setPositiveButton(toast.getRightTitle(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Unwinds the activity stack to MainActivity and selects tab
                                    // 1, the same tab the shopcart jump opens; this relies on
                                    // MainActivity.instance being set.
                                    BaseApplication.getInstance().finishToActiovity(MainActivity.class);
                                    MainActivity.instance.selectTab(1);
                                }
                            })
                            .setNegativeButton(toast.getLeftTitle(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showToast("取消成功");
                                }
                            }).show();
                }
            });
        }

        @JavascriptInterface
        public void updateHead(String data) {
            // Ignores its data argument, returns to MainActivity, then sends a local broadcast
            // with action "android.intent.action.UpdateHeadImg" to any registered receiver.
            BaseApplication.instance.finishToActiovity(MainActivity.class);
            Intent intent = new Intent("android.intent.action.UpdateHeadImg");
            LocalBroadcastManager.getInstance(mContent).sendBroadcast(intent);
        }

        @JavascriptInterface
        public void jump(String Data) {
            Gson gson = new Gson();
            H5Jump h5Jump = gson.fromJson(Data, new TypeToken<H5Jump>() {
            }.getType());
            LoginBean.UserModel userModel = SPUtils.get(MainWebViewActivity.this, "LoginBean", LoginBean.UserModel.class);
            String jumpUrl = h5Jump.getJumpUrl();
            if ("1".equals(h5Jump.getIslogin()) && userModel == null) {
                BaseApplication.getInstance().goLoginActivity();
                return;
            }
            String action = jumpUrl;
            // Splits "action?k=v&k2=v2" into the action and a parameter map. For example,
            // "surepay?order_no=A1&x=2" gives action "surepay" and {order_no=A1, x=2}. Because of
            // split("=", 2), an "=" inside a value is kept, and a key without "=" maps to "". When
            // there is no "?", hashMap keeps the previous jump's parameters.
            if (jumpUrl.indexOf("?") > 0) {
                action = jumpUrl.substring(0, jumpUrl.indexOf("?"));
                String value = jumpUrl.substring(jumpUrl.indexOf("?") + 1, jumpUrl.length());
                if (value.indexOf("&") > 0) {
                    hashMap = new HashMap<>();
                    String[] arrStr = value.split("&");
                    for (byte i = 0; i < arrStr.length; i++) {
                        String[] array = arrStr[i].split("=", 2);
                        hashMap.put(array[0], array.length > 1 ? array[1] : "");
                    }
                } else {
                    hashMap = new HashMap<>();
                    String[] array = value.split("=", 2);
                    hashMap.put(array[0], array.length > 1 ? array[1] : "");
                }
            }
            StringBuilder stb = null;
            Bundle bundle = null;
            // Any action not listed below is ignored.
            switch (action) {
                case "shopcart":        //跳转购物车
                    MainActivity.instance.selectTab(1);
                    break;
                case "login":          //跳转登录
                    MainWebViewActivity.this.startActivity(LoginActivity.class);
                    break;
                case "surepay":         //支付订单
                    // Stores the order number under PRO_CODE; if order_no is missing, the stored
                    // text is "null".
                    SPUtils.put(context, "PRO_CODE", hashMap.get("order_no") + "");
                    bundle = new Bundle();
                    stb = new StringBuilder();
                    stb.append(Contants.H5BASEURL)
                            .append("/payment.html?action=confirm&order_no=")
                            .append(hashMap.get("order_no"))
                            .append("");
                    bundle.putString("jumpUrl", stb.toString());
                    // Opens the payment page with BackEvent "true", so that page hides its left
                    // button, blocks the back key and uses the right button to go home.
                    bundle.putString("BackEvent", "true");
                    bundle.putString("title", "支付订单");
                    MainWebViewActivity.this.startActivity(MainWebViewActivity.class, bundle);
                    break;
                // Opens the shopping page with the received where value and websource=3; BackEvent
                // "false" keeps the normal back behaviour.
                case "generorder":
                    //订单详情
                    bundle = new Bundle();
                    stb = new StringBuilder();
                    stb.append(Contants.H5BASEURL)
                            .append("/shopping.html?")
                            .append("where=")
                            .append(hashMap.get("where"))
                            .append("&websource=3");
                    bundle.putString("jumpUrl", stb.toString());
                    bundle.putString("title", "订单详情");
                    bundle.putString("BackEvent", "false");
                    MainWebViewActivity.this.startActivity(MainWebViewActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * The retry listener set in init is the way back from this state: it clears loadError and
     * calls initData again.
     */
    protected void showErrorPage() {
        goodsDeatails.setVisibility(View.GONE);
        multipleLayout.showError();
    }

    /**
     * 加载webview进度变化监听
     */
    public class WebViewClientText extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "初始化结束了");
            if (!loadError) {       //没有错误的时候需要显示网页
                goodsDeatails.setVisibility(View.VISIBLE);
                multipleLayout.showContent();
            }
            // promptDialog comes from the base class. It is created lazily in onPageStarted and
            // dismissed when each page finishes.
            if (promptDialog != null)
                promptDialog.dismiss();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "请求开始了");
            // One dialog is reused for every page load of this activity.
            if (promptDialog == null) {
                promptDialog = new PromptDialog(MainWebViewActivity.this);
            }
            promptDialog.showLoading("加载中", true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // onPageFinished still fires after a failed load; setting loadError here stops it from
            // revealing the WebView again.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "接收Http请求失败" + errorCode + description + failingUrl);
            showErrorPage();//显示错误页面
            loadError = true;

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The framework's default for this overload forwards main-frame failures to the older
            // callback above, so those still show the error page; failures of sub-resources are
            // only logged.
            super.onReceivedError(view, request, error);
            Log.d(TAG, "接收失败" + error.toString());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP error statuses are only logged and do not switch to the error layout.
            Log.d(TAG, "接收Http请求失败" + errorResponse.toString());

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
            //则返回true,不接管则默认返回false
            Log.d(TAG, "开始加载..."+url);
            // Every URL, redirects included, is loaded into this same WebView instead of being
            // handed to another app.
            view.loadUrl(url);
            return true;
        }

    }


    /**
     * The three openFileChooser methods are not overrides. Older WebView versions find and call
     * them by name, while onShowFileChooser serves API 21 and later; each path ends in
     * showFileChooser.
     */
    public class WebChromeClientText extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadCallBack = valueCallback;
            showFileChooser();

        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadCallBack = valueCallback;
            showFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadCallBack = valueCallback;
            showFileChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadCallBackAboveL = filePathCallback;
            showFileChooser();
            // Returning true commits the app to answering filePathCallback later, which
            // onActivityResult or clearUploadMessage does.
            return true;
        }

    }

    /**
     * 显示文件选择的弹框（用于头像选择）
     */
    private void showFileChooser() {
        // Gallery image pick is the main intent; the camera capture is added below as an extra
        // option in the same chooser.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");

        Intent captureIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a jpg named by the current time in external storage root; the path
        // is remembered so onActivityResult can find the photo.
        mCameraFilePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            Uri imageUri = FileProvider.getUriForFile(this, "com.fenritec.yixjshop.fileProvider", new File(mCameraFilePath));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(mCameraFilePath)));
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "上传头像");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{captureIntent});
        startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // Cancelled results, or results with no data, give null, which triggers the
            // camera-file fallback below.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // Decoding targets at most about 1000×1000 pixels, and compression targets 1024 KB.
            int W = 1000;
            int H = 1000;
            int KB_SIZE = 1024;
            if (result == null) {
                File captureFile = new File(mCameraFilePath);
                // If the camera was not used, or wrote nothing, the file is missing and result
                // stays null, so the code ends in clearUploadMessage.
                if (captureFile.exists()) {
                    result = Uri.fromFile(captureFile);
                    // Scan the file on the SD card
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }

            if (result != null) {
                // Resolves the Uri to a filesystem path; an empty path skips to
                // clearUploadMessage.
                String path = FileUtils.getPath(this, result);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        Bitmap bm = getCompressBitmap(path, W, H, KB_SIZE);
                        String mBasePath = Environment.getExternalStorageDirectory()
                                .getAbsolutePath();
                        // The compressed copy goes under a "photos" folder with a time-based name,
                        // and the page receives that copy's Uri rather than the original's.
                        String cachePath = mBasePath + File.separator + "photos"
                                + File.separator + System.currentTimeMillis() + ".jpg";
                        if (saveBitmapToFile(bm, cachePath)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                result = FileProvider.getUriForFile(this, "com.fenritec.yixjshop.fileProvider", new File(cachePath));
                            } else {
                                result = Uri.fromFile(new File(cachePath));
                            }
                            // The API level decides which callback is answered. Each branch that
                            // does not return with a Uri falls through to clearUploadMessage, so
                            // the pending callback still gets an answer.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (mUploadCallBackAboveL != null && result != null) {
                                    mUploadCallBackAboveL.onReceiveValue(new Uri[]{result});
                                    mUploadCallBackAboveL = null;
                                    return;
                                }
                            } else {
                                if (mUploadCallBack != null && result != null) {
                                    mUploadCallBack.onReceiveValue(result);
                                    mUploadCallBack = null;
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            clearUploadMessage();
        }
    }


    /**
     * 清空通知WebKit上传文件用的内部变量
     */
    private void clearUploadMessage() {
        // Answering with null tells the WebView the choice was cancelled; without an answer the
        // page's file input would not open the chooser again.
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }


    /**
     * Decodes in two passes to limit memory. For a 4000×3000 image with a 1000×1000 bound, the
     * ratios are 4 and 3, so the larger one, 4, is used and the bitmap is decoded at about
     * 1000×750. The decoder may round inSampleSize down to a power of two.
     */
    public static Bitmap getCompressBitmap(String srcPath, float width,
                                           float height, int size) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight without
        // allocating pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int widthRatio = (int) (w / width);
        int heightRatio = (int) (h / height);
        int inSampleSize = widthRatio < heightRatio ? heightRatio : widthRatio;
        // An image smaller than the bound gives a ratio of 0, which is clamped to 1, so it is not
        // downsampled.
        inSampleSize = inSampleSize <= 1 ? 1 : inSampleSize;
        newOpts.inSampleSize = inSampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap, size);
    }


    /**
     * Re-encodes as JPEG, starting at quality 100 and lowering it by 10 until the size in whole KB
     * is at most size. For example, 1500 KB at 100 and 900 KB at 90 stops at 90 when size is 1024.
     * Integer division lets up to 1024.99 KB pass.
     */
    public static Bitmap compressImage(Bitmap image, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Decodes the compressed bytes back into a bitmap with the same dimensions, now carrying
        // the JPEG quality loss.
        Bitmap bitmap = BitmapFactory.decodeStream(
                new ByteArrayInputStream(baos.toByteArray()), null, null);
        return bitmap;
    }


    /**
     * Writes at quality 100 as PNG when the path ends in ".png" and as JPEG otherwise. It returns
     * compress's result, or false when opening or writing the stream fails.
     */
    public static boolean saveBitmapToFile(Bitmap bm, String filePath) {
        boolean ret = false;
        try {
            File file = new File(filePath);
            file.deleteOnExit();
            // Creates the parent folder if it is missing, such as "photos" on first use.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            if (filePath.toLowerCase().endsWith(".png")) {
                ret = bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else {
                ret = bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }

            // Flush and close are only reached when compress did not throw.
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            ret = false;
        } catch (IOException e) {
            ret = false;
        }
        return ret;
    }
}
