/*
 * Each test drives the app under Robolectric against a freshly started stub server. launch()
 * starts the main screen the way the launcher would, by resolving the MAIN + LAUNCHER intent
 * through the package manager. shownTab() runs the main looper's pending work and then finds the
 * single visible root fragment in the content frame. The tests read the home WebView's loaded URL,
 * switch tabs both by radio-button clicks and by selectTab, call the JS bridge directly, and hand
 * the WebViewClient made-up request errors.
 */
package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.category.fragment.CategoryFragment;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SaleGasActivity;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.HomeFragment;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.OrderFragment;
import com.fenritec.ylxjshop.mvp.ui.shop.fragment.ShoppingCarFragment;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.VipFragment;
import com.fenritec.ylxjshop.util.SignCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;

import static com.fenritec.ylxjshop.ShopTestSupport.assertCheckpage;
import static com.fenritec.ylxjshop.ShopTestSupport.assertStarted;
import static com.fenritec.ylxjshop.ShopTestSupport.homeJump;
import static com.fenritec.ylxjshop.ShopTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher the manifest declares opens the main screen on the H5 home page and
 * its bottom bar switches the root fragments; the home page's JS bridge honours islogin.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The Robolectric application of the current test, used for the package name, the package
     * manager and the record of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the server's seed data rather than what
        // an earlier test changed.
        ShopTestSupport.startServer();
    }

    /** Starts what the launcher would: the activity that answers MAIN + LAUNCHER. */
    private MainActivity launch() throws Exception {
        // setPackage limits resolution to this app's own activities, so a launcher activity of
        // another package can't answer.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // If no activity declares MAIN + LAUNCHER, info is null and the test fails on the next
        // line.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // asSubclass throws ClassCastException when the declared class isn't an Activity, before
        // anything is built.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Making the intent explicit hands the built activity the same component the launcher
        // would start it with.
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() takes the activity through create, start, resume and visible; the cast requires
        // the launcher activity to be MainActivity.
        return (MainActivity) Robolectric.buildActivity(cls, main).setup().get();
    }

    /** The root fragment shown in the main screen's content frame; the others must be hidden. */
    private static Fragment shownTab(MainActivity activity) {
        // Fragment transactions posted by a click or by selectTab only run once the main looper
        // idles; without this, the previous tab would still look shown.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments in any other container are ignored.
            if (f.getId() == R.id.fl_main_content && !f.isHidden()) {
                // A second visible root fragment fails the test instead of silently replacing the
                // first.
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        // Null when every root fragment is hidden.
        return shown;
    }

    @Test
    public void launcherOpensHomePage_bottomBarSwitchesTheRootTabs() throws Exception {
        ShopTestSupport.login();
        MainActivity main = launch();
        assertSame(main, MainActivity.instance);

        // the home page (index 2) at start, loaded through the signed check page
        Fragment home = shownTab(main);
        assertTrue(home instanceof HomeFragment);
        assertEquals("首页", text(home.getView(), R.id.title_text));
        // The shadow records what the WebView was last asked to load; nothing is fetched.
        String loaded = shadowOf((WebView) home.getView().findViewById(R.id.wv_home_webView)).getLastLoadedUrl();
        assertCheckpage(loaded, Contants.H5BASEURL + "/appgoods.html");
        Uri url = Uri.parse(loaded);
        assertEquals(ShopTestSupport.USER, url.getQueryParameter("txtUserName"));
        // The sign is the MD5 of "3", the URL's own timeStamp and ANDROIDSECRET joined in that
        // order, so the check holds whatever time the page was loaded.
        assertEquals(SignCore.GetMd5Hash("3" + url.getQueryParameter("timeStamp") + Contants.ANDROIDSECRET, "UTF-8"),
                url.getQueryParameter("sign"));

        // each tab's content loading is checked in the tests of its screens
        main.findViewById(R.id.rb_main_category).performClick();
        assertTrue(shownTab(main) instanceof CategoryFragment);
        // Index 1 is the cart; the radio-button check that follows shows selectTab also keeps the
        // bottom bar in step.
        main.selectTab(1);
        assertTrue(shownTab(main) instanceof ShoppingCarFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_shopcart)).isChecked());
        main.findViewById(R.id.rb_main_order).performClick();
        Fragment order = shownTab(main);
        assertTrue(order instanceof OrderFragment);
        assertEquals("订单", text(order.getView(), R.id.title_text));
        main.findViewById(R.id.rb_main_vip).performClick();
        assertTrue(shownTab(main) instanceof VipFragment);

        // back to 首页 as ShoppingCarFragment's "home" jump does: the same page, not a new one
        main.selectTab(2);
        // The HomeFragment created at launch is shown again rather than recreated.
        assertSame(home, shownTab(main));
    }

    @Test
    public void homeBridge_loginRequiredJumpOpensLoginWhileLoggedOut() throws Exception {
        MainActivity main = launch();
        // islogin "1" marks the jump as needing a logged-in member; the later assert shows
        // "gasmain" leads to SaleGasActivity.
        String gas = "{\"jumpUrl\":\"gasmain\",\"islogin\":\"1\"}";
        assertStarted(LoginActivity.class, homeJump(main, gas));
        // once logged in the same jump goes through
        ShopTestSupport.login();
        // The same activity, without relaunching, now reaches the gas screen once the cached login
        // exists.
        assertStarted(SaleGasActivity.class, homeJump(main, gas));
    }

    @Test
    public void homePageStaysThroughAFailedImage_andItsBridgeToastShowsFromTheBridgeThread() throws Exception {
        MainActivity main = launch();
        View page = shownTab(main).getView();
        WebView web = page.findViewById(R.id.wv_home_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A made-up error with a connection-refused code, fed straight to the client.
        WebResourceError failed = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // A failed image request followed by page finish must leave the page shown and the retry
        // button hidden.
        client.onReceivedError(web, request(false), failed);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.online_error_btn_retry).getVisibility());
        // Only a failure of the main frame reveals the retry button.
        client.onReceivedError(web, request(true), failed);
        assertEquals(View.VISIBLE, page.findViewById(R.id.online_error_btn_retry).getVisibility());

        // the page calls its bridge on a thread of its own
        HomeFragment.JsInteration js = ShopTestSupport.bridge(web);
        // toast is called off the main thread, so the dialog can only appear after the main looper
        // runs what the bridge posted.
        Thread bridge = new Thread(() -> js.toast("{\"title\":\"提示\",\"message\":\"已签到\",\"leftTitle\":\"取消\",\"rightTitle\":\"确定\"}"));
        bridge.start();
        // join makes sure the bridge call has finished before the looper is idled.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The JSON's message field becomes the alert's message.
        assertEquals("已签到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A request of the page, for itself (main frame) or for one of its images. */
    private static WebResourceRequest request(boolean mainFrame) {
        // The main frame asks for the home page, a sub-request for an image.
        Uri url = Uri.parse(Contants.H5BASEURL + (mainFrame ? "/appgoods.html" : "/logo.png"));
        // The dynamic proxy answers getUrl with the URL and isForMainFrame with mainFrame. Every
        // other boolean method returns false, since null can't unbox to boolean, and all other
        // methods return null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? url
                        : method.getReturnType() == boolean.class ? "isForMainFrame".equals(method.getName()) && mainFrame : null);
    }
}
