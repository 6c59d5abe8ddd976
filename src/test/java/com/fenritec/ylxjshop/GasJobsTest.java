package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenritec.ylxjshop.mvp.ui.home.activty.DeviceRepairActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MapActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.ModifyActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.SaleGasActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.ServiceListActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.ModifyDetailActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.ModifyListActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.RepairActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.RepairDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ShopServer;

import static com.fenritec.ylxjshop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33-40: gas top-up, repairs, modify appointments, service points and the map. */
@RunWith(RobolectricTestRunner.class)
public class GasJobsTest {

    private final PrintStream out = System.out;
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.startServer();
        ShopTestSupport.login();
        // The stub server prints each SMS code it sends; the tests read them from here.
        System.setOut(new PrintStream(sms, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(out);
        ShopServer.stop();
    }

    // ---------------------------------------------------------------- gas top-up

    @Test
    public void gasTopUpPlacesAnOrderThatThePayListOpensForPayment() throws Exception {
        SaleGasActivity a = Robolectric.buildActivity(SaleGasActivity.class).setup().get();
        ListView users = a.findViewById(R.id.lv_meter_user);
        RecyclerView meters = a.findViewById(R.id.rlv_meter_his);
        waitUntil(() -> users.getAdapter().getCount() == 2 && meters.getAdapter().getItemCount() == 2);

        click(a, R.id.btn_gas_pay);
        assertEquals("请选择燃气表", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_meter_no)).setText("100200399");
        click(a, R.id.btn_bind_meter);
        waitUntil(() -> users.getAdapter().getCount() == 3 && meters.getAdapter().getItemCount() == 3);
        assertEquals("100200399", text(row(meters, 2), R.id.tv_salegas_meterno));
        View chosen = users.getAdapter().getView(2, null, users);
        assertEquals("100200399", text(chosen, R.id.savegas_meterno));
        chosen.findViewById(R.id.meterinfo_choose).performClick();
        ((EditText) a.findViewById(R.id.et_sale_amount)).setText("30");
        click(a, R.id.btn_gas_pay);
        waitUntil(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.tab_gas_two);
        waitUntil(() -> a.findViewById(R.id.rlv_pay_list) != null
                && ((RecyclerView) a.findViewById(R.id.rlv_pay_list)).getAdapter().getItemCount() == 4);
        RecyclerView orders = a.findViewById(R.id.rlv_pay_list);
        View order = row(orders, 0);
        assertEquals("100200399", text(order, R.id.tv_salegas_metercodes));
        assertEquals("30.00", text(order, R.id.tv_salegas_payamount));
        assertEquals("待支付", text(order, R.id.tv_salegas_invest_state));
        assertEquals(View.GONE, row(orders, 1).findViewById(R.id.tv_pay_btn).getVisibility());
        order.findViewById(R.id.tv_pay_btn).performClick();
        assertPaymentPage(shadowOf(a.getApplication()).getNextStartedActivity(), text(order, R.id.tv_salegas_bills));
    }

    @Test
    public void meterBindingNeedsANewNumberAndUnbindingDropsTheMeter() throws Exception {
        SaleGasActivity a = Robolectric.buildActivity(SaleGasActivity.class).setup().get();
        ListView users = a.findViewById(R.id.lv_meter_user);
        waitUntil(() -> users.getAdapter().getCount() == 2);
        click(a, R.id.btn_bind_meter);
        assertEquals("请输入燃气表号", ShadowToast.getTextOfLatestToast());

        EditText meterNo = a.findViewById(R.id.et_meter_no);
        meterNo.setText("100200300");
        click(a, R.id.btn_bind_meter);
        waitUntil(() -> "该燃气表已绑定".equals(ShadowToast.getTextOfLatestToast()));

        click(a, R.id.btn_delete_meter);
        waitUntil(() -> users.getAdapter().getCount() == 1);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("100200301", text(users.getAdapter().getView(0, null, users), R.id.savegas_meterno));
    }

    // ---------------------------------------------------------------- repairs

