/*
 * Drives the account screens under Robolectric against the stub shop server that setUp starts. The
 * tests click and type as a user would, then check toasts, started intents, and what SPUtils holds
 * under the keys token and LoginBean. Some tests log in through LoginActivity, which schedules the
 * repeating token-check alarm; others call ShopTestSupport.login and open the member centre with
 * mainTab(4). assertSignsIn confirms a new password by checking signIn's error code, without going
 * through any screen. The helpers at the end read the cached user and the alarm that starts
 * checkTokenService.
 */
package com.fenritec.ylxjshop;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import com.fenritec.ylxjshop.mvp.ui.home.activty.MainWebViewActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.ForgetPassWorldActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.LoginActivity;
import com.fenritec.ylxjshop.mvp.ui.login.activity.RegisterActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.AccountActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.activity.ChangePasswordActivity;
import com.fenritec.ylxjshop.mvp.ui.vip.fragment.VipFragment;
import com.fenritec.ylxjshop.service.checkTokenService;
import com.fenritec.ylxjshop.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.fenritec.ylxjshop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs through their screens: log in, register, reset and change password, log out,
 * the member centre header, the avatar page, the account screen and the token check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * PHONE is the number the account screen shows for USER and the one password reset accepts;
     * NEW_PHONE is refused by reset as unregistered and is used here to register a new user.
     */
    private static final String PHONE = "13800138000";
    private static final String NEW_PHONE = "13900001111";

    /**
     * The same application the screens write to, so SPUtils reads made here see what they cached.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test talks to the stub server, so it is started before each one.
        ShopTestSupport.startServer();
    }

    @Test
    public void logIn_refusesEmptyFieldsAndBadPassword_cachesUser_remembersPassword() throws Exception {
        // The validation order is checked step by step: empty name, then empty password, then a
        // wrong password, each click expecting its own message.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        clickFor(login, R.id.btn_login, "登录账号不能为空");
        type(login, R.id.autoTv_login_name, USER);
        clickFor(login, R.id.btn_login, "登录密码不能为空");
        type(login, R.id.auto_login_psw, "wrong");
        clickFor(login, R.id.btn_login, "密码错误");
        // A refused login must leave no token cached.
        assertNull(SPUtils.get(app, "token", String.class));

        type(login, R.id.auto_login_psw, PASSWORD);
        // Ticking remember is what makes the next LoginActivity below come up filled in and
        // checked.
        login.findViewById(R.id.cb_login_remember).performClick();
        clickFor(login, R.id.btn_login, "登录成功");
        assertEquals(USER, cachedUser().getUser_name());
        assertStarted(MainActivity.class, shadowOf(login).getNextStartedActivity());
        // A successful login also schedules the repeating checkTokenService alarm; tokenCheck
        // fails if that alarm is missing or does not repeat.
        assertStarted(checkTokenService.class, tokenCheck());

        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(USER, text(next, R.id.autoTv_login_name));
        assertEquals(PASSWORD, text(next, R.id.auto_login_psw));
        assertTrue(((CheckBox) next.findViewById(R.id.cb_login_remember)).isChecked());
        // The close button starts MainActivity through the application, so its intent is read from
        // the application's shadow rather than the activity's.
        next.findViewById(R.id.close).performClick();
        assertStarted(MainActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void register_withSmsCode_createsUserAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_reg).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Asking for a code with no phone entered is refused.
        clickFor(reg, R.id.bt_reg_code, "请输入手机号码");
        type(reg, R.id.et_reg_phone, NEW_PHONE);
        String code = smsCode(reg, R.id.bt_reg_code, NEW_PHONE);
        // The code button stays disabled once a code has been sent.
        assertFalse(reg.findViewById(R.id.bt_reg_code).isEnabled());

        type(reg, R.id.et_reg_name, "wangwu");
        type(reg, R.id.et_reg_password, "abc123");
        type(reg, R.id.et_reg_confirm, "abc124");
        // Picks a code sure to be wrong: if the sent code is 000000 it types 111111, otherwise it
        // types 000000.
        type(reg, R.id.et_reg_vetify, "000000".equals(code) ? "111111" : "000000");
        // The mismatched confirmation and the wrong code are already entered, so these clicks
        // prove the checks run in this order: agreement box, matching passwords, then the code.
        clickFor(reg, R.id.btn_reg, "请阅读并同意注册许可协议");
        reg.findViewById(R.id.cb_reg_agree).performClick();
        clickFor(reg, R.id.btn_reg, "两次输入的密码不一致");
        type(reg, R.id.et_reg_confirm, "abc123");
        clickFor(reg, R.id.btn_reg, "验证码错误");

        type(reg, R.id.et_reg_vetify, code);
        clickFor(reg, R.id.btn_reg, "注册成功");
        // The checks below follow later(300), so the cached user and the MainActivity start must
        // be in place by then.
        later(300);
        assertEquals("wangwu", cachedUser().getUser_name());
        assertStarted(MainActivity.class, shadowOf(reg).getNextStartedActivity());
        // The server itself accepts the new account's name and password.
        assertSignsIn("wangwu", "abc123");

        reg.findViewById(R.id.tv_reg_agree).performClick();
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertStarted(MainWebViewActivity.class, agreement);
        // The agreement link opens the fixed registration page in MainWebViewActivity, passed as
        // the jumpUrl extra.
        assertEquals("http://mobile.shop.example/registration.html", agreement.getStringExtra("jumpUrl"));
    }

    @Test
    public void resetForgottenPassword_newPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_login_forget).performClick();
        ForgetPassWorldActivity reset = Robolectric.buildActivity(ForgetPassWorldActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Ten digits, one short of PHONE's eleven, is refused as malformed; NEW_PHONE next is well
        // formed but unregistered.
        type(reset, R.id.et_reset_phone, "1380013800");
        clickFor(reset, R.id.bt_reset_code, "请输入正确的手机号码");
        type(reset, R.id.et_reset_phone, NEW_PHONE);
        clickFor(reset, R.id.bt_reset_code, "该手机号未注册");
        type(reset, R.id.et_reset_phone, PHONE);
        String code = smsCode(reset, R.id.bt_reset_code, PHONE);
        type(reset, R.id.et_reset_code, code);
        type(reset, R.id.et_reset_pass, "newpass");
        type(reset, R.id.et_user_confirm_pass, "newpass");
        clickFor(reset, R.id.btn_confirm, "密码已重置");
        later(300);
        // After the success toast the screen closes itself, and the sign-in below proves the
        // server stored newpass.
        assertTrue(reset.isFinishing());
        assertSignsIn(USER, "newpass");
    }

    @Test
    public void changePassword_fromMemberCentre_checksOldPassword_thenBackToLogin() throws Exception {
        ShopTestSupport.login();
        MainActivity main = mainTab(4);
        main.findViewById(R.id.rl_changecode).performClick();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The old password is wrong and the confirmation mismatched at the same time; the mismatch
        // message comes first, so that check runs before the old password is tried.
        type(change, R.id.et_old_password, "wrong");
        type(change, R.id.et_new_password, "654321");
        type(change, R.id.et_confirm_password, "654320");
        clickFor(change, R.id.btn_change, "两次输入的新密码不一致");
        type(change, R.id.et_confirm_password, "654321");
        clickFor(change, R.id.btn_change, "原密码错误");
        type(change, R.id.et_old_password, PASSWORD);
        clickFor(change, R.id.btn_change, "密码修改成功");
        // After the change, the cleared token and the opened login screen are both checked after
        // later(1000).
        later(1000);
        assertNull(SPUtils.get(app, "token", String.class));
        assertStarted(LoginActivity.class, shadowOf(change).getNextStartedActivity());
        assertSignsIn(USER, "654321");
    }

    @Test
    public void logOut_stopsTokenCheck_clearsCache_opensLogin() throws Exception {
        // Logs in through the screen so that a token-check alarm exists to be cancelled.
        loggedInThroughLoginScreen();
        MainActivity main = mainTab(4);
        main.findViewById(R.id.rl_exit).performClick();
        // confirm() answers the dialog the exit row opens; only after that are the cached user,
        // the token and every scheduled alarm gone.
        confirm();
        assertNull(SPUtils.get(app, "LoginBean", LoginBean.UserModel.class));
        assertNull(SPUtils.get(app, "token", String.class));
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        assertStarted(LoginActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tokenCheck_showsNoticeOnlyWhenTokenIsReplaced() throws Exception {
        loggedInThroughLoginScreen();
        // The alarm's own intent is reused, so the service runs with exactly what the alarm would
        // send.
        Intent check = tokenCheck();
        ShadowToast.reset();
        Robolectric.buildService(checkTokenService.class, check).create().startCommand(0, 1);
        // The first run must stay silent; the real pause and the main-looper idle give a reply
        // that arrives on another thread time to post a toast before the test asserts that none
        // appeared.
        later(500);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("下线通知".equals(ShadowToast.getTextOfLatestToast()));

        // After the new sign-in, the token cached here is no longer the current one, so the second
        // run has to show the offline notice.
        signIn(USER, PASSWORD); // the same user logs in elsewhere
        Robolectric.buildService(checkTokenService.class, check).create().startCommand(0, 2);
        waitUntil(() -> "下线通知".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void memberCentre_showsCachedUser_refreshAndCartBroadcastUpdateIt() throws Exception {
        ShopTestSupport.login();
        // The cache is made stale with group_id 4 before the tab opens, so the header must be read
        // from the cache: it shows the label for group 4.
        LoginBean.UserModel stale = cachedUser();
        stale.setGroup_id("4");
        SPUtils.put(app, "LoginBean", stale);
        MainActivity main = mainTab(4);
        assertEquals(USER, text(main, R.id.vip_username));
        assertEquals("砖石会员", text(main, R.id.vip_level));

        // onRefresh loads the user again; the label for group 2 and the cache holding 2 show that
        // the server's copy replaced the stale one.
        fragment(main, VipFragment.class).onRefresh();
        later(1000);
        waitUntil(() -> "高级会员".equals(text(main, R.id.vip_level)));
        assertEquals("2", cachedUser().getGroup_id());

        LoginBean other = signIn("lisi", "654321");
        // A CART_BROADCAST carrying a LoginBean under data makes the header show that user and its
        // level.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent("android.intent.action.CART_BROADCAST").putExtra("data", other));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lisi", text(main, R.id.vip_username));
        assertEquals("注册会员", text(main, R.id.vip_level));

        // a member centre started twice and then closed answers neither broadcast
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.get().selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        // This instance is started and resumed twice before it is destroyed. Nothing is asserted
        // afterwards, so the test fails only if delivering the two broadcasts below throws.
        closed.pause().stop().start().resume().pause().stop().destroy();
        LocalBroadcastManager.getInstance(main).sendBroadcast(
                new Intent("android.intent.action.CART_BROADCAST").putExtra("data", other));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.intent.action.UpdateHeadImg"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void avatarPage_handsCompressedPictureToPage_updateHeadRefreshesMemberCentre() throws Exception {
        ShopTestSupport.login();
        MainActivity main = mainTab(4);
        main.findViewById(R.id.user_image).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        // Tapping the avatar opens the avatar page under H5BASEURL in MainWebViewActivity.
        assertEquals(Contants.H5BASEURL + "/user/center/avatar.html", page.getStringExtra("jumpUrl"));
        MainWebViewActivity web = Robolectric.buildActivity(MainWebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.wv_jump_goodsDetails);
        Uri[][] handed = new Uri[1][];
        // The chooser callback stores whatever the page is handed in handed[0]; a one-slot array
        // is used because a lambda cannot assign a local variable.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> handed[0] = uris, null);
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        // The chooser's main intent picks from the gallery, and its first extra option is the
        // camera, whose output Uri must belong to the app's file provider.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("com.fenritec.yixjshop.fileProvider",
                ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        File picture = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The source picture is 3000×2000, larger than the 1000-pixel limit checked below on
            // both sides.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // RESULT_OK arrives with the picked file as data; the page must then receive a
        // file-provider Uri instead of the file Uri.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Uri saved = handed[0][0];
        assertEquals("com.fenritec.yixjshop.fileProvider", saved.getAuthority());
        // The provider path /photos/x maps to photos/x under external storage, which is where the
        // compressed copy is read from.
        File compressed = new File(Environment.getExternalStorageDirectory(), saved.getPath().replaceFirst("^/photos/", "photos/"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), bounds);
        // Only the bounds are decoded. A positive width shows the file is a readable image, and
        // both sides at most 1000 show it was scaled down, at least threefold in width.
        assertTrue(bounds.outWidth > 0 && bounds.outWidth <= 1000 && bounds.outHeight <= 1000);

        LoginBean.UserModel stale = cachedUser();
        stale.setGroup_id("4");
        SPUtils.put(app, "LoginBean", stale);
        MainWebViewActivity.JsInteration js = bridge(view);
        // updateHead closes the page, and since the cache was made stale just above, the member
        // centre must load the user again to show the group 2 label.
        js.updateHead("{}");
        assertTrue(web.isFinishing());
        waitUntil(() -> "高级会员".equals(text(main, R.id.vip_level)));
    }

    @Test
    public void accountScreen_fromMemberCentre_savesProfile() throws Exception {
        ShopTestSupport.login();
        MainActivity main = mainTab(4);
        main.findViewById(R.id.userinfo_setting).performClick();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(USER, text(account, R.id.tv_account_name));
        assertEquals(PHONE, text(account, R.id.tv_account_mobile));
        // The fields start from the cached user; after saving, the cache picks up the new nickname
        // and QQ, and the screen closes by later(500).
        assertEquals("燃气用户", text(account, R.id.et_account_nickname));
        type(account, R.id.et_account_nickname, "小王");
        type(account, R.id.et_account_qq, "20002");
        clickFor(account, R.id.btn_account_save, "资料已修改");
        waitUntil(() -> "小王".equals(cachedUser().getNick_name()));
        assertEquals("20002", cachedUser().getQq());
        later(500);
        assertTrue(account.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private void loggedInThroughLoginScreen() throws Exception {
        // Goes through LoginActivity rather than ShopTestSupport.login, because the tests that
        // need the token-check alarm depend on this screen's success path.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.autoTv_login_name, USER);
        type(login, R.id.auto_login_psw, PASSWORD);
        clickFor(login, R.id.btn_login, "登录成功");
    }

    private LoginBean.UserModel cachedUser() {
        // Returns null when nothing is cached, as after a logout.
        return SPUtils.get(app, "LoginBean", LoginBean.UserModel.class);
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The intent the repeating token-check alarm starts. */
    private Intent tokenCheck() {
        // The next alarm must exist and repeat (interval above zero); the intent saved in its
        // PendingIntent is what starts checkTokenService.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertTrue(alarm != null && alarm.interval > 0);
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private static void assertSignsIn(String user, String password) {
        // Checks only the error code of the sign-in reply.
        assertEquals(Contants.SUCCESS_CODE, signIn(user, password).getErrcode());
    }
}
