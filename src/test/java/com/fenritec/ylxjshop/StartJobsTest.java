package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.category.fragment.CategoryFragment;
import com.fenritec.ylxjshop.mvp.ui.home.activty.HotGoodsActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SaleGasActivity;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.HomeFragment;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.order.fragment.OrderFragment;
import com.fenritec.ylxjshop.mvp.ui.shop.fragment.ShoppingCarFragment;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.VipFragment;
import com.fenritec.ylxjshop.util.SignCore;
import com.fenritec.ylxjshop.widget.view.XRadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher the manifest declares opens the main screen on the H5 home page, its
 * bottom bar switches the root fragments (which load when shown) and shows the cart count; the
 * home page's JS bridge opens the screens its jumps name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.startServer();
    }

    /** Starts what the launcher would: the activity that answers MAIN + LAUNCHER. */
    private MainActivity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return (MainActivity) Robolectric.buildActivity(cls, main).setup().get();
    }

    /** The root fragment shown in the main screen's content frame; the others must be hidden. */
    private static Fragment shownTab(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main_content && !f.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static String title(Fragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void launcherOpensHomePage_tabsSwitchAndLoad_cartCountShown() throws Exception {
        ShopTestSupport.login();
        MainActivity main = launch();
        assertSame(main, MainActivity.instance);

        // the home page (index 2) at start, loaded through the signed check page
        Fragment home = shownTab(main);
        assertTrue(home instanceof HomeFragment);
        assertEquals("首页", title(home));
        Uri url = Uri.parse(shadowOf((WebView) home.getView().findViewById(R.id.wv_home_webView)).getLastLoadedUrl());
        assertEquals(Contants.H5BASEURL + "/tools/webchat/checkpage.aspx", url.buildUpon().clearQuery().toString());
        assertEquals(ShopTestSupport.USER, url.getQueryParameter("txtUserName"));
        assertEquals(Contants.H5BASEURL + "/appgoods.html", url.getQueryParameter("gotoUrl"));
        assertEquals(SignCore.GetMd5Hash("3" + url.getQueryParameter("timeStamp") + Contants.ANDROIDSECRET, "UTF-8"),
                url.getQueryParameter("sign"));

        // 分类: the category browser fills its left list
        main.findViewById(R.id.rb_main_category).performClick();
        Fragment category = shownTab(main);
        assertTrue(category instanceof CategoryFragment);
        ListView left = category.getView().findViewById(R.id.rv_category_left);
        ShopTestSupport.waitUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() > 0);

        // 购物车: loads when shown, and its count (2 + 1 seeded) reaches the bottom bar
        XRadioButton cartTab = main.findViewById(R.id.rb_main_shopcart);
        Field num = XRadioButton.class.getDeclaredField("num");
        num.setAccessible(true);
        main.selectXX(1);
        Fragment cart = shownTab(main);
        assertTrue(cart instanceof ShoppingCarFragment);
        assertTrue(cartTab.isChecked());
        ShopTestSupport.waitUntil(() -> {
            try {
                return num.getInt(cartTab) == 3;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // 订单: the first order page requests its list when the tab is shown
        main.findViewById(R.id.rb_main_order).performClick();
        Fragment order = shownTab(main);
        assertTrue(order instanceof OrderFragment);
        assertEquals("订单", title(order));
        RecyclerView payWait = main.findViewById(R.id.rlv_order_waitPay);
        ShopTestSupport.waitUntil(() -> payWait.getAdapter() != null && payWait.getAdapter().getItemCount() > 0);

        // 我的: the member centre shows the cached member
        main.findViewById(R.id.rb_main_vip).performClick();
        Fragment vip = shownTab(main);
        assertTrue(vip instanceof VipFragment);
        TextView name = vip.getView().findViewById(R.id.vip_username);
        ShopTestSupport.waitUntil(() -> ShopTestSupport.USER.equals(name.getText().toString()));

        // back to 首页 as ShoppingCarFragment's "home" jump does: the same page, not a new one
        main.selectXX(2);
        assertSame(home, shownTab(main));
    }

    @Test
    public void homeBridge_loginRequiredJumpWhileLoggedOut_opensLogin_productListOpensGoods() throws Exception {
        MainActivity main = launch();
        WebView web = main.findViewById(R.id.wv_home_webView);
        HomeFragment.JsInteration bridge = (HomeFragment.JsInteration)
                ((ShadowWebView) shadowOf(web)).getJavascriptInterface("android");

        bridge.jump("{\"jumpUrl\":\"gasmain\",\"islogin\":\"1\"}");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        // once logged in the same jump goes through
        ShopTestSupport.login();
        bridge.jump("{\"jumpUrl\":\"gasmain\",\"islogin\":\"1\"}");
        assertEquals(SaleGasActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        bridge.jump("{\"jumpUrl\":\"productlist?categoryId=11&categoryName=燃气灶&source=3\",\"islogin\":\"0\"}");
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(HotGoodsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("11", list.getStringExtra("categoryId"));
        assertEquals("3", list.getStringExtra("source"));
        HotGoodsActivity goods = Robolectric.buildActivity(HotGoodsActivity.class, list).setup().get();
        assertEquals("燃气灶", ((TextView) goods.findViewById(R.id.title_text)).getText().toString());
        RecyclerView grid = goods.findViewById(R.id.xl_hot_list);
        ShopTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
    }
}