    @Test
    public void repairRequestRefusesEmptyFieldsThenShowsInTheRepairList() throws Exception {
        RepairActivity list = Robolectric.buildActivity(RepairActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.vip_repair_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 6);
        click(list, R.id.title_right);
        Intent next = shadowOf(list).getNextStartedActivity();
        DeviceRepairActivity a = Robolectric.buildActivity(DeviceRepairActivity.class, next).setup().get();

        ((EditText) a.findViewById(R.id.et_repair_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_repair_tel)).setText("13900139000");
        click(a, R.id.btn_repair_confirm);
        assertEquals("请输入所属区域！", ShadowToast.getTextOfLatestToast());
        pickRegion(a);
        assertEquals("北京市", text(a.getWindow().getDecorView(), R.id.tv_province));
        ((EditText) a.findViewById(R.id.et_repair_addr)).setText("长安街1号");
        ((EditText) a.findViewById(R.id.et_repair_content)).setText("灶具漏气");
        click(a, R.id.btn_repair_confirm);
        assertEquals("请选择报修类型！可以多选。", ShadowToast.getTextOfLatestToast());

        click(a, R.id.rl_safe_check);
        click(a, R.id.rl_gas_leak);
        click(a, R.id.rl_other);
        click(a, R.id.rl_other);
        click(a, R.id.btn_repair_confirm);
        waitUntil(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals("报修已提交", ShadowToast.getTextOfLatestToast());
        View first = row(rows, 0);
        assertEquals("李四", text(first, R.id.et_repair_name));
        assertEquals("待指派", text(first, R.id.et_repair_state));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(a.isFinishing());

        first.performClick();
        RepairDetailActivity detail = Robolectric.buildActivity(RepairDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView types = detail.findViewById(R.id.tv_repair_typelist);
        waitUntil(() -> types.getAdapter() != null);
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("漏气", types.getAdapter().getItem(1));
        assertEquals("北京市,北京市,东城区长安街1号", text(detail.getWindow().getDecorView(), R.id.et_repair_addr));
    }

    @Test
    public void repairFeesFollowTheMaterialsAndNeedTheWorkersCode() throws Exception {
        RepairDetailActivity a = detail(RepairDetailActivity.class, "2");
        ListView materials = a.findViewById(R.id.modify_material_list);
        waitUntil(() -> materials.getAdapter().getCount() == 3);
        assertShown(a, R.id.one, R.id.two, R.id.there, R.id.four, R.id.five, R.id.rl_repair_btn2);
        assertHidden(a, R.id.rl_repair_btn5, R.id.rl_repair_btn4, R.id.six);

        View hose = materials.getAdapter().getView(0, null, materials);
        assertEquals("燃气软管1.5米/(35.00根)", text(hose, R.id.tv_dict_title));
        EditText hoseCount = hose.findViewById(R.id.et_dict_values);
        hoseCount.setText("2");
        EditText valve = materials.getAdapter().getView(2, null, materials).findViewById(R.id.et_dict_values);
        valve.setText("1");
        EditText total = a.findViewById(R.id.et_order_amount);
        assertEquals("95.00", total.getText().toString());
        valve.setText("");
        assertEquals("70.00", total.getText().toString());
        ((EditText) a.findViewById(R.id.et_other_costs)).setText("5");
        assertEquals("75.00", total.getText().toString());

        click(a, R.id.btn_pay_sure);
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_sms_code)).setText("000000");
        click(a, R.id.btn_pay_sure);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) a.findViewById(R.id.et_sms_code)).setText(sendCode(a, "13700137000"));
        click(a, R.id.btn_pay_sure);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertPaymentPage(shadowOf(a).getNextStartedActivity(), "R20190309000002");

        RepairDetailActivity after = detail(RepairDetailActivity.class, "2");
        waitUntil(() -> after.findViewById(R.id.rl_repair_btn5).getVisibility() == View.VISIBLE);
        EditText shownTotal = after.findViewById(R.id.et_order_amount);
        assertEquals("75.00", shownTotal.getText().toString());
        assertFalse(shownTotal.isEnabled());
        ListView saved = after.findViewById(R.id.modify_material_list);
        EditText savedCount = saved.getAdapter().getView(0, null, saved).findViewById(R.id.et_dict_values);
        assertEquals("2.0", savedCount.getText().toString());
        assertFalse(savedCount.isEnabled());
        click(after, R.id.btn_pay);
        assertPaymentPage(shadowOf(after).getNextStartedActivity(), "R20190309000002");
    }

    @Test
    public void repairCancelAndRatingChangeTheSectionsShown() throws Exception {
        RepairDetailActivity waiting = detail(RepairDetailActivity.class, "1");
        waitUntil(() -> waiting.findViewById(R.id.rl_repair_btn).getVisibility() == View.VISIBLE);
        click(waiting, R.id.btn_cancel);
        waitUntil(() -> waiting.findViewById(R.id.five).getVisibility() == View.GONE);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertShown(waiting, R.id.two, R.id.there);

        RepairDetailActivity paid = detail(RepairDetailActivity.class, "4");
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.VISIBLE);
        assertShown(paid, R.id.six);
        rate(paid, 4, 3, 5);
        assertEquals("4.0", text(paid.getWindow().getDecorView(), R.id.starBarValue1));
        click(paid, R.id.btn_submit_comment);
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.GONE);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertShown(paid, R.id.six);
    }

    // ---------------------------------------------------------------- modify appointments

    @Test
    public void modifyAppointmentRefusesAPastTimeThenShowsInMyAppointments() throws Exception {
        ModifyListActivity list = Robolectric.buildActivity(ModifyListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.vip_modify_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 6);
        click(list, R.id.title_right);
        ModifyActivity a = Robolectric.buildActivity(ModifyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        ((EditText) a.findViewById(R.id.et_modify_name)).setText("王五");
        ((EditText) a.findViewById(R.id.et_modify_tel)).setText("13900139001");
        pickRegion(a);
        ((EditText) a.findViewById(R.id.et_modify_addr)).setText("长安街2号");
        ((EditText) a.findViewById(R.id.et_modify_content)).setText("移动燃气表");
        TextView time = a.findViewById(R.id.et_modify_typename);
        time.performClick();
        clickButton(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("预约时间已过期", ShadowToast.getTextOfLatestToast());
        click(a, R.id.btn_modify_confirm);
        assertEquals("请输入预约时间！", ShadowToast.getTextOfLatestToast());

        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = findPickers(picker.getWindow().getDecorView())[0];
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal",
                ClassParameter.from(int.class, year.getValue() + 1), ClassParameter.from(boolean.class, true));
        clickButton(picker, "确定");
        String chosen = time.getText().toString();
        assertTrue(chosen, chosen.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        click(a, R.id.btn_modify_confirm);
        waitUntil(() -> rows.getAdapter().getItemCount() == 7);
        row(rows, 0).performClick();
        ModifyDetailActivity detail = Robolectric.buildActivity(ModifyDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitUntil(() -> detail.findViewById(R.id.rl_repair_btn).getVisibility() == View.VISIBLE);
        View root = detail.getWindow().getDecorView();
        assertEquals("王五", text(root, R.id.et_modify_name));
        assertEquals("移动燃气表", text(root, R.id.et_modify_content));
    }

    @Test
    public void modifyDetailConfirmsFeesCancelsAndRates() throws Exception {
        ModifyDetailActivity a = detail(ModifyDetailActivity.class, "2");
        ListView materials = a.findViewById(R.id.modify_material_list);
        waitUntil(() -> materials.getAdapter().getCount() == 3);
        assertShown(a, R.id.one, R.id.two, R.id.there, R.id.five, R.id.rl_repair_btn2);
        EditText total = a.findViewById(R.id.et_order_amount);
        ((EditText) a.findViewById(R.id.et_service_costs)).setText("80");
        ((EditText) a.findViewById(R.id.et_other_costs)).setText("20");
        assertEquals("100.00", total.getText().toString());
        ((EditText) materials.getAdapter().getView(0, null, materials).findViewById(R.id.et_dict_values)).setText("2.5");
        assertEquals("200.00", total.getText().toString());
        ((EditText) a.findViewById(R.id.et_sms_code)).setText(sendCode(a, "13700137000"));
        click(a, R.id.btn_pay_sure);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertPaymentPage(shadowOf(a).getNextStartedActivity(), "D20190309000002");

        ModifyDetailActivity waiting = detail(ModifyDetailActivity.class, "1");
        waitUntil(() -> waiting.findViewById(R.id.rl_repair_btn).getVisibility() == View.VISIBLE);
        assertEquals("取消预约", ((Button) waiting.findViewById(R.id.btn_cancel)).getText().toString());
        click(waiting, R.id.btn_cancel);
        waitUntil(() -> waiting.findViewById(R.id.five).getVisibility() == View.GONE);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());

        ModifyDetailActivity paid = detail(ModifyDetailActivity.class, "4");
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.VISIBLE);
        rate(paid, 5, 4, 3);
        click(paid, R.id.btn_submit_comment);
        waitUntil(() -> paid.findViewById(R.id.rl_repair_btn4).getVisibility() == View.GONE);
        assertEquals("5.0", text(paid.getWindow().getDecorView(), R.id.starBarValue1));
        assertEquals("3.0", text(paid.getWindow().getDecorView(), R.id.starBarValue3));
    }

    // ---------------------------------------------------------------- service points and map

    @Test
    public void servicePointsByTypeOpenTheirMap() throws Exception {
        ServiceListActivity a = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        RecyclerView points = a.findViewById(R.id.service_point_list);
        waitUntil(() -> points.getAdapter().getItemCount() == 3);
        click(a, R.id.tab_point_two);
        waitUntil(() -> points.getAdapter().getItemCount() == 2);
        View first = row(points, 0);
        assertEquals("小店维修站", text(first, R.id.tv_service_point_title));
        first.findViewById(R.id.service_point_map).performClick();

        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("服务网点", text(map.getWindow().getDecorView(), R.id.title_text));
        com.amap.api.maps2d.AMap aMap = ReflectionHelpers.getField(map, "aMap");
        com.amap.api.maps2d.model.Marker marker = aMap.getMapScreenMarkers().get(0);
        assertEquals("小店维修站", marker.getTitle());
        View window = map.getInfoWindow(marker);
        assertEquals("太原市小店区亲贤北街20号", text(window, R.id.et_map_address));
        assertEquals("0351-7002001", text(window, R.id.et_map_tel));
        ((com.amap.api.maps2d.AMap.OnInfoWindowClickListener) ReflectionHelpers.getField(map, "listener"))
                .onInfoWindowClick(marker);
        assertEquals("小店维修站", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T detail(Class<T> screen, String id) {
        Intent intent = new Intent().putExtra("OrderId", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at an adapter position, after laying the list out tall enough to hold it. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertShown(Activity a, int... ids) {
        for (int id : ids) {
            assertEquals(a.getResources().getResourceEntryName(id), View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    private static void assertHidden(Activity a, int... ids) {
        for (int id : ids) {
            assertEquals(a.getResources().getResourceEntryName(id), View.GONE, a.findViewById(id).getVisibility());
        }
    }

    private static void assertPaymentPage(Intent intent, String orderNo) {
        assertEquals(MainWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("jumpUrl").endsWith("/payment.html?action=confirm&order_no=" + orderNo));
    }

    /** Opens the region picker once the province list has loaded and takes its first entries. */
    private static void pickRegion(Activity a) throws InterruptedException {
        waitUntil(() -> {
            click(a, R.id.ll_user_option);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        clickButton(ShadowDialog.getLatestDialog(), "确定");
    }

    private static void clickButton(Dialog dialog, String label) {
        assertTrue(findButton(dialog.getWindow().getDecorView(), label).performClick());
    }

    private static View findButton(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findButton(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static NumberPicker[] findPickers(View v) {
        java.util.List<NumberPicker> found = new java.util.ArrayList<>();
        collect(v, found);
        return found.toArray(new NumberPicker[0]);
    }

    private static void collect(View v, java.util.List<NumberPicker> found) {
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** Taps the worker's send-code button and returns the code the server sent to that phone. */
    private String sendCode(Activity a, String phone) throws Exception {
        click(a, R.id.send_mess_btn);
        Pattern sent = Pattern.compile("\\[SMS to " + phone + "\\] \\S+ (\\d{6})");
        waitUntil(() -> sent.matcher(new String(sms.toByteArray())).find());
        Matcher m = sent.matcher(new String(sms.toByteArray(), "UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Touches each of the three StarBars at the given whole star. */
    private static void rate(Activity a, int... stars) {
        float step = 30 * a.getResources().getDisplayMetrics().density;
        int[] bars = {R.id.starBar1, R.id.starBar2, R.id.starBar3};
        for (int i = 0; i < 3; i++) {
            float x = (stars[i] - 1) * step + 24 * a.getResources().getDisplayMetrics().density;
            a.findViewById(bars[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        }
    }
}
