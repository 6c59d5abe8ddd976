/*
 * Robolectric tests that drive the order screens through the stub shop server. Before each test
 * the server restarts with its seeded orders. A test caches a member's token as the app does, or
 * leaves it out, and opens a screen with a TYPE or OrderId extra. Server replies arrive on other
 * threads, so each check polls through waitUntil, which idles the main looper between tries.
 * awaitCodes reads the order headers from the list's adapter, row lays a list out so any position
 * has a view, and buttons reads a footer's visible labels. cancelElsewhere changes an order on the
 * server without going through any screen, so a later reload has to pick the change up.
 */
package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenritec.ylxjshop.data.retrofit.ApiRetrofitUtils;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.order.activity.OrderDetaileActivity;
import com.fenritec.ylxjshop.mvp.ui.order.activity.RefundsActivity;
import com.fenritec.ylxjshop.mvp.ui.order.adapter.OrderAdapter;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderHeader;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.OrderActivity;
import com.fenritec.ylxjshop.util.SPUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.fenritec.ylxjshop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order jobs through their screens, against the seeded orders of the stub server: B..01 and B..06
 * wait for payment, B..02 to ship, B..03 to be received, B..04 is completed and B..05 cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Seeded order numbers, named by each order's seeded state; PAY_6 comes before PAY_1 in every
     * list these tests check.
     */
    private static final String PAY_1 = "B20190308000001";
    private static final String SEND_2 = "B20190307000002";
    private static final String RECEIVE_3 = "B20190306000003";
    private static final String DONE_4 = "B20190303000004";
    private static final String CANCELLED_5 = "B20190302000005";
    private static final String PAY_6 = "B20190309000006";

    /**
     * Used to build intents and as the SPUtils context, so the tests read and write the same
     * cached token the screens read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test restores the seed data, so cancellations and returns in one test
        // don't leak into the next; it also drops LocalBroadcastManager's receivers.
        ShopTestSupport.startServer();
    }

    @Test
    public void ordersByState_eachTabListsItsStatus_footersFollowStatus_goodsRowOpensGoodsPage() throws Exception {
        ShopTestSupport.login();
        // The test expects TYPE "2" to open on pager page 3, the completed tab.
        OrderActivity orders = orders("2");
        ViewPager pager = orders.findViewById(R.id.vp_order_viewPager);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("已完成", ((TabLayout) orders.findViewById(R.id.tl_order_tabLayout)).getTabAt(3).getText());
        awaitCodes(orders, R.id.rlv_order_completed, DONE_4);
        pager.setCurrentItem(2);
        awaitCodes(orders, R.id.rlv_order_waitReceive, RECEIVE_3);
        pager.setCurrentItem(1);
        awaitCodes(orders, R.id.rlv_order_waitSend, SEND_2);
        // A one-item order takes three rows (header 0, goods 1, footer 2), so row 2 is B..02's
        // footer.
        assertEquals("查看订单 退货", buttons(row(orders, R.id.rlv_order_waitSend, 2)));
        pager.setCurrentItem(0);
        awaitCodes(orders, R.id.rlv_order_waitPay, PAY_6, PAY_1);
        // Row 2 is B..06's footer, because B..06 comes first in this list.
        assertEquals("查看订单 去支付 取消订单", buttons(row(orders, R.id.rlv_order_waitPay, 2)));
        pager.setCurrentItem(4);
        awaitCodes(orders, R.id.rlv_order_total, PAY_6, PAY_1, SEND_2, RECEIVE_3, DONE_4, CANCELLED_5);
        // rows: 06 H C F, 01 H C C F, 02 H C F, 03 H C C F, 04 H C F, 05 H C F
        assertEquals("待付款", text(row(orders, R.id.rlv_order_total, 0), R.id.tv_item_order_headerState));
        // The all-orders tab labels the first button 查看详情, while the pay-wait tab shows 查看订单 for
        // the same order.
        assertEquals("查看详情 去支付 取消订单", buttons(row(orders, R.id.rlv_order_total, 2)));
        // Counting from the row map above, rows 0–2 are 06 and rows 3–6 are 01, so rows 7–9 are 02
        // and row 9 is B..02's footer.
        assertEquals("查看订单 退货", buttons(row(orders, R.id.rlv_order_total, 9)));
        // Rows 10–13 are 03, rows 14–16 are 04 and rows 17–19 are 05, so row 19 is the cancelled
        // order's footer, which shows one button.
        assertEquals("查看订单", buttons(row(orders, R.id.rlv_order_total, 19)));

        // Row 3 is B..01's header, so row 4 is its first goods row; its goods id is "3".
        View goods = row(orders, R.id.rlv_order_total, 4);
        assertEquals("¥399.00", text(goods, R.id.tv_item_order_content_price));
        assertEquals("共1件", text(goods, R.id.tv_item_order_content_num));
        goods.findViewById(R.id.ll_item_order_content).performClick();
        assertGoodsPage(shadowOf(orders).getNextStartedActivity(), "3");

        // MainActivity's tab 3 holds its own pay-wait list, separate from the OrderActivity opened
        // above.
        MainActivity main = mainTab(3);
        awaitCodes(main, R.id.rlv_order_waitPay, PAY_6, PAY_1);
        // a pull asks again: an order cancelled elsewhere leaves the list
        cancelElsewhere(PAY_1);
        ((XRecyclerView) main.findViewById(R.id.rlv_order_waitPay)).refresh();
        // Moves the main looper's clock 2000 ms on, so tasks the refresh posted with a delay run
        // before the list is checked.
        later(2000);
        awaitCodes(main, R.id.rlv_order_waitPay, PAY_6);
    }

    @Test
    public void ordersByState_withoutCachedUser_refusedThenRetryWarnsAndOpensLogin() throws Exception {
        // No login, so no token is cached; the test expects a 请先登录 toast and a hidden list.
        OrderActivity orders = orders("0");
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = orders.findViewById(R.id.rlv_order_waitPay);
        assertEquals(View.GONE, list.getVisibility());
        // The retry button sits in the tab's pay_wait_layout and is found by its text.
        click(orders.findViewById(R.id.pay_wait_layout), "重新加载");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录已过期");
        // LoginActivity starts only after 1500 ms of main-looper time, after the 登录已过期 dialog.
        later(1500);
        assertStarted(LoginActivity.class, shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void ordersByState_refusedThenRetryAsAMemberWithoutOrders_showsNoOrders() throws Exception {
        // Also opened without a login; page 2 is the wait-receive tab.
        OrderActivity orders = orders("1");
        ((ViewPager) orders.findViewById(R.id.vp_order_viewPager)).setCurrentItem(2);
        View list = orders.findViewById(R.id.rlv_order_waitReceive);
        waitUntil(() -> list.getVisibility() == View.GONE);
        // Signs in a second seeded member and caches its model and token the way login() does for
        // the default member, so the retry finds a valid token.
        LoginBean member = signIn("lisi", "654321");
        SPUtils.put(app, "LoginBean", member.getModel());
        SPUtils.put(app, "token", member.getToken());
        View retry = find(orders.findViewById(R.id.receive_wait_layout), "重新加载");
        retry.performClick();
        // The empty-state view is a sibling of the list and is looked up through the list's
        // parent.
        View empty = ((View) list.getParent()).findViewById(R.id.rl_order_no);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(retry.isShown());
    }

    @Test
    public void orderTabs_reloadOnOrderUpdateWhileTheirViewsLive() throws Exception {
        ShopTestSupport.login();
        // The controller is kept so the test can run the screen's pause, stop and destroy at the
        // end.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                new Intent(app, OrderActivity.class).putExtra("TYPE", "0")).setup();
        OrderActivity orders = screen.get();
        ViewPager pager = orders.findViewById(R.id.vp_order_viewPager);
        // Moves two and then four pages away before returning, so the first tab is shown again
        // after being left.
        pager.setCurrentItem(2);
        pager.setCurrentItem(4);
        // back on the first tab, its new view reloads on an update: an order cancelled elsewhere leaves it
        pager.setCurrentItem(0);
        awaitCodes(orders, R.id.rlv_order_waitPay, PAY_6, PAY_1);
        cancelElsewhere(PAY_1);
        // The action the tabs listen for; it is sent through the same LocalBroadcastManager
        // instance the app uses.
        Intent update = new Intent("android.intent.action.OrderUpdate");
        LocalBroadcastManager.getInstance(app).sendBroadcast(update);
        awaitCodes(orders, R.id.rlv_order_waitPay, PAY_6);
        // once the screen is closed no tab answers
        screen.pause().stop().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches.
        // That is true here only because startServer cleared the receivers left by earlier tests.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(update));
    }

    @Test
    public void orderDetails_showEveryFieldGoodsAndFooterByStatus() throws Exception {
        ShopTestSupport.login();
        // OrderId "3" is the wait-receive order B..03.
        OrderDetaileActivity received = details("3");
        waitUntil(() -> "燃气用户".equals(text(received, R.id.tv_goods_username)));
        // The expected texts line up one for one with the view ids passed to texts, in the same
        // order.
        assertEquals(Arrays.asList("山西省 太原市 小店区 长风街18号", "13800138000", "ylxj@example.com", "0", "", "", "在线支付",
                "1959.00", "0.00", "0.00", "0.00", "195", "0.0", "2019-03-06 10:05:00", "SF1029384756", "顺丰速运：运输中，预计3月8日送达"),
                texts(received, R.id.tv_goods_addressDetails, R.id.tv_goods_iphone, R.id.tv_goods_email, R.id.tv_goods_bill,
                        R.id.tv_goods_bill_code, R.id.tv_goods_remarks, R.id.tv_goods_payment, R.id.tv_goods_amount,
                        R.id.tv_goods_taxes, R.id.tv_goods_extra, R.id.tv_goods_realAmount, R.id.tv_goods_points,
                        R.id.tv_goods_coupon_amount, R.id.tv_pays_time, R.id.tv_Invoices_number, R.id.tv_logistics_infos));
        // A paid, shipped order shows its payment-time, invoice and logistics rows.
        for (int shown : new int[]{R.id.rl_pay_time, R.id.rl_Invoice_number, R.id.rl_logistics_info}) {
            assertEquals(View.VISIBLE, received.findViewById(shown).getVisibility());
        }
        // header, two goods, footer
        assertEquals(4, ((RecyclerView) received.findViewById(R.id.rv_goods_details)).getAdapter().getItemCount());
        assertEquals("待收货", text(row(received, R.id.rv_goods_details, 0), R.id.tv_item_order_headerState));
        assertEquals("老板13升燃气热水器", text(row(received, R.id.rv_goods_details, 1), R.id.tv_item_order_content_title));
        // Row 2 is the second goods row, which shows 共4件.
        assertEquals("共4件", text(row(received, R.id.rv_goods_details, 2), R.id.tv_item_order_content_num));
        assertEquals("￥1959.00元", text(row(received, R.id.rv_goods_details, 3), R.id.tv_item_order_footer_total));
        // On this detail footer only the 退货 button is visible.
        assertEquals("退货", buttons(row(received, R.id.rv_goods_details, 3)));

        // OrderId "1" is the unpaid B..01; the wait ends once its amount 517.00 is shown.
        OrderDetaileActivity unpaid = details("1");
        waitUntil(() -> "517.00".equals(text(unpaid, R.id.tv_goods_amount)));
        for (int hidden : new int[]{R.id.rl_pay_time, R.id.rl_Invoice_number, R.id.rl_logistics_info}) {
            assertEquals(View.GONE, unpaid.findViewById(hidden).getVisibility());
        }
        View footer = row(unpaid, R.id.rv_goods_details, 3);
        assertEquals("取消订单 去付款", buttons(footer));
        // The view with the cancelOrder id opens the payment page for B..01, so on this footer it
        // carries the pay action.
        footer.findViewById(R.id.tv_item_order_footer_cancelOrder).performClick();
        assertPaymentPage(shadowOf(unpaid).getNextStartedActivity(), PAY_1);
    }

    @Test
    public void cancelOrder_fromPayWaitTabAndFromDetails_serverCancels_openTabsMoveIt() throws Exception {
        ShopTestSupport.login();
        // TYPE "0" opens the pay-wait tab.
        OrderActivity orders = orders("0");
        awaitCodes(orders, R.id.rlv_order_waitPay, PAY_6, PAY_1);
        // B..06 takes rows 0–2 and B..01 takes rows 3–6, so row 6 is B..01's footer.
        row(orders, R.id.rlv_order_waitPay, 6).findViewById(R.id.tv_item_order_footer_cancelOrder).performClick();
        waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        awaitCodes(orders, R.id.rlv_order_waitPay, PAY_6);

        // OrderId "6" is B..06, the order still waiting for payment.
        OrderDetaileActivity details = details("6");
        waitUntil(() -> "3299.00".equals(text(details, R.id.tv_goods_amount)));
        // Clears the earlier 订单已取消 toast, so the next wait can only pass on a new toast.
        ShadowToast.reset();
        // The detail list has one goods row, so row 2 is the footer; here the lookOrder view
        // performs the cancel.
        row(details, R.id.rv_goods_details, 2).findViewById(R.id.tv_item_order_footer_lookOrder).performClick();
        waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> "已取消".equals(text(row(details, R.id.rv_goods_details, 0), R.id.tv_item_order_headerState)));
        // A cancelled order's detail footer shows no buttons, so buttons returns the empty string.
        assertEquals("", buttons(row(details, R.id.rv_goods_details, 2)));
        // the OrderUpdate broadcast reloads the open list, now empty
        View empty = ((View) orders.findViewById(R.id.rlv_order_waitPay).getParent()).findViewById(R.id.rl_order_no);
        // Both pay-wait orders are now cancelled, so the reloaded tab shows its empty view.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        ((ViewPager) orders.findViewById(R.id.vp_order_viewPager)).setCurrentItem(4);
        // The all-orders tab still lists every order; only the states change.
        awaitCodes(orders, R.id.rlv_order_total, PAY_6, PAY_1, SEND_2, RECEIVE_3, DONE_4, CANCELLED_5);
        // Row 3 is B..01's header.
        assertEquals("已取消", text(row(orders, R.id.rlv_order_total, 3), R.id.tv_item_order_headerState));
        // Row 6 is B..01's footer, which keeps only 查看订单 once cancelled.
        assertEquals("查看订单", buttons(row(orders, R.id.rlv_order_total, 6)));
    }

    @Test
    public void cancelOrder_fromTheAllTab() throws Exception {
        ShopTestSupport.login();
        OrderActivity orders = orders("0");
        ((ViewPager) orders.findViewById(R.id.vp_order_viewPager)).setCurrentItem(4);
        awaitCodes(orders, R.id.rlv_order_total, PAY_6, PAY_1, SEND_2, RECEIVE_3, DONE_4, CANCELLED_5);
        // Row 2 is B..06's footer, whose cancelOrder view is labelled 取消订单 on this tab.
        TextView cancel = row(orders, R.id.rlv_order_total, 2).findViewById(R.id.tv_item_order_footer_cancelOrder);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> "已取消".equals(text(row(orders, R.id.rlv_order_total, 0), R.id.tv_item_order_headerState)));
    }

    @Test
    public void returnGoods_needsAReason_sendsReasonsAndRemark_orderShowsReturnStatus() throws Exception {
        ShopTestSupport.login();
        // TYPE "1" opens the wait-send tab.
        OrderActivity orders = orders("1");
        awaitCodes(orders, R.id.rlv_order_waitSend, SEND_2);
        // Taps the 退货 button on B..02's footer; the tap starts RefundsActivity.
        row(orders, R.id.rlv_order_waitSend, 2).findViewById(R.id.tv_item_order_footer_cancelOrder).performClick();
        // Builds the refund screen from the intent the tap started, so it gets the extras the list
        // put in.
        RefundsActivity refund = Robolectric.buildActivity(RefundsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();

        // Submitting before any reason is chosen only shows a toast.
        refund.findViewById(R.id.btn_refunds_submit).performClick();
        waitUntil(() -> "请选择退货原因".equals(ShadowToast.getTextOfLatestToast()));
        refund.findViewById(R.id.rl_refunds_check).performClick();
        // Picks a reason; the check mark im_safe_check shows that it was chosen.
        refund.findViewById(R.id.rl_no_gas).performClick();
        assertEquals(View.VISIBLE, refund.findViewById(R.id.im_safe_check).getVisibility());
        ((EditText) ((ViewGroup) refund.findViewById(R.id.mui_input_view)).getChildAt(0)).setText("包装破损");
        refund.findViewById(R.id.btn_refunds_submit).performClick();
        waitUntil(() -> "退货申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        View empty = ((View) orders.findViewById(R.id.rlv_order_waitSend).getParent()).findViewById(R.id.rl_order_no);
        // B..02 leaves the wait-send list once the return is accepted.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The refund screen stays open until 1500 ms of main-looper time have passed after the
        // reply.
        assertFalse(refund.isFinishing());
        later(1500);
        assertTrue(refund.isFinishing());

        ((ViewPager) orders.findViewById(R.id.vp_order_viewPager)).setCurrentItem(4);
        awaitCodes(orders, R.id.rlv_order_total, PAY_6, PAY_1, SEND_2, RECEIVE_3, DONE_4, CANCELLED_5);
        // B..02's header (row 7) now shows the return-review state.
        assertEquals("退货审核中", text(row(orders, R.id.rlv_order_total, 7), R.id.tv_item_order_headerState));
        // B..02's footer (row 9) then shows only 查看订单.
        assertEquals("查看订单", buttons(row(orders, R.id.rlv_order_total, 9)));
    }

    /**
     * The TYPE extra picks the tab the screen opens on; setup runs the activity through create,
     * start and resume.
     */
    private OrderActivity orders(String type) {
        Intent intent = new Intent(app, OrderActivity.class).putExtra("TYPE", type);
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /**
     * Calls the cancel endpoint directly with the cached token and blocks for the reply. No screen
     * takes part, so a list shows the change only after it reloads.
     */
    private void cancelElsewhere(String orderNo) {
        HashMap<String, Object> cancel = new HashMap<>();
        cancel.put("token", SPUtils.get(app, "token", String.class));
        cancel.put("order_no", orderNo);
        ApiRetrofitUtils.getInstance().getApiService().UserCancelOrder(cancel).blockingFirst();
    }

    /**
     * The OrderId extra names the order whose details the screen loads.
     */
    private OrderDetaileActivity details(String orderId) {
        Intent intent = new Intent(app, OrderDetaileActivity.class).putExtra("OrderId", orderId);
        return Robolectric.buildActivity(OrderDetaileActivity.class, intent).setup().get();
    }

    /** Waits until the list's order headers are exactly these order numbers. */
    private static void awaitCodes(Activity screen, int listId, String... codes) throws InterruptedException {
        // Rebuilds the list of order codes on each poll, so it follows adapter changes between
        // tries.
        waitUntil(() -> {
            RecyclerView list = screen.findViewById(listId);
            List<String> shown = new ArrayList<>();
            // Before a tab's view or adapter exists, the list reads as empty and the wait goes on.
            if (list != null && list.getAdapter() != null) {
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    // Reads the adapter's data list directly; goods and footer rows hold other
                    // types and are skipped.
                    Object row = ((OrderAdapter) list.getAdapter()).data.get(i).getData();
                    if (row instanceof OrderHeader) {
                        shown.add(((OrderHeader) row).getOrderCode());
                    }
                }
            }
            // The codes must match in both order and count; any extra or missing order keeps the
            // wait going until it times out and the test fails.
            return shown.equals(Arrays.asList(codes));
        });
    }

    /**
     * Positions are adapter positions; the helper lays the list out 20000 px tall, so a view
     * holder exists for every row these tests use.
     */
    private static View row(Activity screen, int listId, int position) {
        return ShopTestSupport.row(screen.findViewById(listId), position);
    }

    /** The footer's shown buttons, in screen order. */
    private static String buttons(View footer) {
        List<String> shown = new ArrayList<>();
        // Reads the three footer buttons in this fixed id order, whatever labels they carry.
        for (int id : new int[]{R.id.tv_item_order_footer_lookOrder, R.id.tv_item_order_footer_payOrder, R.id.tv_item_order_footer_cancelOrder}) {
            TextView button = footer.findViewById(id);
            // Hidden buttons are skipped, so a footer with no visible button gives "".
            if (button.getVisibility() == View.VISIBLE) {
                shown.add(button.getText().toString());
            }
        }
        return String.join(" ", shown);
    }

    /**
     * Returns the texts in the order the ids are given.
     */
    private static List<String> texts(Activity screen, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(screen, id));
        }
        return out;
    }
}
