/*
 * Shows one notice as a web page: the "id" extra from the launching intent picks a page under the
 * H5 base address, which loads in an embedded WebView. A ping check at start decides whether to
 * load the page or show the MultipleLayout's error state. After that, the WebViewClient switches
 * between the page and that error state, and the loadError flag carries a failure from the error
 * callback to the finish callback. The title bar's left button closes the screen and its right
 * button goes to the main screen.
 */
package com.fenritec.ylxjshop.mvp.ui.home.activty;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.R;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseActivity;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.HomePresenter;
import com.fenritec.ylxjshop.mvp.ui.home.view.HomeView;
import com.fenritec.ylxjshop.util.NetWorkUtils;
import com.fenritec.ylxjshop.util.SignCore;
import com.fenritec.ylxjshop.util.TimeHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import king.bird.multipleview.MultipleLayout;

/**
 * 公告详情
 * */
public class NoticeShowActivity extends BaseActivity<HomePresenter> implements HomeView {
    private static final String TAG = "NoticeShowActivity";
	@Bind(R.id.title_left)
    private ImageButton mTitleLeft;
	@Bind(R.id.title_right)
	private ImageButton mTitleRight;
	@Bind(R.id.title_text)
	private TextView mTitleText;

	@Bind(R.id.ml_notice_show_layout)
	private MultipleLayout multipleLayout;//页面状态布局
    private WebView browser;
    /**
     * Set by the older error callback and cleared by the retry listener; while it is true, a
     * finished load does not bring the WebView back.
     */
    boolean loadError = false;
    /**
     * Holds the joined parameter string built in init.
     */
    private String result = "";
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_notice_show;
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
		mTitleText.setText("公告详情");
		mTitleLeft.setOnClickListener(this);
		mTitleRight.setOnClickListener(this);
		// The retry button loads the notice page again, also when the start-up ping kept it from
		// loading at all. browser is assigned further down in this method, before any click can
		// arrive.
		multipleLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadError = false;
                browser.loadUrl(Contants.H5BASEURL + "/news/show-" + getIntent().getExtras().getString("id") + ".html");
            }
        });
		
		browser = (WebView) findViewById(R.id.wv_notice_webView);
		WebSettings mWebSettings = browser.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		 
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setSupportZoom(true);  //支持缩放
		mWebSettings.setUseWideViewPort(true); //打开页面时， 自适应屏幕
		mWebSettings.setLoadWithOverviewMode(true); //自适应屏幕
		mWebSettings.setLoadsImagesAutomatically(true); //自动加载图片
		mWebSettings.setDefaultTextEncodingName("utf-8");
		// The intent must carry extras with an "id" string: getExtras returns null when there are
		// none, and the next line would then throw.
		Bundle arguments = getIntent().getExtras();
		String noticeId = arguments.getString("id");

		Map<String, Object> objectMap = new HashMap<>();
		String TimeStamp = TimeHelper.DateToStamp( new Date(System.currentTimeMillis()));
		objectMap.put("source", "3");
		objectMap.put("txtUserName", "22");
		objectMap.put("timeStamp", TimeStamp);
		// The sign is an MD5 hash of the source value "3", the timestamp and a constant from
		// Contants, joined in that order.
		objectMap.put("sign", SignCore.GetMd5Hash("3" + TimeStamp + Contants.ANDROIDSECRET, "UTF-8"));
		objectMap.put("gotoUrl", Uri.encode(Contants.H5BASEURL+"/appgoods.html", "UTF-8"));

		// CreateLinkString joins the map into one string, and the following substring drops its
		// last character.
		result = SignCore.CreateLinkString(objectMap);
		result = result.substring(0, result.length() - 1);

		// Only loads when the ping check succeeds; otherwise the error state shows at once, and
		// the retry listener is the only way to load later.
		if (NetWorkUtils.isAvailableByPing()) {
			browser.loadUrl(Contants.H5BASEURL + "/news/show-" + noticeId + ".html");
		} else {
			showErrorPage();
		}
		
		 // 设置不用系统浏览器打开,直接显示在当前Webview
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d(TAG,"请求开始了");
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG,"初始化结束了");
				super.onPageFinished(view, url);
				// Once a load has failed, loadError stays true until retry, so the failed load's
				// finish leaves the WebView hidden.
				if (!loadError) {
					browser.setVisibility(View.VISIBLE);
					multipleLayout.showContent();
				}
				
				// promptDialog belongs to BaseActivity; it is dismissed whenever a load finishes,
				// whether or not the load failed.
				if(promptDialog !=null){
					promptDialog.dismiss();
				}
				
			}

			// 加载失败时显示错误页
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d(TAG,"接收Http请求失败"+errorCode+description+failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The error view replaces the page here, and the flag set on the next line is the
				// one the retry listener clears.
				showErrorPage();
				loadError = true;
			}
			
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				Log.d(TAG,"接收失败"+error.toString());
				// Calling super keeps the platform default, which passes main-frame errors on to
				// the older callback above, where the error page is shown.
				super.onReceivedError(view, request, error);
			}
			
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				Log.d(TAG,"接收Http请求失败"+errorResponse.toString());
				super.onReceivedHttpError(view, request, errorResponse);
			}
		
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}
			
			// 当点击页面中的链接ReDirect的时候，返回true
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded in this same WebView, and returning true stops the system
				// from handing the URL to another app.
				Log.d(TAG,"开始加载..."+url);
				 view.loadUrl(url);  
				return true;
			}
		});
	}
	
	@Override
	protected void initData() {

	}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.title_left:
				// Closes only this screen, through the application's own activity tracking.
				BaseApplication.getInstance().finishOneActivity(this);
				break;
				
			case R.id.title_right:
				BaseApplication.getInstance().goMainActivity();
				break;

			default:
				break;
		}
	}
	
	@Override
	public void showLoading() {
	}
	
	@Override
	public void showError(String errMsg) {
		
	}
	
	protected void showErrorPage() {
		// Hides the WebView and shows the error state; onPageFinished reverses both once a load
		// ends without an error.
		browser.setVisibility(View.GONE);
        multipleLayout.showError();
    }

	@Override
	public void onErrorCode(Object object) {

	}

	@Override
	public void hideLoading() {
		
	}

	@Override
	public void loadDatas(Object object) {
		
	}

	public void toast(String errMsg) {
		
	}

}
