/*
 * Checks behaviour the screens share. With the stub server stopped, both reply envelopes must show
 * the network error toast. BaseApplication's activity stack must finish the right screens, and
 * SignCore must build the H5 sign and link string. The server is started before and stopped after
 * each test, because the first test stops it partway through.
 */
package com.fenritec.ylxjshop;

import android.app.Activity;
import android.net.Uri;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.AddModifyActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.NoticeListActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.RegisterActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.AddressActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.SiteMessageDetailsActivity;
import com.fenritec.ylxjshop.util.SignCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import stubserver.ShopServer;

import static com.fenritec.ylxjshop.ShopTestSupport.assertStarted;
import static com.fenritec.ylxjshop.ShopTestSupport.clickFor;
import static com.fenritec.ylxjshop.ShopTestSupport.type;
import static com.fenritec.ylxjshop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: the network text both reply envelopes show when the server is out
 * of reach, the activity stack of BaseApplication, and the H5 sign.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server even when a test has already done so.
        ShopServer.stop();
    }

    @Test
    public void aLostConnectionShowsTheNetworkText() throws Exception {
        // The login happens before the stop, so the later requests fail for lack of network alone.
        ShopTestSupport.login();
        ShopServer.stop();

        // BaseModel envelope (VipObserver)
        Robolectric.setupActivity(AddressActivity.class);
        // The address request fails asynchronously, so the test waits for the toast.
        waitUntil(() -> "网络不可用，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
        // BaseSMSModel envelope (LoginSMSObserver)
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        type(reg, R.id.et_reg_phone, "13900001111");
        clickFor(reg, R.id.bt_reg_code, "网络不可用，请检查网络连接！");
    }

    @Test
    public void screensGoBackToMainActivityClosingTheScreensAbove() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity below = Robolectric.buildActivity(SiteMessageDetailsActivity.class).setup().get();
        Activity middle = Robolectric.buildActivity(AddModifyActivity.class).setup().get();
        // The stack from the bottom is main, a SiteMessageDetailsActivity, AddModifyActivity, and
        // another SiteMessageDetailsActivity.
        Activity top = Robolectric.buildActivity(SiteMessageDetailsActivity.class).setup().get();

        // Only what sits above AddModifyActivity finishes; the lower SiteMessageDetailsActivity
        // survives even though it has the same class as the top one.
        app.finishToActiovity(AddModifyActivity.class);
        assertTrue(top.isFinishing());
        assertFalse(middle.isFinishing() || below.isFinishing() || main.isFinishing());

        // the title's right button returns to the open MainActivity
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        notices.findViewById(R.id.title_right).performClick();
        assertTrue(notices.isFinishing() && middle.isFinishing() && below.isFinishing());
        assertFalse(main.isFinishing());
        // With MainActivity still open, no new one is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // with MainActivity gone, goMainActivity opens it and closes the rest
        app.finishOneActivity(main);
        Activity alone = Robolectric.buildActivity(SiteMessageDetailsActivity.class).setup().get();
        // Once main is off the stack, goMainActivity has to start a new one and finish the rest.
        app.goMainActivity();
        assertTrue(alone.isFinishing());
        assertStarted(MainActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signAndLinkStringOfTheH5CheckPage() throws Exception {
        // the parameters HomeFragment signs for the H5 check page
        String timeStamp = "1546300800000";
        String gotoUrl = Uri.encode(Contants.H5BASEURL + "/appgoods.html", "UTF-8");
        HashMap<String, String> params = new HashMap<>();
        params.put("txtUserName", "ylxj");
        params.put("source", "3");
        params.put("timeStamp", timeStamp);
        // The sign is the MD5 of source, timeStamp and the secret joined in that order; the fixed
        // timeStamp makes the expected value repeatable.
        params.put("sign", SignCore.GetMd5Hash("3" + timeStamp + Contants.ANDROIDSECRET, "UTF-8"));
        params.put("gotoUrl", gotoUrl);

        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(("3" + timeStamp + Contants.ANDROIDSECRET).getBytes(StandardCharsets.UTF_8));
        // %032x puts back the leading zeros that BigInteger drops, giving the 32 lowercase hex
        // digits GetMd5Hash must match.
        String md5 = String.format("%032x", new BigInteger(1, digest));
        // Keys come out sorted whatever order the HashMap holds them in, and every pair, the last
        // included, ends with &.
        assertEquals("gotoUrl=" + gotoUrl + "&sign=" + md5 + "&source=3&timeStamp=" + timeStamp
                + "&txtUserName=ylxj&", SignCore.CreateLinkString(params));
    }
}
