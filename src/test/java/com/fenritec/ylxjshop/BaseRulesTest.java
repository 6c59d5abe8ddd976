package com.fenritec.ylxjshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenritec.ylxjshop.mvp.annotation.Bind;
import com.fenritec.ylxjshop.mvp.base.BaseApplication;
import com.fenritec.ylxjshop.mvp.base.BaseSMSModel;
import com.fenritec.ylxjshop.mvp.entity.DeliveryAddress;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.AddModifyActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.NoticeListActivity;
import com.fenritec.ylxjshop.mvp.ui.home.view.GasView;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.SiteMessageDetailsActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.presenter.VipPresenter;
import com.fenritec.ylxjshop.mvp.ui.vip.view.VipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.ShopServer;

import static com.fenritec.ylxjshop.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base layer's rules: how the observers route a reply by its envelope's success rule, the
 * activity stack of BaseApplication, and BaseActivity's binding and hook order.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ShopServer.stop();
    }

    @Test
    public void repliesGoToLoadDatasOnTheSuccessRuleAndToShowErrorWithTheServersText() throws Exception {
        String token = ShopTestSupport.login().getToken();
        Recorder view = new Recorder();
        VipPresenter presenter = new VipPresenter(view);

        // BaseModel envelope: errcode SUCCESS_CODE is a success, errcode 0 (logged out) is not
        presenter.GetUserAddrList(map("token", token, "page_size", "100", "page_index", "1", "strwhere", "user_id=1"));
        DeliveryAddress addresses = (DeliveryAddress) view.next();
        assertEquals(2, addresses.getList().size());
        assertEquals(0, view.loading);
        presenter.GetUserAddrList(map("token", "stale", "page_size", "100", "page_index", "1", "strwhere", "user_id=1"));
        assertEquals("登录已过期，请重新登录", view.nextError());

        // BaseSMSModel envelope: successful == ERR_CODE is a success
        presenter.UserVerifyCode(map("modeName", "2", "phone", "13800138000"));
        assertTrue(view.next() instanceof BaseSMSModel);
        presenter.UserVerifyCode(map("modeName", "2", "phone", "13911112222"));
        assertEquals("该手机号未注册", view.nextError());
        assertTrue(view.loaded.isEmpty());
    }

    @Test
    public void aLostConnectionShowsTheNetworkText() throws Exception {
        String token = ShopTestSupport.login().getToken();
        Recorder view = new Recorder();
        VipPresenter presenter = new VipPresenter(view);
        ShopServer.stop();

        presenter.GetUserAddrList(map("token", token, "page_size", "100", "page_index", "1"));
        assertEquals("网络不可用，请检查网络连接！", view.nextError());
        presenter.UserVerifyCode(map("modeName", "2", "phone", "13800138000"));
        assertEquals("网络不可用，请检查网络连接！", view.nextError());
        assertTrue(view.loaded.isEmpty());
    }

    @Test
    public void screensAreBoundBeforeTheirHooksAndGoBackToMainActivity() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();

        // every @Bind field holds the view of its id; init wrote the title into one and
        // initData's request (through the presenter, with no saved token) filled another
        int bound = 0;
        for (Field field : NoticeListActivity.class.getDeclaredFields()) {
            Bind bind = field.getAnnotation(Bind.class);
            if (bind != null) {
                field.setAccessible(true);
                assertSame(field.getName(), notices.findViewById(bind.value()), field.get(notices));
                bound++;
            }
        }
        assertEquals(6, bound);
        assertEquals("公告信息", ((TextView) notices.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = notices.findViewById(R.id.rlv_notify_list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        // the title's right button returns to the open MainActivity, closing what is above it
        notices.findViewById(R.id.title_right).performClick();
        assertTrue(notices.isFinishing());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void finishToActivityClosesTheScreensAboveAndGoMainOpensMainWhenClosed() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity below = Robolectric.buildActivity(SiteMessageDetailsActivity.class).setup().get();
        Activity middle = Robolectric.buildActivity(AddModifyActivity.class).setup().get();
        Activity top = Robolectric.buildActivity(SiteMessageDetailsActivity.class).setup().get();

        app.finishToActiovity(AddModifyActivity.class);
        assertTrue(top.isFinishing());
        assertFalse(middle.isFinishing() || below.isFinishing() || main.isFinishing());
        app.finishToActiovity(MainActivity.class);
        assertTrue(middle.isFinishing() && below.isFinishing());
        assertFalse(main.isFinishing());

        // with MainActivity gone, goMainActivity opens it and closes the rest
        app.finishOneActivity(main);
        Activity alone = Robolectric.buildActivity(SiteMessageDetailsActivity.class).setup().get();
        app.goMainActivity();
        assertTrue(alone.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    static HashMap<String, Object> map(String... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A view that keeps what its presenter hands it (loadDatas/Success and showError/Message). */
    static class Recorder implements VipView<Object>, GasView<Object> {
        final List<Object> loaded = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        int loading;

        /** Waits for the next result and takes it. */
        Object next() throws InterruptedException {
            waitUntil(() -> !loaded.isEmpty() || !errors.isEmpty());
            assertTrue("error instead: " + errors, errors.isEmpty());
            return loaded.remove(0);
        }

        /** Waits for the next error and takes its text. */
        String nextError() throws InterruptedException {
            waitUntil(() -> !loaded.isEmpty() || !errors.isEmpty());
            assertTrue("result instead: " + loaded, loaded.isEmpty());
            return errors.remove(0);
        }

        @Override
        public void showLoading() {
            loading++;
        }

        @Override
        public void hideLoading() {
            loading--;
        }

        @Override
        public void loadDatas(Object data) {
            loaded.add(data);
        }

        @Override
        public void showError(String msg) {
            errors.add(msg);
        }

        @Override
        public void onErrorCode(Object model) {
        }

        @Override
        public void Success(Object model) {
            loaded.add(model);
        }

        @Override
        public void Message(String msg) {
            errors.add(msg);
        }
    }
}
