/*
 * Walks the shopping screens under Robolectric against the stub shop server, which is started
 * before and stopped after each test. It covers the category page in MainActivity, the goods list
 * with its sort buttons and filter popup, search, and the goods page bridge. It also covers the
 * brand zone, coupons, notices and the plain web page. Most screens open from an intent that
 * homeJump builds from a home item's JSON, so the jump parsing is tested together with each
 * screen. Asynchronous replies are awaited with waitUntil, and the web screens go through
 * failThenRetry, which fires a load error and then the retry by hand.
 */
package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.category.fragment.CategoryFragment;
import com.fenritec.ylxjshop.mvp.ui.home.activty.BrandExchangeActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.HotGoodsActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.NoticeListActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.NoticeShowActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SearchActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.VoucherActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.WebActivity;
import com.fenritec.ylxjshop.mvp.ui.home.fragment.BlankFragment;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.DiscountListActivity;
import com.fenritec.ylxjshop.widget.view.ClearEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.ShopServer;

import static com.fenritec.ylxjshop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing through the screens: categories, goods list, search, goods page, brands, coupons, notices, web page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * The heater list's three prices in the three orders the sort buttons produce: as first
     * loaded, ascending, and descending.
     */
    private static final String G456 = "[¥3299.00元, ¥1899.00元, ¥6999.00元]";
    private static final String G546 = "[¥1899.00元, ¥3299.00元, ¥6999.00元]";
    private static final String G645 = "[¥6999.00元, ¥3299.00元, ¥1899.00元]";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ShopServer.stop();
    }

    @Test
    public void categoriesSyncBothListsAndOpenTheGoodsListOrSearch() throws Exception {
        // Tab 0 holds CategoryFragment, and both of its lists fill from one reply with three
        // sections each.
        MainActivity main = mainTab(0);
        View page = fragment(main, CategoryFragment.class).getView();
        ListView left = page.findViewById(R.id.rv_category_left);
        ListView right = page.findViewById(R.id.rv_category_right);
        waitUntil(() -> left.getAdapter().getCount() == 3);
        assertEquals(3, right.getAdapter().getCount());

        // Clicking a menu row scrolls the right list to that section and updates the header and
        // the highlight.
        left.performItemClick(left.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("热水器", text(page, R.id.tv_good_menu));
        assertSelected(left, 1);
        assertEquals(1, right.getFirstVisiblePosition());

        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(right, "mOnScrollListener");
        // A scroll callback that arrives while no touch scroll is under way, as after the click
        // above, leaves the menu alone; once the user is scrolling, the first visible section (2)
        // drives the header and the highlight.
        scroll.onScroll(right, 2, 1, 3);
        assertSelected(left, 1);
        scroll.onScrollStateChanged(right, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(right, 2, 1, 3);
        assertEquals("安全配件", text(page, R.id.tv_good_menu));
        assertSelected(left, 2);

        // Section 2 holds a grid of its subcategories; clicking one opens the goods list with that
        // subcategory's name, id and source 3.
        View section = right.getAdapter().getView(2, null, right);
        assertEquals("安全配件", text(section, R.id.tv_item_category_menu));
        GridView children = section.findViewById(R.id.gv_category_good);
        assertEquals(2, children.getAdapter().getCount());
        View child = children.getAdapter().getView(1, null, children);
        assertEquals("燃气软管", text(child, R.id.tv_item_category_subtitle));
        children.performItemClick(child, 1, 1);
        Intent goods = shadowOf(app).getNextStartedActivity();
        assertStarted(HotGoodsActivity.class, goods);
        assertEquals("燃气软管", goods.getStringExtra("categoryName"));
        assertEquals("32", goods.getStringExtra("categoryId"));
        assertEquals("3", goods.getStringExtra("source"));

        page.findViewById(R.id.et_category_search).performClick();
        // The search box only opens SearchActivity.
        assertStarted(SearchActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void goodsListSortsEachWayAndNarrowsToTheChosenFilters() throws Exception {
        // source 4 with categoryId 2 lists that category's goods under its name.
        Intent start = homeJump("{\"jumpUrl\":\"productlist?source=4&categoryId=2&categoryName=热水器\"}");
        HotGoodsActivity a = Robolectric.buildActivity(HotGoodsActivity.class, start).setup().get();
        RecyclerView grid = a.findViewById(R.id.xl_hot_list);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("热水器", text(a, R.id.title_text));
        assertEquals(G456, prices(grid));

        // a scroll before the sorted goods arrive
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        // The grid is 10 pixels tall, so the 1000-pixel scroll right after the sort click reaches
        // its end and can ask for more goods before the sorted ones arrive; the list must still
        // settle on exactly G546.
        grid.layout(0, 0, 1080, 10);
        a.findViewById(R.id.fb_sales).performClick();
        grid.scrollBy(0, 1000);
        waitUntil(() -> G546.equals(prices(grid)));
        // A second sales click reverses the order to descending, price starts descending and then
        // flips to ascending, and btn_multiple brings back the first order.
        assertOrder(a, grid, R.id.fb_sales, G645);
        assertOrder(a, grid, R.id.fb_price, G645);
        assertOrder(a, grid, R.id.fb_price, G546);
        assertOrder(a, grid, R.id.btn_multiple, G456);

        a.findViewById(R.id.btn_screen).performClick();
        // Closing the popup without confirming leaves the list as it was.
        shadowOf(app).getLatestPopupWindow().dismiss();
        assertEquals(G456, prices(grid));

        a.findViewById(R.id.btn_screen).performClick();
        View filters = shadowOf(app).getLatestPopupWindow().getContentView();
        click(filters, "老板");
        click(filters, "1000-3000元");
        click(filters, "确定");
        // One brand together with the 1000-3000 range leaves a single good.
        waitUntil(() -> "[¥1899.00元]".equals(prices(grid)));

        a.findViewById(R.id.btn_screen).performClick();
        filters = shadowOf(app).getLatestPopupWindow().getContentView();
        // This second round changes the brand choice so that nothing matches, and the empty view
        // then replaces the grid.
        click(filters, "老板");
        click(filters, "华帝");
        View empty = a.findViewById(R.id.rl_hotgoods_no);
        click(filters, "确定");
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        a.findViewById(R.id.btn_multiple).performClick();
        // btn_multiple brings back all three goods and the grid.
        waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 3);
        row(grid, 1).findViewById(R.id.rl_goods_category).performClick();
        // Row 1 opens the goods page for goods 5, started for a result.
        assertGoodsPage(shadowOf(a).getNextStartedActivityForResult().intent, "5");
    }

    @Test
    public void goodsListLoadsMoreWithTheFilterAndItsRetryListsEachFilterOnce() throws Exception {
        HotGoodsActivity a = Robolectric.buildActivity(HotGoodsActivity.class,
                homeJump("{\"jumpUrl\":\"productlist?source=4&categoryId=2&categoryName=热水器\"}")).setup().get();
        XRecyclerView grid = a.findViewById(R.id.xl_hot_list);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        a.findViewById(R.id.btn_screen).performClick();
        View filters = shadowOf(app).getLatestPopupWindow().getContentView();
        click(filters, "老板");
        click(filters, "1000-3000元");
        click(filters, "确定");
        waitUntil(() -> "[¥1899.00元]".equals(prices(grid)));
        // An idle scroll state asks for the next page with the filter kept; once the loading
        // dialog closes, the single unchanged row shows that no unfiltered goods were appended.
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        later(2000);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[¥1899.00元]", prices(grid));

        ShopServer.stop();
        // Refreshing with the server down shows the network toast and the retry view.
        grid.refresh();
        later(2000);
        waitUntil(() -> "网络不可用，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
        ShopTestSupport.startServer();
        click(a.findViewById(R.id.ml_hot_goods), "重新加载");
        // the filters come again, unchosen: then "老板" is listed once
        ArrayList<View> boss = new ArrayList<>();
        // The popup is reopened until its last 老板 view is unselected, which shows the filters came
        // back fresh; at that point there must be only that one view, not one copy per reload.
        waitUntil(() -> {
            a.findViewById(R.id.btn_screen).performClick();
            boss.clear();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewsWithText(boss, "老板", View.FIND_VIEWS_WITH_TEXT);
            shadowOf(app).getLatestPopupWindow().dismiss();
            return !boss.get(boss.size() - 1).isSelected();
        });
        assertEquals(1, boss.size());
    }

    @Test
    public void goodsListOfAnotherSourceIgnoresTheCategoryAndHasTheDefaultTitle() throws Exception {
        HotGoodsActivity a = Robolectric.buildActivity(HotGoodsActivity.class,
                homeJump("{\"jumpUrl\":\"productlist?source=1&categoryId=2\"}")).setup().get();
        RecyclerView grid = a.findViewById(R.id.xl_hot_list);
        // source 1 ignores categoryId 2, giving ten goods and the default title.
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals("燃气用具", text(a, R.id.title_text));
        // a first jump with no parameters, or with an empty one, opens the list too
        assertStarted(HotGoodsActivity.class, homeJump("{\"jumpUrl\":\"productlist\"}"));
        // An empty categoryName in the jump comes through as an empty string, not null.
        assertEquals("", homeJump("{\"jumpUrl\":\"productlist?source=1&categoryName=\"}").getStringExtra("categoryName"));
    }

    @Test
    public void searchListsGoodsForALabelOrTypedTermAndClearShowsTheLabelsAgain() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup labels = a.findViewById(R.id.main_label);
        // Six hot labels arrive from the server, and the first is 燃气灶.
        waitUntil(() -> labels.getChildCount() == 6);
        assertEquals("燃气灶", ((TextView) labels.getChildAt(0)).getText().toString());

        ClearEditText box = a.findViewById(R.id.main_et);
        box.requestFocus();
        // Robolectric reports the focused view only when told.
        shadowOf(a).setCurrentFocus(box);
        // Searching with an empty box only shows the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A term with a space in it finds nothing: the empty view shows and the labels hide.
        box.setText("电 磁炉");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = a.findViewById(R.id.rl_hotgoods_no);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.main_labelll).getVisibility());
        int icon = box.mClearDrawable.getIntrinsicHeight();
        float x = box.getWidth() - box.getPaddingRight() - box.mClearDrawable.getIntrinsicWidth() / 2f;
        // Taps at the clear icon's horizontal centre, one pixel inside the top edge of the
        // vertically centred icon: with height 100 and icon 20 that is y 41 against a top edge of
        // 40.
        tap(box, x, (box.getHeight() - icon) / 2f + 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_labelll).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // Clicking a label copies its text into the box and searches for it.
        labels.getChildAt(2).performClick();
        RecyclerView list = a.findViewById(R.id.main_rv);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("报警器", box.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        box.setText("软 管");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The spaced term 软 管 still matches. The test also waits for row 1's title, because the
        // earlier search also left two rows, so the count alone proves nothing.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && "燃气软管卡箍套装".equals(text(row(list, 1), R.id.tv_search_title)));
        assertEquals("¥15.00元", text(row(list, 1), R.id.tv_search_price));
        row(list, 1).performClick();
        assertGoodsPage(shadowOf(a).getNextStartedActivityForResult().intent, "9");

        box.requestFocus();
        // Clearing the box while results show empties the list and brings the labels back.
        tap(box, x, (box.getHeight() - box.getPaddingBottom() - icon + (box.getHeight() + icon) / 2f) / 2f);
        assertEquals("", box.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_labelll).getVisibility());
    }

    @Test
    public void goodsPageLoadsThroughTheCheckPageAndAnswersItsBridge() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The MainActivity that built the jump is kept so that its cart tab can be checked at the
        // end.
        Intent start = ShopTestSupport.homeJump(main, "{\"jumpUrl\":\"productinfo?goods_no=7\"}");
        MainWebViewActivity a = Robolectric.buildActivity(MainWebViewActivity.class, start).setup().get();
        assertEquals("商品详情", text(a, R.id.title_text));
        WebView web = a.findViewById(R.id.wv_jump_goodsDetails);
        // The page loads through the check page, with the goods page for goods_no 7 as its target.
        assertCheckpage(shadowOf(web).getLastLoadedUrl(), Contants.H5BASEURL + "/goods/show-7.html");
        failThenRetry(a, R.id.ml_main_layout, web);
        MainWebViewActivity.JsInteration bridge = bridge(web);

        assertEquals("{\"isLogin\":\"1\"}", bridge.isLogin());
        // A jump marked islogin 1 while logged out goes to LoginActivity instead, and the cart tab
        // stays unchecked.
        bridge.jump("{\"jumpUrl\":\"shopcart\",\"islogin\":\"1\"}");
        assertStarted(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        RadioButton cart = main.findViewById(R.id.rb_main_shopcart);
        assertFalse(cart.isChecked());

        ShopTestSupport.login();
        assertEquals("{\"isLogin\":\"0\"}", bridge.isLogin());
        bridge.jump("{\"jumpUrl\":\"login\"}");
        assertStarted(LoginActivity.class, shadowOf(a).getNextStartedActivity());
        // the page calls the bridge on a thread of its own
        Thread page = new Thread(() -> bridge.toast("{\"title\":\"提示\",\"message\":\"已加入购物车\",\"leftTitle\":\"再逛逛\",\"rightTitle\":\"去购物车\"}"));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is created once the main looper runs; its positive button closes the page and
        // checks the cart tab of the MainActivity kept above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已加入购物车", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertTrue(cart.isChecked());
    }

    @Test
    public void brandZoneShowsTheBannerATabPerBrandAndEachBrandsGoods() throws Exception {
        BrandExchangeActivity a = Robolectric.buildActivity(BrandExchangeActivity.class,
                homeJump("{\"jumpUrl\":\"brandmain\"}")).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("品牌汇", text(a, R.id.title_text));
        assertEquals("方太", tabs.getTabAt(1).getText().toString());
        // The banner widget's first child is the ViewPager it pages with, and the brand reply
        // gives it two images.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.img_brand_first)).getChildAt(0);
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);

        ViewPager pages = a.findViewById(R.id.vp);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        RecyclerView grid = null;
        // The BlankFragment whose param1 is 2 is the page for 方太, the tab selected above.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlankFragment && "2".equals(f.getArguments().getString("param1"))) {
                grid = f.getView().findViewById(R.id.xl_hot_list);
            }
        }
        // An effectively final copy, so that the lambda below may use it.
        RecyclerView fangtai = grid;
        waitUntil(() -> fangtai.getAdapter().getItemCount() == 3);
        View first = row(fangtai, 0);
        assertEquals("方太钢化玻璃燃气灶", text(first, R.id.tv_goods_title));
        assertEquals("库存:60", text(first, R.id.tv_goods_stock));
        first.findViewById(R.id.rl_goods_category).performClick();
        // The first row opens the goods page for goods 2.
        assertGoodsPage(shadowOf(a).getNextStartedActivityForResult().intent, "2");
    }

    @Test
    public void claimingACouponAddsItToMyCouponsAndASecondClaimIsRefused() throws Exception {
        ShopTestSupport.login();
        VoucherActivity a = Robolectric.buildActivity(VoucherActivity.class,
                homeJump("{\"jumpUrl\":\"receivecoupon\",\"islogin\":\"1\"}")).setup().get();
        RecyclerView list = a.findViewById(R.id.xl_voucher_list);
        // Four coupons load; row 1 reads 共50张,已领取30张, meaning 50 in all with 30 taken.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("领券中心", text(a, R.id.title_text));
        View coupon = row(list, 1);
        assertEquals("热水器满减券", text(coupon, R.id.tv_voucher_require));
        assertEquals("¥100.00", text(coupon, R.id.tv_voucher_price));
        assertEquals("共50张,已领取30张", text(coupon, R.id.tv_voucher_code));

        coupon.findViewById(R.id.tv_voucher_btn).performClick();
        // Claiming updates the row: the taken count rises from 30 to 31 and a success toast
        // appears.
        waitUntil(() -> "共50张,已领取31张".equals(text(row(list, 1), R.id.tv_voucher_code)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        row(list, 1).findViewById(R.id.tv_voucher_btn).performClick();
        // A second claim of the same coupon is refused with its own message.
        waitUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        DiscountListActivity mine = Robolectric.buildActivity(DiscountListActivity.class).setup().get();
        RecyclerView held = mine.findViewById(R.id.xl_list_discount);
        // My coupons now holds two, with the claimed one first.
        waitUntil(() -> held.getAdapter().getItemCount() == 2);
        assertEquals("热水器满减券", text(row(held, 0), R.id.tv_voucher_require));
    }

    @Test
    public void noticesShowTheBannerAndListAndANoticeOpensItsPage() throws Exception {
        ShopTestSupport.login();
        NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class,
                homeJump("{\"jumpUrl\":\"noticelist\"}")).setup().get();
        RecyclerView list = a.findViewById(R.id.rlv_notify_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Two banner pages and four notices load; row 2 uses the normal-notice layout with a
        // header title and a date.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.img_notice_first)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("部分区域计划停气公告", text(first, R.id.tv_item_notice_first_title));
        View third = row(list, 2);
        assertEquals("燃气安全使用小常识", text(third, R.id.tv_item_notice_headerTitle));
        assertEquals("02/15", text(third, R.id.tv_item_notice_date));

        third.findViewById(R.id.ll_notice_normal).performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        // The notice page is built while the server is down; after the restart, its retry loads
        // news show-2 under H5BASEURL.
        ShopServer.stop();
        NoticeShowActivity page = Robolectric.buildActivity(NoticeShowActivity.class, show).setup().get();
        WebView web = page.findViewById(R.id.wv_notice_webView);
        ShopTestSupport.startServer();
        click(page.findViewById(R.id.ml_notice_show_layout), "重新加载");
        assertEquals(Contants.H5BASEURL + "/news/show-2.html", shadowOf(web).getLastLoadedUrl());
        failThenRetry(page, R.id.ml_notice_show_layout, web);
    }

    @Test
    public void webPageLoadsTheDecodedLink() throws Exception {
        // link_url is percent-encoded so that its own ? and & survive inside the jump's query; the
        // page must load it decoded.
        Intent start = homeJump("{\"jumpUrl\":\"web?link_url=" + Uri.encode(Contants.H5BASEURL + "/act.html?a=1&b=2") + "&name=春季活动\"}");
        ShopServer.stop();
        WebActivity a = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        assertEquals("春季活动", text(a, R.id.title_text));
        WebView web = a.findViewById(R.id.wv_jump_websDetails);
        ShopTestSupport.startServer();
        click(a.findViewById(R.id.ml_web_poster), "重新加载");
        assertEquals(Contants.H5BASEURL + "/act.html?a=1&b=2", shadowOf(web).getLastLoadedUrl());
        // a link whose own query isn't encoded keeps it
        Intent plain = homeJump("{\"jumpUrl\":\"web?name=春季活动&link_url=" + Contants.H5BASEURL + "/act.html?a=1\"}");
        // Here the link comes last and unencoded, and jumpUrl still keeps its ?a=1.
        assertEquals(Contants.H5BASEURL + "/act.html?a=1", plain.getStringExtra("jumpUrl"));
        failThenRetry(a, R.id.ml_web_poster, web);

        // a certificate error: the load is cancelled and the loading dialog closes
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Starting a page shows the loading dialog; an SSL error must cancel the load through the
        // handler and close that dialog.
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        boolean[] cancelled = {false};
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // This WebView never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    // ---------------------------------------------------------------- helpers

    /** A failed load shows the error view; its retry loads again, and the loaded page then shows. */
    private static void failThenRetry(Activity a, int layout, WebView web) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The error is fired by hand; the WebView hides and the error view holding 重新加载 shows.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        View retry = find(a.findViewById(layout), "重新加载");
        retry.performClick();
        // Finishing the load after the retry shows the WebView again and hides the error view,
        // which is the retry button's parent.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
    }

    private static void tap(View v, float x, float y) {
        // Sends DOWN and then UP at one point, a plain tap for views that act in onTouchEvent,
        // such as ClearEditText's clear icon.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Intent homeJump(String json) {
        // Builds each jump from a fresh MainActivity.
        return ShopTestSupport.homeJump(Robolectric.setupActivity(MainActivity.class), json);
    }

    /** The left menu marks the row, and only that row, in red on white. */
    private static void assertSelected(ListView left, int row) {
        // Idles first so the menu's pending updates reach the rows before their colours are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < left.getChildCount(); i++) {
            View shown = left.getChildAt(i);
            int text = ((TextView) shown.findViewById(R.id.tv_menu_name)).getCurrentTextColor();
            // Text colour 0xFFEB5557 marks the chosen row and 0xFF333333 every other row, and only
            // the chosen row has a white background.
            assertEquals(i == row ? 0xFFEB5557 : 0xFF333333, text);
            assertEquals(i == row, ((ColorDrawable) shown.getBackground()).getColor() == Color.WHITE);
        }
    }

    private static void assertOrder(Activity a, RecyclerView grid, int tab, String prices) throws Exception {
        // Clicks a sort button, then waits until the grid shows the given order.
        a.findViewById(tab).performClick();
        waitUntil(() -> prices.equals(prices(grid)));
    }

    /** The goods of the grid, by price, in the order shown. */
    private static String prices(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // The result is built with List.toString, e.g. [¥1899.00元], so it compares directly
            // with G456 and the other constants.
            out.add(text(row(grid, i), R.id.tv_goods_price));
        }
        return out.toString();
    }
}
