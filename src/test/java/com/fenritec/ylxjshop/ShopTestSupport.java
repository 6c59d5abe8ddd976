package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.data.retrofit.ApiRetrofitUtils;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.HomeFragment;
import com.fenritec.ylxjshop.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stub shop server on the port the app's setting names, a wait
 * for replies that arrive on the io threads, a logged-in member, and the taps, reads and checks
 * the screens' tests make.
 */
public final class ShopTestSupport {
    public static final String USER = "ylxj";
    public static final String PASSWORD = "123456";

    private ShopTestSupport() {
    }

    /**
     * Starts the stub server afresh, with its seed data, and drops the LocalBroadcastManager
     * (a static the test runner keeps), so receivers of earlier tests' screens don't answer.
     */
    public static void startServer() throws Exception {
        // other test runs on this machine may hold the port: wait for it, up to ten minutes
        for (long end = System.currentTimeMillis() + 600000; ; Thread.sleep(1000)) {
            try {
                ShopServer.start(Uri.parse(Contants.H5BASEURL).getPort());
                break;
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
            }
        }
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Runs the main looper's tasks due within the next ms milliseconds. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A login made on the server, as another device would; it doesn't touch the app's cache. */
    public static LoginBean signIn(String user, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("site_id", String.valueOf(Contants.SITE_ID));
        map.put("txtUserName", user);
        map.put("txtPassword", password);
        return ApiRetrofitUtils.getInstance().getApiService().Login(map).blockingFirst();
    }

    /** Logs the seeded member in and caches the user and token as LoginActivity does. */
    public static LoginBean login() {
        LoginBean bean = signIn(USER, PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "LoginBean", bean.getModel());
        SPUtils.put(context, "token", bean.getToken());
        return bean;
    }

    /** MainActivity showing the tab of this index. */
    public static MainActivity mainTab(int tab) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The JS bridge a page's WebView offers as "android". */
    @SuppressWarnings("unchecked")
    public static <T> T bridge(WebView web) {
        return (T) shadowOf(web).getJavascriptInterface("android");
    }

    /** The screen the home page's JS jump opens. */
    public static Intent homeJump(MainActivity main, String json) {
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = fragment(main, HomeFragment.class).getView().findViewById(R.id.wv_home_webView);
        ShopTestSupport.<HomeFragment.JsInteration>bridge(web).jump(json);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    public static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the view and waits for the toast it leads to. */
    public static void clickFor(Activity a, int id, String toast) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view with this text under root, among the shown views. */
    public static View find(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (label.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Taps the shown view with this text under root (a pop-up's label, a retry button). */
    public static void click(View root, String label) {
        find(root, label).performClick();
    }

    /** Taps the button with this text on a dialog. */
    public static void click(Dialog dialog, String label) {
        click(dialog.getWindow().getDecorView(), label);
    }

    /** Presses the positive button of the confirm dialog now showing. */
    public static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the region picker once the province list has loaded and takes its first entries. */
    public static void pickFirstRegion(Activity a) throws InterruptedException {
        waitUntil(() -> {
            a.findViewById(R.id.ll_user_option).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        click(ShadowDialog.getLatestDialog(), "确定");
    }

    /** Sends the verify code from the button and reads it from the SMS the server printed. */
    public static String smsCode(Activity a, int button, String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            clickFor(a, button, "验证码已发送");
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS to " + phone + "\\] 您的验证码是 (\\d+)").matcher(sms.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Row i of a list, after laying the list out tall enough to hold every row. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The URL loads through the H5 check page, which goes on to target. */
    public static void assertCheckpage(String url, String target) {
        Uri uri = Uri.parse(url);
        assertEquals(Contants.H5BASEURL + "/tools/webchat/checkpage.aspx", uri.buildUpon().clearQuery().toString());
        assertEquals(target, uri.getQueryParameter("gotoUrl"));
    }

    public static void assertGoodsPage(Intent intent, String goodsId) {
        assertStarted(MainWebViewActivity.class, intent);
        assertEquals(Contants.H5BASEURL + "/goods/show-" + goodsId + ".html", intent.getStringExtra("jumpUrl"));
        assertEquals("商品详情", intent.getStringExtra("title"));
        assertEquals("false", intent.getStringExtra("BackEvent"));
    }

    public static void assertPaymentPage(Intent intent, String orderNo) {
        assertStarted(MainWebViewActivity.class, intent);
        assertEquals(Contants.H5BASEURL + "/payment.html?action=confirm&order_no=" + orderNo,
                intent.getStringExtra("jumpUrl"));
    }
}
