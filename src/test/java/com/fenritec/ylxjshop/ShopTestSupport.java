package com.fenritec.ylxjshop;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.data.retrofit.ApiRetrofitUtils;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.util.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stub shop server on the port the app's setting names, a wait
 * for replies that arrive on the io threads, and a logged-in member.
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

    /** Logs the seeded member in and caches the user and token as LoginActivity does. */
    public static LoginBean login() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("site_id", String.valueOf(Contants.SITE_ID));
        map.put("txtUserName", USER);
        map.put("txtPassword", PASSWORD);
        LoginBean bean = ApiRetrofitUtils.getInstance().getApiService().Login(map).blockingFirst();
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "LoginBean", bean.getModel());
        SPUtils.put(context, "token", bean.getToken());
        return bean;
    }
}
