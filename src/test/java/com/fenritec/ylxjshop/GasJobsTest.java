/*
 * Walks the gas-service screens under Robolectric: meter top-up and its order list, repair and
 * modify-appointment requests and their detail screens, fee totals, SMS-code checks, cancelling,
 * rating, and the service-point list with its map. setUp starts ShopServer and logs the seeded
 * member in before each test, and tearDown stops the server after it. Tests that stop the server
 * partway start it again before going on. Screens are driven by typing and clicking through
 * ShopTestSupport helpers. Each result is awaited through the adapter count or toast text that the
 * server's answer produces. Some tests change the stored LoginBean id, which changes which member
 * the screens ask the server about.
 */
package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.activty.DeviceRepairActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MapActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.ModifyActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SaleGasActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.ServiceListActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.ModifyDetailActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.ModifyListActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.RepairActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.RepairDetailActivity;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.widget.view.XRadioButton;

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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.ShopServer;

import static com.fenritec.ylxjshop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gas services through their screens: top-up, repairs, modify appointments, service points and the map. */
@RunWith(RobolectricTestRunner.class)
public class GasJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before login, and every test then begins as the seeded member.
        ShopTestSupport.startServer();
        ShopTestSupport.login();
    }

    @After
    public void tearDown() {
        // Stopping the server after each test lets the next setUp start a fresh one.
        ShopServer.stop();
    }

    // ---------------------------------------------------------------- gas top-up

    @Test
    public void gasTopUpPlacesAnOrderThatThePayListOpensForPayment() throws Exception {
        SaleGasActivity a = Robolectric.buildActivity(SaleGasActivity.class).setup().get();
        ListView users = a.findViewById(R.id.lv_meter_user);
        RecyclerView meters = a.findViewById(R.id.rlv_meter_his);
        // The member starts with two meter users and two meters in the history list.
        waitUntil(() -> users.getAdapter().getCount() == 2 && meters.getAdapter().getItemCount() == 2);

        click(a, R.id.btn_gas_pay);
        // Paying with no meter chosen is refused with "请选择燃气表" at once, with no wait for the
        // server.
        assertEquals("请选择燃气表", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_meter_no, "100200399");
        click(a, R.id.btn_bind_meter);
        // Binding a new number adds one row to both lists, taking each from 2 to 3.
        waitUntil(() -> users.getAdapter().getCount() == 3 && meters.getAdapter().getItemCount() == 3);
        assertEquals("100200399", text(row(meters, 2), R.id.tv_salegas_meterno));
        // Passing null as convertView makes the adapter build a fresh row view.
        View chosen = users.getAdapter().getView(2, null, users);
        assertEquals("100200399", text(chosen, R.id.savegas_meterno));
        chosen.findViewById(R.id.meterinfo_choose).performClick();
        // the row view, reused for another meter, shows that meter's choice, and back again
        assertFalse(users.getAdapter().getView(0, chosen, users).findViewById(R.id.meterinfo_choose).isSelected());
        assertTrue(users.getAdapter().getView(2, chosen, users).findViewById(R.id.meterinfo_choose).isSelected());
        // An amount of 30 with the new meter chosen is the order expected on the pay list below.
        type(a, R.id.et_sale_amount, "30");
        click(a, R.id.btn_gas_pay);
        waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.tab_gas_two);
        // The pay-list view may not exist until the second tab has loaded, hence the null check
        // before reading its adapter.
        waitUntil(() -> a.findViewById(R.id.rlv_pay_list) != null
                && ((RecyclerView) a.findViewById(R.id.rlv_pay_list)).getAdapter().getItemCount() == 4);
        RecyclerView orders = a.findViewById(R.id.rlv_pay_list);
        View order = row(orders, 0);
        assertEquals("100200399", text(order, R.id.tv_salegas_metercodes));
        // The newest order is row 0: the new meter, 30.00, and the state "待支付".
        assertEquals("30.00", text(order, R.id.tv_salegas_payamount));
        assertEquals("待支付", text(order, R.id.tv_salegas_invest_state));
        // Row 1 is not awaiting payment, so its pay button is hidden.
        assertEquals(View.GONE, row(orders, 1).findViewById(R.id.tv_pay_btn).getVisibility());
        order.findViewById(R.id.tv_pay_btn).performClick();
        // The expected order number is read from the row's bill field, so the test does not depend
        // on how the server numbers the order.
        assertPaymentPage(shadowOf(a).getNextStartedActivity(), text(order, R.id.tv_salegas_bills));
    }

    @Test
    public void payListShowsTheOrdersOfALoadAfterAnEmptyOne() throws Exception {
        LoginBean.UserModel user = SPUtils.get(RuntimeEnvironment.getApplication(), "LoginBean", LoginBean.UserModel.class);
        // Switching the stored member to id 2 makes the pay list load empty, which hides the list.
        user.setId("2"); // a member with no gas orders
        SPUtils.put(RuntimeEnvironment.getApplication(), "LoginBean", user);
        SaleGasActivity a = Robolectric.buildActivity(SaleGasActivity.class).setup().get();
        click(a, R.id.tab_gas_two);
        waitUntil(() -> a.findViewById(R.id.rlv_pay_list) != null
                && a.findViewById(R.id.rlv_pay_list).getVisibility() == View.GONE);

        // Restoring the seeded member and switching tabs away and back loads the list again.
        ShopTestSupport.login();
        click(a, R.id.tab_gas_one);
        click(a, R.id.tab_gas_two);
        RecyclerView orders = a.findViewById(R.id.rlv_pay_list);
        waitUntil(() -> orders.getAdapter().getItemCount() == 3);
        // The list becomes visible again after an empty load has hidden it, with the member's
        // three orders.
        assertEquals(View.VISIBLE, orders.getVisibility());
    }

    @Test
    public void meterBindingNeedsANewNumberAndUnbindingDropsTheMeter() throws Exception {
        SaleGasActivity a = Robolectric.buildActivity(SaleGasActivity.class).setup().get();
        ListView users = a.findViewById(R.id.lv_meter_user);
        waitUntil(() -> users.getAdapter().getCount() == 2);
        click(a, R.id.btn_bind_meter);
        // An empty meter number is refused locally with "请输入燃气表号".
        assertEquals("请输入燃气表号", ShadowToast.getTextOfLatestToast());

        EditText meterNo = a.findViewById(R.id.et_meter_no);
        meterNo.setText("100200300");
        click(a, R.id.btn_bind_meter);
        // A number the member already has is refused by the server with "该燃气表已绑定".
        waitUntil(() -> "该燃气表已绑定".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.btn_delete_meter);
        waitUntil(() -> users.getAdapter().getCount() == 1);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Unbinding removes the first meter, leaving 100200301 as the only row.
        assertEquals("100200301", text(users.getAdapter().getView(0, null, users), R.id.savegas_meterno));

        LoginBean.UserModel unknown = SPUtils.get(a, "LoginBean", LoginBean.UserModel.class);
        // Id 99 is not a known member, so the pay-list request answers "用户不存在".
        unknown.setId("99");
        SPUtils.put(a, "LoginBean", unknown);
        click(a, R.id.tab_gas_two);
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- repairs

    @Test
    public void repairRequestRefusesEmptyFieldsThenShowsInTheRepairList() throws Exception {
        RepairActivity list = Robolectric.buildActivity(RepairActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.vip_repair_list);
        // The repair list starts with six requests.
        waitUntil(() -> rows.getAdapter().getItemCount() == 6);
        click(list, R.id.title_right);
        Intent next = shadowOf(list).getNextStartedActivity();
        DeviceRepairActivity a = Robolectric.buildActivity(DeviceRepairActivity.class, next).setup().get();

        type(a, R.id.et_repair_name, "李四");
        type(a, R.id.et_repair_tel, "13900139000");
        click(a, R.id.btn_repair_confirm);
        // Name and phone alone are not enough; the region is checked next.
        assertEquals("请输入所属区域！", ShadowToast.getTextOfLatestToast());
        // Choosing the first region fills the province with "北京市".
        pickFirstRegion(a);
        assertEquals("北京市", text(a, R.id.tv_province));
        // a second repair screen opens its picker only once its own region list is read
        DeviceRepairActivity again = Robolectric.buildActivity(DeviceRepairActivity.class).create().get();
        Dialog picker = ShadowDialog.getLatestDialog();
        click(again, R.id.ll_user_option);
        // The click opened no new dialog; the latest dialog is still the one recorded before it.
        assertEquals(picker, ShadowDialog.getLatestDialog());
        pickFirstRegion(again);
        assertEquals("北京市", text(again, R.id.tv_province));
        type(a, R.id.et_repair_addr, "长安街1号");
        type(a, R.id.et_repair_content, "灶具漏气");
        click(a, R.id.btn_repair_confirm);
        // The request is refused until at least one repair type is chosen.
        assertEquals("请选择报修类型！可以多选。", ShadowToast.getTextOfLatestToast());

        click(a, R.id.rl_safe_check);
        click(a, R.id.rl_gas_leak);
        click(a, R.id.rl_other);
        // Clicking rl_other twice deselects it, leaving two types, which is the count the detail
        // screen shows below.
        click(a, R.id.rl_other);
        click(a, R.id.btn_repair_confirm);
        waitUntil(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals("报修已提交", ShadowToast.getTextOfLatestToast());
        View first = row(rows, 0);
        // The new request comes first in the list, in the "待指派" state.
        assertEquals("李四", text(first, R.id.et_repair_name));
        assertEquals("待指派", text(first, R.id.et_repair_state));
        // The request screen closes itself after a delay, so it is checked only after later(1500).
        later(1500);
        assertTrue(a.isFinishing());

        first.performClick();
        RepairDetailActivity detail = Robolectric.buildActivity(RepairDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView types = detail.findViewById(R.id.tv_repair_typelist);
        waitUntil(() -> types.getAdapter() != null);
        assertEquals(2, types.getAdapter().getCount());
        // The type names keep the order they were chosen in, so gas leak ("漏气") is second after
        // the safety check.
        assertEquals("漏气", types.getAdapter().getItem(1));
        // The address joins province, city and district with commas and then adds the typed
        // street.
        assertEquals("北京市,北京市,东城区长安街1号", text(detail, R.id.et_repair_addr));
    }

    @Test
    public void repairFeesFollowTheMaterialsAndNeedTheWorkersCode() throws Exception {
        // Order 2 is in the fee-entry state: the sections one to five and the confirm buttons
        // show, while the pay, rating and section-six views stay hidden.
        RepairDetailActivity a = detail(RepairDetailActivity.class, "2");
        ListView materials = a.findViewById(R.id.modify_material_list);
        waitUntil(() -> materials.getAdapter().getCount() == 3);
        assertShown(a, R.id.one, R.id.two, R.id.there, R.id.four, R.id.five, R.id.rl_repair_btn2);
        assertHidden(a, R.id.rl_repair_btn5, R.id.rl_repair_btn4, R.id.six);

        // Clearing the service cost leaves the total as materials plus other costs.
        type(a, R.id.et_service_costs, "");
        View hose = materials.getAdapter().getView(0, null, materials);
        // The row title carries the unit price, 35.00 per hose.
        assertEquals("燃气软管1.5米/(35.00根)", text(hose, R.id.tv_dict_title));
        EditText hoseCount = hose.findViewById(R.id.et_dict_values);
        hoseCount.setText("2");
        EditText valve = materials.getAdapter().getView(2, null, materials).findViewById(R.id.et_dict_values);
        valve.setText("1");
        EditText total = a.findViewById(R.id.et_order_amount);
        // The total is recomputed on each count change: 2 hoses × 35.00 = 70.00, plus one valve
        // gives 95.00, so the valve costs 25.00.
        assertEquals("95.00", total.getText().toString());
        valve.setText("");
        // An empty count counts as zero, so the total drops back to 70.00.
        assertEquals("70.00", total.getText().toString());
        type(a, R.id.et_other_costs, "5");
        // Other costs add directly: 70.00 + 5 = 75.00.
        assertEquals("75.00", total.getText().toString());

        click(a, R.id.btn_pay_sure);
        // An empty code is refused locally with "验证码为空".
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_sms_code, "000000");
        click(a, R.id.btn_pay_sure);
        // A wrong code is refused by the server with "验证码错误".
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // smsCode works the send button for the given phone and returns the code to type.
        type(a, R.id.et_sms_code, smsCode(a, R.id.send_mess_btn, "13700137000"));
        click(a, R.id.btn_pay_sure);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // With the right code the screen opens the payment page for the repair's fee order.
        assertPaymentPage(shadowOf(a).getNextStartedActivity(), "R20190309000002");

        RepairDetailActivity after = detail(RepairDetailActivity.class, "2");
        waitUntil(() -> after.findViewById(R.id.rl_repair_btn5).getVisibility() == View.VISIBLE);
        EditText shownTotal = after.findViewById(R.id.et_order_amount);
        assertEquals("75.00", shownTotal.getText().toString());
        // Once the fee is saved, the detail screen shows the saved total and locks it.
        assertFalse(shownTotal.isEnabled());
        ListView saved = after.findViewById(R.id.modify_material_list);
        EditText savedCount = saved.getAdapter().getView(0, null, saved).findViewById(R.id.et_dict_values);
        // The saved count comes back as "2.0", not the "2" typed, and is also locked.
        assertEquals("2.0", savedCount.getText().toString());
        assertFalse(savedCount.isEnabled());
        click(after, R.id.btn_pay);
        // The pay button reopens the payment page for the same fee order.
        assertPaymentPage(shadowOf(after).getNextStartedActivity(), "R20190309000002");
    }

    @Test
    public void repairCancelAndRatingChangeTheSectionsShown() throws Exception {
        RepairDetailActivity waiting = detail(RepairDetailActivity.class, "1");
        waitUntil(() -> waiting.findViewById(R.id.rl_repair_btn).getVisibility() == View.VISIBLE);
        // Order 1 is waiting; cancelling hides section five and leaves sections two and three in
        // view.
        click(waiting, R.id.btn_cancel);
        waitUntil(() -> waiting.findViewById(R.id.five).getVisibility() == View.GONE);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertShown(waiting, R.id.two, R.id.there);

        RepairDetailActivity paid = detail(RepairDetailActivity.class, "4");
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.VISIBLE);
        assertShown(paid, R.id.six);
        // Order 4 is paid, showing section six and its saved total of 85.00.
        assertEquals("85.00", text(paid, R.id.et_order_amount));
        rate(paid, 4, 3, 5);
        // The first bar shows the star touched as a float, "4.0".
        assertEquals("4.0", text(paid, R.id.starBarValue1));
        click(paid, R.id.btn_submit_comment);
        // Submitting the rating hides the rating buttons but keeps section six.
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.GONE);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertShown(paid, R.id.six);
    }

    // ---------------------------------------------------------------- modify appointments

    @Test
    public void modifyAppointmentRefusesAPastTimeThenShowsInMyAppointments() throws Exception {
        ModifyListActivity list = Robolectric.buildActivity(ModifyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.vip_modify_list);
        // The appointment list starts with six entries.
        waitUntil(() -> rows.getAdapter().getItemCount() == 6);
        click(list, R.id.title_right);
        ModifyActivity a = Robolectric.buildActivity(ModifyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        type(a, R.id.et_modify_name, "王五");
        type(a, R.id.et_modify_tel, "13900139001");
        pickFirstRegion(a);
        type(a, R.id.et_modify_addr, "长安街2号");
        type(a, R.id.et_modify_content, "移动燃气表");
        TextView time = a.findViewById(R.id.et_modify_typename);
        time.performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        // Confirming the picker at its starting time is refused as already past ("预约时间已过期"), and
        // the time field stays empty, as the next check shows.
        assertEquals("预约时间已过期", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btn_modify_confirm);
        assertEquals("请输入预约时间！", ShadowToast.getTextOfLatestToast());

        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = firstPicker(picker.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal",
                ClassParameter.from(int.class, year.getValue() + 1), ClassParameter.from(boolean.class, true));
        click(picker, "确定");
        String chosen = time.getText().toString();
        // The chosen time is shown as yyyy-MM-dd HH:mm.
        assertTrue(chosen, chosen.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        click(a, R.id.btn_modify_confirm);
        waitUntil(() -> rows.getAdapter().getItemCount() == 7);
        // The new appointment is row 0, and its detail screen shows the typed name and content.
        row(rows, 0).performClick();
        ModifyDetailActivity detail = Robolectric.buildActivity(ModifyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitUntil(() -> detail.findViewById(R.id.rl_repair_btn).getVisibility() == View.VISIBLE);
        assertEquals("王五", text(detail, R.id.et_modify_name));
        assertEquals("移动燃气表", text(detail, R.id.et_modify_content));
    }

    @Test
    public void modifyDetailConfirmsFeesCancelsAndRates() throws Exception {
        ModifyDetailActivity a = detail(ModifyDetailActivity.class, "2");
        ListView materials = a.findViewById(R.id.modify_material_list);
        waitUntil(() -> materials.getAdapter().getCount() == 3);
        // Order 2 is in the fee-entry state, with sections one to three and five and the confirm
        // buttons shown.
        assertShown(a, R.id.one, R.id.two, R.id.there, R.id.five, R.id.rl_repair_btn2);
        EditText total = a.findViewById(R.id.et_order_amount);
        type(a, R.id.et_service_costs, "");
        type(a, R.id.et_other_costs, "20");
        // With no service cost, the total is the other cost alone: 20.00.
        assertEquals("20.00", total.getText().toString());
        type(a, R.id.et_service_costs, "80");
        type(a, R.id.et_other_costs, "20");
        // 80 + 20 = 100.00.
        assertEquals("100.00", total.getText().toString());
        View pipe = materials.getAdapter().getView(0, null, materials);
        EditText pipeCount = pipe.findViewById(R.id.et_dict_values);
        pipeCount.setText("2.5");
        // 2.5 pipes raise the total by 100.00, to 200.00, so a pipe costs 40.00 and fractional
        // counts are accepted.
        assertEquals("200.00", total.getText().toString());
        pipeCount.append("1.5");
        // The field refuses the appended text and keeps "2.5".
        assertEquals("2.5", pipeCount.getText().toString());
        // The pipe row's view, reused for row 1, shows row 1's empty count, so counts belong to
        // the material and not to the view.
        assertEquals("", text(materials.getAdapter().getView(1, pipe, materials), R.id.et_dict_values));
        // Reusing the view leaves the total unchanged.
        assertEquals("200.00", total.getText().toString());
        click(a, R.id.btn_pay_sure);
        // Here an empty code is refused with "请输入验证码", a different text from the repair screen.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_sms_code, smsCode(a, R.id.send_mess_btn, "13700137000"));
        click(a, R.id.btn_pay_sure);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertPaymentPage(shadowOf(a).getNextStartedActivity(), "D20190309000002");

        ModifyDetailActivity waiting = detail(ModifyDetailActivity.class, "1");
        waitUntil(() -> waiting.findViewById(R.id.rl_repair_btn).getVisibility() == View.VISIBLE);
        // On this screen the cancel button reads "取消预约".
        assertEquals("取消预约", text(waiting, R.id.btn_cancel));
        click(waiting, R.id.btn_cancel);
        waitUntil(() -> waiting.findViewById(R.id.five).getVisibility() == View.GONE);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());

        ModifyDetailActivity paid = detail(ModifyDetailActivity.class, "4");
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.VISIBLE);
        // Order 4 is paid at 220.00, and rating it leaves that total unchanged.
        assertEquals("220.00", text(paid, R.id.et_order_amount));
        rate(paid, 5, 4, 3);
        click(paid, R.id.btn_submit_comment);
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.GONE);
        assertEquals("220.00", text(paid, R.id.et_order_amount));
        // Each bar keeps the star touched: the first shows 5.0 and the third shows 3.0.
        assertEquals("5.0", text(paid, R.id.starBarValue1));
        assertEquals("3.0", text(paid, R.id.starBarValue3));
    }

    // ---------------------------------------------------------------- service points and map

    @Test
    public void servicePointsByTypeOpenTheirMap() throws Exception {
        ServiceListActivity a = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        RecyclerView points = a.findViewById(R.id.service_point_list);
        // The first tab lists three service points.
        waitUntil(() -> points.getAdapter().getItemCount() == 3);
        click(a, R.id.tab_point_two);
        waitUntil(() -> points.getAdapter().getItemCount() == 2);
        assertTrue(((XRadioButton) a.findViewById(R.id.tab_point_two)).isChecked());
        // Choosing the second tab checks it alone and shows two points.
        assertFalse(((XRadioButton) a.findViewById(R.id.tab_point_one)).isChecked());
        ShopServer.stop();
        click(a, R.id.tab_point_two);
        // With the server down, loading again ends in the network toast ("网络不可用，请检查网络连接！").
        waitUntil(() -> "网络不可用，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
        ShopTestSupport.startServer();
        click(a.findViewById(R.id.ml_service_layout), "重新加载");
        // The reload retries the tab that failed, so the second tab's two points come back.
        waitUntil(() -> points.getAdapter().getItemCount() == 2);
        View first = row(points, 0);
        assertEquals("小店维修站", text(first, R.id.tv_service_point_title));
        first.findViewById(R.id.service_point_map).performClick();

        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("服务网点", text(map, R.id.title_text));
        com.amap.api.maps2d.AMap aMap = ReflectionHelpers.getField(map, "aMap");
        // The map is read from the private aMap field, and its first marker is expected to be the
        // chosen point.
        com.amap.api.maps2d.model.Marker marker = aMap.getMapScreenMarkers().get(0);
        assertEquals("小店维修站", marker.getTitle());
        View window = map.getInfoWindow(marker);
        // The info window shows the point's address and phone.
        assertEquals("太原市小店区亲贤北街20号", text(window, R.id.et_map_address));
        assertEquals("0351-7002001", text(window, R.id.et_map_tel));
        ((com.amap.api.maps2d.AMap.OnInfoWindowClickListener) ReflectionHelpers.getField(map, "listener"))
                .onInfoWindowClick(marker);
        assertEquals("小店维修站", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T detail(Class<T> screen, String id) {
        // Detail screens are opened with the order id in the OrderId extra.
        Intent intent = new Intent().putExtra("OrderId", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertShown(Activity a, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failed check names the view.
            assertEquals(a.getResources().getResourceEntryName(id), View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    private static void assertHidden(Activity a, int... ids) {
        for (int id : ids) {
            assertEquals(a.getResources().getResourceEntryName(id), View.GONE, a.findViewById(id).getVisibility());
        }
    }

    /** The first NumberPicker under v: the time picker's year. */
    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        // The loop condition fails for views that are not ViewGroups, so leaves that are not
        // pickers return null. The search goes depth-first in child order, so the first picker
        // found in layout order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker found = firstPicker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Touches each of the three StarBars at the given whole star. */
    private static void rate(Activity a, int... stars) {
        // Each star is taken as 30 dp wide.
        float step = 30 * a.getResources().getDisplayMetrics().density;
        int[] bars = {R.id.starBar1, R.id.starBar2, R.id.starBar3};
        for (int i = 0; i < 3; i++) {
            // x = (stars − 1) × 30 dp + 24 dp; at density 1, 4 stars gives 3 × 30 + 24 = 114 px.
            // Only an ACTION_UP at y 5 is sent.
            float x = (stars[i] - 1) * step + 24 * a.getResources().getDisplayMetrics().density;
            a.findViewById(bars[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        }
    }
}
