/*
 * Shows a web page in a WebView. init reads jumpUrl and title from the intent extras, sets up
 * WebSettings and a WebViewClientText, then loads the decoded URL only if
 * NetWorkUtils.isAvailableByPing reports a network, and otherwise shows the error page. The client
 * shows the loading dialog when a page starts and dismisses it when the page finishes. A load
 * error sets loadError, so onPageFinished leaves the error view in place; the retry button clears
 * the flag and loads the page again. No presenter is used, and swipe-to-refresh only stops its
 * spinner and shows a toast.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.util.NetWorkUtils;
import com.fenritec.ylxjshop.widget.loading.PromptDialog;

import king.bird.multipleview.MultipleLayout;

public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG=WebActivity.class.getSimpleName();

    /**
     * jumpUrl is kept exactly as it was passed in; each load, including retry, passes it through
     * Uri.decode first.
     */
    private String jumpUrl="";

    @Bind(R.id.title_left)
    private ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    private ImageButton mTitleRight;
    @Bind(R.id.title_text)
    private TextView mTitleText;

    @Bind(R.id.sl_webview_layout)
    private SwipeRefreshLayout refreshLayout;
    @Bind(R.id.wv_jump_websDetails)
    private WebView goodsDeatails;

    @Bind(R.id.ml_web_poster)
    private MultipleLayout multipleLayout;

    /**
     * onReceivedError sets this flag and retry sets it back to false.
     */
    boolean loadError=false;

    @Override
    protected BasePresenter createPresenter() {
        // Returning null is possible because this activity makes no presenter calls.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_poster;
    }

    @Override
    protected void init() {
        // The caller must put extras holding jumpUrl and title; getExtras() returns null when the
        // intent has no extras, and the next line would then throw.
        Bundle extras = getIntent().getExtras();
        jumpUrl= extras.getString("jumpUrl");
        String title=extras.getString("title");
        mTitleText.setText(title);
        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry loads the requested page again, also when the start-up ping kept it from
                // loading at all.
                loadError = false;
                goodsDeatails.loadUrl(Uri.decode(jumpUrl));
            }
        });
        //创建WebSettings对象
        WebSettings webSettings = goodsDeatails.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView是否支持执行Javascript脚本
        webSettings.setBuiltInZoomControls(false);//设置内置缩放控件。若为false，则该WebView不可缩放
        webSettings.setSupportZoom(true);//设置是否支持缩放
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);// 适应内容大小
        webSettings.setLoadsImagesAutomatically(true); //加载图片。
        webSettings.setDefaultTextEncodingName("utf-8");//设置默认排版文字形式
        webSettings.setAppCacheEnabled(true);//设置应用程序缓存。默认值：false。
        webSettings.setDatabaseEnabled(true);//设置数据库缓存是否生效
        webSettings.setDomStorageEnabled(true);//是否开启DOM存储API功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式
        // The client is set before the first loadUrl so that the first page's start, finish and
        // error callbacks go through it.
        goodsDeatails.setWebViewClient(new WebViewClientText());
        if(NetWorkUtils.isAvailableByPing()){
            goodsDeatails.loadUrl(Uri.decode(jumpUrl));
        }else {
            // When the ping fails no load is started at all; only the retry button starts the
            // first load.
            showErrorPage();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.title_left:
                BaseApplication.getInstance().finishOneActivity(this);
                break;
            case R.id.title_right:
                BaseApplication.getInstance().goMainActivity();
                break;
            default:break;
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is reloaded; after 2000 ms the spinner is stopped and a toast is shown.
                refreshLayout.setRefreshing(false);
                showToast("刷新成功");
            }
        },2000);
    }

    public void toast(String errmsg) {
    }

    public class WebViewClientText extends WebViewClient {

        /**
         *  开始加载网页执行
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG,"请求开始了");
            super.onPageStarted(view, url, favicon);
            // The dialog is created once and stored in the inherited promptDialog field, so later
            // pages reuse it and the other callbacks can dismiss it.
            if (promptDialog==null) {
                promptDialog = new PromptDialog(WebActivity.this);
            }
            promptDialog.showLoading("加载中",true);
        }

        /**
         * 网页加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG,"初始化结束了");
            super.onPageFinished(view, url);
            // onPageFinished is still called after a failed load; the flag keeps that call from
            // replacing the error view with content, while the dialog is dismissed either way.
            if (!loadError){
                goodsDeatails.setVisibility(View.VISIBLE);
                multipleLayout.showContent();
            }
            if (promptDialog!=null){
                promptDialog.dismiss();
            }
        }

        /**
         * 加载网页错误的信息的执行
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorPage();
            // The flag stays true until retry clears it, so a page that later loads from a link
            // will not bring the content back either.
            loadError=true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true tells the WebView that
            // the app has handled the navigation.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
           // setMixedContentMode exists only from API 21, so the call is guarded; from then on,
           // HTTP content inside HTTPS pages is blocked.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ //适配android5.0及以上
                goodsDeatails.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
           }
            // A page whose certificate fails is not loaded; the load ends here.
            handler.cancel();
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload and the two overrides after it only call super, so they add no
            // behaviour of their own.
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
    }


    /**
     * Hiding the WebView lets the MultipleLayout's error state, with its retry button, show in its
     * place.
     */
    protected void showErrorPage() {
        goodsDeatails.setVisibility(View.GONE);
        multipleLayout.showError();
    }
}
