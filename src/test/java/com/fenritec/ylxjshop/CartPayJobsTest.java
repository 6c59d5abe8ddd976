/*
 * Drives the cart tab, the order-confirmation page and the payment flow under Robolectric against
 * a ShopServer started before each test. Each test logs in where it needs a member, builds the
 * real activities, and gets their page bridges through ShopTestSupport.bridge. It then calls the
 * bridge methods as the loaded page would and checks the URLs loaded, the intents started and the
 * values left in SPUtils. The payment tests share one order number, which surepay writes under
 * PRO_CODE and the result screen later puts into its payment URL.
 */
package com.fenritec.ylxjshop;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.shop.fragment.ShoppingCarFragment;
import com.fenritec.ylxjshop.pay.alipay.AliPayEntryActivity;
import com.fenritec.ylxjshop.pay.icbcpay.PayResultHandler;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.view.XRadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ShopServer;

import static com.fenritec.ylxjshop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart, order confirmation and payment through their screens: the cart tab and its page bridge,
 * surepay on the order page, and paying through the ICBC and ICBC-Alipay stand-ins, which answer
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CartPayJobsTest {
    /**
     * Every expected page URL is built on this base, so the assertions follow Contants.H5BASEURL
     * rather than a fixed host.
     */
    private static final String H5 = Contants.H5BASEURL;
    /**
     * Order number carried through surepay, the PRO_CODE preference and the pay bridge calls.
     */
    private static final String UNPAID = "B20190308000001";

    /**
     * Robolectric's application context, used for SPUtils reads and writes and for the local
     * broadcast check.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No @After stops the server in this class, so the test that stops it starts it again
        // itself.
        ShopTestSupport.startServer();
    }

    @Test
    public void cart_loadsPageAndCount_bridgeUpdatesCountOpensOrderAndGoesHome_pullAndRetryReload() throws Exception {
        // Without a login the cart tab opens LoginActivity and loads nothing, as the next test
        // shows.
        ShopTestSupport.login();
        MainActivity main = mainTab(1);
        XRadioButton cartTab = main.findViewById(R.id.rb_main_shopcart);
        // the seeded member has 2 + 1 goods in the cart
        waitUntil(() -> badge(cartTab) == 3);
        WebView page = main.findViewById(R.id.wv_ShoppingCar_webView);
        assertCheckpage(shadowOf(page).getLastLoadedUrl(), H5 + "/cart.html");

        // Zeroing the badge first makes the wait below prove that updateShopCartNumber fetched the
        // count again, not that 3 was left over.
        ShoppingCarFragment.JsInteration js = ShopTestSupport.bridge(page);
        cartTab.setNum(0);
        js.updateShopCartNumber();
        waitUntil(() -> badge(cartTab) == 3);

        // A generorder jump copies its where value into shopping.html, appends websource=3, and
        // opens it with the title "订单详情" and BackEvent "false".
        js.jump("{\"jumpUrl\":\"generorder?where=1,2\"}");
        Intent order = shadowOf(main).getNextStartedActivity();
        assertStarted(MainWebViewActivity.class, order);
        assertEquals(H5 + "/shopping.html?where=1,2&websource=3", order.getStringExtra("jumpUrl"));
        assertEquals("订单详情", order.getStringExtra("title"));
        assertEquals("false", order.getStringExtra("BackEvent"));
        // An empty where value is still passed on as "where=", not dropped.
        js.jump("{\"jumpUrl\":\"generorder?where=\"}");
        assertEquals(H5 + "/shopping.html?where=&websource=3", shadowOf(main).getNextStartedActivity().getStringExtra("jumpUrl"));

        // The page is blanked so the check after the refresh passes only if the refresh loads
        // cart.html again.
        page.loadUrl("about:blank");
        SwipeRefreshLayout swipe = main.findViewById(R.id.Swipe_shop);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The reload is checked only after later(1000), so it may happen after a delay rather than
        // at once.
        later(1000);
        assertCheckpage(shadowOf(page).getLastLoadedUrl(), H5 + "/cart.html");
        // Blanked again so that only the retry click can bring cart.html back.
        page.loadUrl("about:blank");
        // the home tab has a retry view of the same id
        fragment(main, ShoppingCarFragment.class).getView().findViewById(R.id.online_error_btn_retry).performClick();
        assertCheckpage(shadowOf(page).getLastLoadedUrl(), H5 + "/cart.html");

        // A "home" jump switches the main tab group to the home button.
        js.jump("{\"jumpUrl\":\"home\"}");
        assertEquals(R.id.rb_main_home, ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
    }

    @Test
    public void cart_loggedOut_opensLoginAndLoadsNothing() {
        MainActivity main = mainTab(1);
        assertStarted(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        // A null last URL means the cart web view was never given a page.
        assertNull(shadowOf((WebView) main.findViewById(R.id.wv_ShoppingCar_webView)).getLastLoadedUrl());
    }

    @Test
    public void cart_closedScreenNoLongerReloadsOnCountUpdates() {
        ShopTestSupport.login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The cart tab is selected and the looper idled so the fragment is fully set up before the
        // activity is torn down.
        main.get().selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        // sendBroadcast returns false when no receiver is registered for the action, so this
        // asserts that destroying the activity unregistered the cart's update receiver.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("android.intent.action.update")));
    }

    @Test
    public void confirmOrder_surepaySavesCodeAndOpensPaymentPageThatBlocksBack() {
        ShopTestSupport.login();
        MainWebViewActivity confirm = webPage(H5 + "/shopping.html?where=1,2&websource=3", "订单详情", "false");
        // surepay must store the order number under PRO_CODE as well as open the payment page.
        bridge(confirm).jump("{\"jumpUrl\":\"surepay?order_no=" + UNPAID + "\"}");
        assertEquals(UNPAID, SPUtils.get(app, "PRO_CODE", String.class));

        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertPaymentPage(next, UNPAID);
        assertEquals("支付订单", next.getStringExtra("title"));
        MainWebViewActivity payment = Robolectric.buildActivity(MainWebViewActivity.class, next).setup().get();
        assertCheckpage(shadowOf(webView(payment)).getLastLoadedUrl(), next.getStringExtra("jumpUrl"));
        // The hidden back arrow and the consumed back key (onKeyDown returns true while the
        // activity stays open) together keep the user on the payment page.
        assertEquals(View.GONE, payment.findViewById(R.id.title_left).getVisibility());
        assertTrue(payment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(payment.isFinishing());
    }

    @Test
    public void pay_icbcAndAlipayAnswerUnpaid_resultScreensGoBackToPaymentPage() throws Exception {
        ShopTestSupport.login();
        // Set by hand here because this test opens the payment page directly, not through surepay.
        SPUtils.put(app, "PRO_CODE", UNPAID);
        MainWebViewActivity payment = webPage(H5 + "/payment.html?action=confirm&order_no=" + UNPAID, "支付订单", "true");

        // Index 2 is ICBC in the order asserted by choosePayWay.
        Intent icbc = choosePayWay(payment, 2);
        assertStarted(PayResultHandler.class, icbc);
        PayResultHandler icbcResult = Robolectric.buildActivity(PayResultHandler.class, icbc).setup().get();
        // The ICBC result screen finishes during setup without loading its web view, leaving the
        // payment page open underneath.
        assertTrue(icbcResult.isFinishing());
        assertNull(shadowOf((WebView) icbcResult.findViewById(R.id.wv_ali_EntryActivity)).getLastLoadedUrl());
        assertFalse(payment.isFinishing());

        // Index 1 is Alipay.
        Intent ali = choosePayWay(payment, 1);
        assertStarted(AliPayEntryActivity.class, ali);
        AliPayEntryActivity aliResult = Robolectric.buildActivity(AliPayEntryActivity.class, ali).setup().get();
        assertTrue(aliResult.isFinishing());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void payResult_failedLoadThenRetryLoadsThePage_otherSitesOpenOutside_homeJumpCloses() throws Exception {
        ShopTestSupport.login();
        SPUtils.put(app, "PRO_CODE", UNPAID);
        // With the server down, the result screen's first load fails, so its web view records no
        // URL.
        ShopServer.stop();
        AliPayEntryActivity result = Robolectric.buildActivity(AliPayEntryActivity.class).setup().get();
        WebView page = result.findViewById(R.id.wv_ali_EntryActivity);
        assertNull(shadowOf(page).getLastLoadedUrl());
        ShopTestSupport.startServer();
        click(result.findViewById(R.id.ml_main_layout), "重新加载");
        // The reloaded URL is built from PRO_CODE with an empty action value.
        assertCheckpage(shadowOf(page).getLastLoadedUrl(), H5 + "/payment.html?action=&order_no=" + UNPAID);
        // a link to another site opens outside, not next to the page's bridge
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.icbc.com.cn/");
        assertEquals("https://www.icbc.com.cn/", shadowOf(result).getNextStartedActivity().getDataString());
        // The page's URL is unchanged, so the outside link was not loaded in this web view.
        assertCheckpage(shadowOf(page).getLastLoadedUrl(), H5 + "/payment.html?action=&order_no=" + UNPAID);
        // A home jump from the result screen closes it.
        ShopTestSupport.<AliPayEntryActivity.JsInteration>bridge(page).jump("{\"jumpUrl\":\"home?from=\"}");
        assertTrue(result.isFinishing());
    }

    /** Calls the page's pay(), checks the ways offered, picks one and returns what the SDK started. */
    private Intent choosePayWay(MainWebViewActivity payment, int which) throws Exception {
        bridge(payment).pay("{\"order_no\":\"" + UNPAID + "\"}");
        // Idling the main looper lets the pay-way dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<String> ways = new ArrayList<>();
        for (CharSequence way : dialog.getItems()) {
            ways.add(way.toString());
        }
        // The item order fixes the meaning of the index passed in: 0 WeChat, 1 Alipay, 2 ICBC.
        assertEquals(Arrays.asList("微信支付", "支付宝支付", "工商银行支付"), ways);
        dialog.clickOnItem(which);
        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity call
        // below still returns it.
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        return shadowOf(payment).getNextStartedActivity();
    }

    /**
     * Builds the web screen with the same three extras a bridge jump puts on its intent.
     */
    private MainWebViewActivity webPage(String jumpUrl, String title, String backEvent) {
        Intent intent = new Intent(app, MainWebViewActivity.class)
                .putExtra("jumpUrl", jumpUrl).putExtra("title", title).putExtra("BackEvent", backEvent);
        return Robolectric.buildActivity(MainWebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(MainWebViewActivity activity) {
        return activity.findViewById(R.id.wv_jump_goodsDetails);
    }

    private static MainWebViewActivity.JsInteration bridge(MainWebViewActivity activity) {
        return ShopTestSupport.bridge(webView(activity));
    }

    private static int badge(XRadioButton tab) {
        // XRadioButton keeps its badge count in the private field num, read here by reflection.
        return ReflectionHelpers.getField(tab, "num");
    }
}
