/*
 * Robolectric tests drive the shop's member-centre screens against a test server that is started,
 * and logged into, before every test. Each test builds a screen, waits for its list to fill in the
 * background, then performs clicks and swipe-menu taps and checks rows, toasts, visibility and the
 * intents the screen starts. The login token is shared state kept in SPUtils; the expired-token
 * test overwrites it with "stale" and logs in again before retrying. The private helpers at the
 * bottom count a list's own rows without header and footer views, tap a row's content, and find a
 * swipe-menu item by its label.
 */
package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.AddAddressActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.AddressActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.DiscountListActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.FootPrintActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.MyCollectActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.MyPointActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.OpinionActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.SiteMessageActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.SiteMessageDetailsActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.SuggestMsgActivity;
import com.fenritec.ylxjshop.util.SPUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fenritec.ylxjshop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member-centre jobs through their screens: addresses, history, favourites, points, site
 * messages, feedback, my coupons and the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Runs before each test, so every test starts with the server up and a fresh login, whatever
     * an earlier test did to the token.
     */
    @Before
    public void setUp() throws Exception {
        ShopTestSupport.startServer();
        ShopTestSupport.login();
    }

    @Test
    public void memberCentreRowsOpenTheirScreensAndTheSignInPage() {
        // Tab index 4 is the one holding the rows clicked below.
        MainActivity main = mainTab(4);
        // rows and screens are parallel arrays of seven entries: the row at index i must open the
        // screen at the same index, so adding a row means adding its screen at the same position.
        int[] rows = {R.id.rl_address, R.id.rl_history, R.id.rl_collect, R.id.rl_point, R.id.rl_message,
                R.id.rl_suggest, R.id.rl_discount};
        Class<?>[] screens = {AddressActivity.class, FootPrintActivity.class, MyCollectActivity.class,
                MyPointActivity.class, SiteMessageActivity.class, OpinionActivity.class, DiscountListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // getNextStartedActivity takes the intent off the queue, so each pass checks only the
            // intent started by its own click.
            main.findViewById(rows[i]).performClick();
            assertStarted(screens[i], shadowOf(main).getNextStartedActivity());
        }
        // The sign-in row is not in the table because it opens a web page with extras rather than
        // a screen of its own; BackEvent is passed as the string "false", not a boolean.
        main.findViewById(R.id.rl_sign).performClick();
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertStarted(MainWebViewActivity.class, sign);
        assertTrue(sign.getStringExtra("jumpUrl").endsWith("/usersign.html"));
        assertEquals("会员签到", sign.getStringExtra("title"));
        assertEquals("false", sign.getStringExtra("BackEvent"));
    }

    // ---------------------------------------------------------------- addresses

    @Test
    public void addresses_setDefaultEditDeleteThenAddFromTheEmptyView() throws Exception {
        // The server starts with two addresses; only the first row shows the default marker.
        AddressActivity a = Robolectric.setupActivity(AddressActivity.class);
        SwipeRecyclerView list = a.findViewById(R.id.vip_addr_list);
        waitUntil(() -> count(list) == 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_address_show).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_address_show).getVisibility());

        // Setting row 1 as default reorders the list: after the toast, the address ending in
        // 迎泽大街2号3单元502 moves to row 0 and takes the marker.
        menu(list, 1, "设置默认");
        waitUntil(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> text(row(list, 0), R.id.tv_address).endsWith("迎泽大街2号3单元502"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_address_show).getVisibility());

        // The edit intent carries Type "0". The form is built from that intent, so its extras fill
        // in the title, area and phone checked next.
        menu(list, 0, "编辑");
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("0", edit.getStringExtra("Type"));
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        assertEquals("编辑收货地址", text(form, R.id.title_text));
        assertEquals("迎泽区", text(form, R.id.tv_area));
        assertEquals("0351-7654321", text(form, R.id.et_addressee_tel));
        type(form, R.id.et_addressee_alladdress, "迎泽大街9号");
        clickFor(form, R.id.btn_addressee_ok, "地址已保存");
        // The reloaded row joins province, city and area with commas and appends the detail, e.g.
        // 山西省,太原市,迎泽区 + 迎泽大街9号.
        waitUntil(() -> count(list) == 2 && "山西省,太原市,迎泽区迎泽大街9号".equals(text(row(list, 0), R.id.tv_address)));
        // The form closes itself only after a short delay, so the test lets that time pass before
        // checking isFinishing.
        later(500);
        assertTrue(form.isFinishing());

        // Deleting both rows, each after a confirm dialog, must swap the list for the empty view
        // instead of leaving an empty list visible.
        menu(list, 1, "删除");
        confirm();
        waitUntil(() -> count(list) == 1);
        menu(list, 0, "删除");
        confirm();
        waitUntil(() -> a.findViewById(R.id.rl_no_address).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // The empty view opens the form in add mode, Type "1". The dialog is captured so the check
        // below can prove no new one appeared.
        a.findViewById(R.id.rl_no_address).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("1", add.getStringExtra("Type"));
        Dialog shown = ShadowDialog.getLatestDialog();
        AddAddressActivity blank;
        synchronized (a.getAssets()) { // holds back the loading of the region list from the assets
            blank = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
            blank.findViewById(R.id.ll_user_option).performClick();
        }
        // The same dialog is still the latest, so tapping the user option while the region list
        // was held back opened no dialog.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("新增收货地址", text(blank, R.id.title_text));
        // Saving checks one field at a time in a fixed order, receiver, region, detail, phone, and
        // each clickFor expects the toast for the first field still empty.
        clickFor(blank, R.id.btn_addressee_ok, "收货人不能为空");
        type(blank, R.id.et_addressee_username, "王五");
        clickFor(blank, R.id.btn_addressee_ok, "所属区域不能为空");
        pickFirstRegion(blank);
        assertEquals("北京市", text(blank, R.id.tv_province));
        assertEquals("东城区", text(blank, R.id.tv_area));
        clickFor(blank, R.id.btn_addressee_ok, "请输入详细地址");
        type(blank, R.id.et_addressee_alladdress, "长安街1号");
        clickFor(blank, R.id.btn_addressee_ok, "请输入手机号码");
        type(blank, R.id.et_addressee_phone, "13900001111");
        clickFor(blank, R.id.btn_addressee_ok, "地址已保存");
        waitUntil(() -> list.getVisibility() == View.VISIBLE && count(list) == 1);
        // Beijing's city is repeated as 北京市, so the joined address reads 北京市,北京市,东城区长安街1号.
        assertEquals("北京市,北京市,东城区长安街1号", text(row(list, 0), R.id.tv_address));
        assertEquals("王五", text(row(list, 0), R.id.tv_address_name));
    }

    @Test
    public void addresses_expiredTokenShowsTheErrorViewAndRetryReloads() throws Exception {
        // Stored before the screen starts so its first load uses the stale token.
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", "stale");
        AddressActivity a = Robolectric.setupActivity(AddressActivity.class);
        SwipeRecyclerView list = a.findViewById(R.id.vip_addr_list);
        waitUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // With the error view up, both the list and the no-address view are hidden, a state
        // distinct from an empty list.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_no_address).getVisibility());

        // Logging in again replaces the stale token, so the retry button inside address_layout
        // reloads the same two addresses.
        ShopTestSupport.login();
        click(a.findViewById(R.id.address_layout), "重新加载");
        waitUntil(() -> list.getVisibility() == View.VISIBLE && count(list) == 2);
    }

    // ---------------------------------------------------------------- history and favourites

    @Test
    public void footprints_countOpenDeleteAndClear() throws Exception {
        FootPrintActivity a = Robolectric.setupActivity(FootPrintActivity.class);
        SwipeRecyclerView list = a.findViewById(R.id.list_footprint);
        // Three footprints load; the header text carries the same count.
        waitUntil(() -> count(list) == 3);
        assertEquals("共3条足迹", text(a, R.id.tv_footprint_volume));
        assertEquals("家用燃气泄漏报警器", text(row(list, 0), R.id.tv_footprint_title));
        assertEquals("¥3299.00元", text(row(list, 1), R.id.tv_footprint_price));

        // Row 1 is goods 4; the started intent must be its goods page.
        open(list, 1);
        assertGoodsPage(shadowOf(a).getNextStartedActivity(), "4");

        // After deleting row 0 the header drops to 2 and the former row 1 moves up; clearing then
        // empties everything and shows the no-footprint view.
        menu(list, 0, "删除");
        confirm();
        waitUntil(() -> "共2条足迹".equals(text(a, R.id.tv_footprint_volume)));
        assertEquals("华帝16升恒温燃气热水器", text(row(list, 0), R.id.tv_footprint_title));

        a.findViewById(R.id.btn_footprint_clear).performClick();
        confirm();
        waitUntil(() -> "共0条足迹".equals(text(a, R.id.tv_footprint_volume)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_footprint_no).getVisibility());
    }

    @Test
    public void favourites_countOpenDeleteAndClear() throws Exception {
        // Favourites reuse the footprint row layout, hence the tv_footprint_title ids.
        MyCollectActivity a = Robolectric.setupActivity(MyCollectActivity.class);
        SwipeRecyclerView list = a.findViewById(R.id.list_collect);
        waitUntil(() -> count(list) == 2);
        assertEquals("共2条收藏", text(a, R.id.tv_collect_volume));
        assertEquals("家用燃气泄漏报警器", text(row(list, 0), R.id.tv_footprint_title));

        // Row 1 opens goods 4 here too.
        open(list, 1);
        assertGoodsPage(shadowOf(a).getNextStartedActivity(), "4");

        // Deleting row 1 leaves the first favourite in place at row 0.
        menu(list, 1, "删除");
        confirm();
        waitUntil(() -> "共1条收藏".equals(text(a, R.id.tv_collect_volume)));
        assertEquals("家用燃气泄漏报警器", text(row(list, 0), R.id.tv_footprint_title));

        a.findViewById(R.id.btn_collect_clear).performClick();
        confirm();
        waitUntil(() -> a.findViewById(R.id.rl_collect_no).getVisibility() == View.VISIBLE);
        assertEquals("共0条收藏", text(a, R.id.tv_collect_volume));
    }

    // ---------------------------------------------------------------- points

    @Test
    public void points_totalExplanationAndDetailsWithDelete() throws Exception {
        MyPointActivity a = Robolectric.setupActivity(MyPointActivity.class);
        // The total is loaded asynchronously, so the test polls for 139 before reading the
        // explanation text.
        waitUntil(() -> "139".equals(text(a, R.id.tv_my_points_value)));
        assertTrue(text(a, R.id.tv_point_explain_values).startsWith("1. 每日签到可获得5积分"));

        a.findViewById(R.id.xb_point_two).performClick();
        // Runs tasks pending on the main looper so the tab switch has taken effect before the
        // detail list is polled.
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRecyclerView list = a.findViewById(R.id.list_collect);
        // Five detail entries load, newest first: row 0 is the daily sign-in, row 4 the
        // registration bonus.
        waitUntil(() -> count(list) == 5);
        assertEquals("每日签到", text(row(list, 0), R.id.tv_point_title));
        assertEquals("+5积分", text(row(list, 0), R.id.tv_point_value));
        assertEquals("注册赠送", text(row(list, 4), R.id.tv_point_title));

        menu(list, 4, "删除");
        confirm();
        waitUntil(() -> count(list) == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Back on the first tab the total is reloaded: deleting the registration entry took it
        // from 139 to 39, a drop of 100.
        a.findViewById(R.id.xb_point_one).performClick();
        waitUntil(() -> "39".equals(text(a, R.id.tv_my_points_value)));
    }

    // ---------------------------------------------------------------- site messages

    @Test
    public void siteMessages_listDetailsAndDelete() throws Exception {
        SiteMessageActivity a = Robolectric.setupActivity(SiteMessageActivity.class);
        SwipeRecyclerView list = a.findViewById(R.id.list_site_message);
        // Three messages load; the first is unread and the last read.
        waitUntil(() -> count(list) == 3);
        assertEquals("账内短消息", text(a, R.id.title_text));
        assertEquals("报修已受理", text(row(list, 0), R.id.tv_site_title));
        assertEquals("未读", text(row(list, 0), R.id.tv_site_state));
        assertEquals("已读", text(row(list, 2), R.id.tv_site_state));

        // Opening row 1 starts the details screen; building it from that intent shows the title,
        // time and content of that message.
        open(list, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertStarted(SiteMessageDetailsActivity.class, details);
        SiteMessageDetailsActivity d = Robolectric.buildActivity(SiteMessageDetailsActivity.class, details).setup().get();
        assertEquals("订单已发货", text(d, R.id.tv_site_title));
        assertEquals("2019-03-06 18:00:00", text(d, R.id.tv_add_time));
        assertEquals("您的订单B20190306000003已由顺丰速运发出。", text(d, R.id.tv_site_content));

        // After deleting row 0, the message that was row 1 becomes the top row.
        menu(list, 0, "删除");
        confirm();
        waitUntil(() -> count(list) == 2);
        assertEquals("订单已发货", text(row(list, 0), R.id.tv_site_title));
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void feedback_listStatesDeleteAndANewMessageRefreshesTheList() throws Exception {
        OpinionActivity a = Robolectric.setupActivity(OpinionActivity.class);
        SwipeRecyclerView list = a.findViewById(R.id.wl_opinion_list);
        // Of the two entries, the unanswered one hides its answer block and the answered one shows
        // it.
        waitUntil(() -> count(list) == 2);
        View unanswered = row(list, 0);
        assertEquals("希望增加夜间维修", text(unanswered, R.id.et_opinion_theme));
        assertEquals("未回复", text(unanswered, R.id.et_opinion_state));
        assertEquals(View.GONE, unanswered.findViewById(R.id.rl_opinion_answer).getVisibility());
        View answered = row(list, 1);
        assertEquals("已回复", text(answered, R.id.et_opinion_state));
        assertEquals("插卡后即时到账，远传表5分钟内到账。", text(answered, R.id.et_opinion_answer));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.rl_opinion_answer).getVisibility());

        // Deleting each entry, after a confirm, leaves the list gone and the shared rl_collect_no
        // empty view shown.
        menu(list, 0, "删除");
        confirm();
        waitUntil(() -> count(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已回复", text(row(list, 0), R.id.et_opinion_state));
        menu(list, 0, "删除");
        confirm();
        waitUntil(() -> a.findViewById(R.id.rl_collect_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        a.findViewById(R.id.title_right).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertStarted(SuggestMsgActivity.class, write);
        SuggestMsgActivity s = Robolectric.buildActivity(SuggestMsgActivity.class, write).setup().get();
        // Submitting checks the theme before the message and stops at the first empty one.
        clickFor(s, R.id.btn_suggest_submit, "主题内容为空");
        type(s, R.id.et_theme_value, "发票怎么开");
        clickFor(s, R.id.btn_suggest_submit, "留言内容为空");
        ((TextView) ((ViewGroup) s.findViewById(R.id.mui_input_view)).getChildAt(0)).setText("需要增值税发票");
        // The message box's first child must be a TextView for the cast above to work; its text is
        // set there directly.
        clickFor(s, R.id.btn_suggest_submit, "留言成功");
        // The new message refreshes the list on the feedback screen, which is still alive, and the
        // list reappears with the one new entry.
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, count(list));
        assertEquals("发票怎么开", text(row(list, 0), R.id.et_opinion_theme));
        assertEquals("需要增值税发票", text(row(list, 0), R.id.et_opinion_content));
        // As with the address form, the message screen finishes only after a short delay.
        later(500);
        assertTrue(s.isFinishing());
    }

    // ---------------------------------------------------------------- my coupons

    @Test
    public void myCoupons_threeTabsByType() throws Exception {
        // Each tab has its own list id and holds one coupon, checked by title, price and code.
        DiscountListActivity a = Robolectric.setupActivity(DiscountListActivity.class);
        assertCoupon(a, R.id.xl_list_discount, "燃气灶专享券", "¥50.00", "兑换编号:YH0000000101");
        a.findViewById(R.id.tab_vip_two).performClick();
        assertCoupon(a, R.id.xl_list_discount_two, "新人10元券", "¥10.00", "兑换编号:YH0000000102");
        assertTrue(a.findViewById(R.id.tab_vip_two).isSelected());
        a.findViewById(R.id.tab_vip_there).performClick();
        assertCoupon(a, R.id.xl_list_discount_there, "元旦5元券", "¥5.00", "兑换编号:YH0000000103");
        // The third tab's coupon has passed its end date, shown in tv_voucher_data.
        View expired = row(a.findViewById(R.id.xl_list_discount_there), 0);
        assertEquals("截止日期:2019-01-03 23:59:59", text(expired, R.id.tv_voucher_data));
    }

    // ---------------------------------------------------------------- helpers

    private static void assertCoupon(Activity a, int listId, String title, String price, String code)
            throws InterruptedException {
        // Runs pending main-looper tasks so the tab click just made has switched the lists before
        // the chosen list is polled.
        shadowOf(Looper.getMainLooper()).idle();
        // Typed as RecyclerView so count and row accept the coupon lists whatever subclass they
        // are.
        RecyclerView list = a.findViewById(listId);
        // Waits for both the list to be shown and its one row, so the row read below is the loaded
        // coupon.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && count(list) == 1);
        View row = row(list, 0);
        assertEquals(title, text(row, R.id.tv_voucher_require));
        assertEquals(price, text(row, R.id.tv_voucher_price));
        assertEquals(code, text(row, R.id.tv_voucher_code));
    }

    /** Rows of the screen's own adapter, without the list's header and footer views. */
    private static int count(RecyclerView list) {
        // SwipeRecyclerView wraps the screen's adapter to add header and footer views;
        // getOriginAdapter gives the unwrapped one so those extra views don't raise the count.
        RecyclerView.Adapter<?> adapter = list instanceof SwipeRecyclerView
                ? ((SwipeRecyclerView) list).getOriginAdapter() : list.getAdapter();
        // With no adapter set yet, before data arrives, the count is 0, so a waitUntil on count
        // simply keeps waiting.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Taps a row's content, as SwipeRecyclerView's item click does. */
    private static void open(SwipeRecyclerView list, int position) {
        // The row's swipe_content holds the item view as its first child; clicking that child, not
        // the row, reaches the item click handler.
        ViewGroup content = row(list, position).findViewById(R.id.swipe_content);
        content.getChildAt(0).performClick();
    }

    /** Taps the swipe menu item with this label on a row, as the open menu dispatches it. */
    private static void menu(SwipeRecyclerView list, int position, String label) {
        // Menu items are ViewGroups inside swipe_right, each with its label in its last child; the
        // first item whose label matches is clicked.
        ViewGroup right = row(list, position).findViewById(R.id.swipe_right);
        for (int i = 0; i < right.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) right.getChildAt(i);
            if (label.equals(((TextView) item.getChildAt(item.getChildCount() - 1)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        // Reached only when no item has that label, so a renamed or missing menu entry fails the
        // test here instead of being skipped.
        throw new AssertionError("no menu item " + label);
    }
}
