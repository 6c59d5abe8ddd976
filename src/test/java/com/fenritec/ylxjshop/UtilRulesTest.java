package com.fenritec.ylxjshop;

import android.content.Context;
import android.net.Uri;

import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.entity.GasOrder;
import com.fenritec.ylxjshop.mvp.entity.LoginBean;
import com.fenritec.ylxjshop.mvp.ui.home.presenter.GasPresenter;
import com.fenritec.ylxjshop.util.DesUtil;
import com.fenritec.ylxjshop.util.SPUtils;
import com.fenritec.ylxjshop.util.SignCore;
import com.fenritec.ylxjshop.util.StrUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The utilities' rules that the jobs rest on: the H5 sign, the stored user, the phone check and
 * the DES text of the gas calls.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ShopServer.stop();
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
        params.put("sign", SignCore.GetMd5Hash("3" + timeStamp + Contants.ANDROIDSECRET, "UTF-8"));
        params.put("gotoUrl", gotoUrl);

        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(("3" + timeStamp + Contants.ANDROIDSECRET).getBytes(StandardCharsets.UTF_8));
        String md5 = String.format("%032x", new BigInteger(1, digest));
        assertEquals("gotoUrl=" + gotoUrl + "&sign=" + md5 + "&source=3&timeStamp=" + timeStamp
                + "&txtUserName=ylxj&", SignCore.CreateLinkString(params));
    }

    @Test
    public void storedUserAndTokenComeBackAndAMissingKeyIsNull() {
        Context context = RuntimeEnvironment.getApplication();
        LoginBean login = ShopTestSupport.login();

        LoginBean.UserModel user = SPUtils.get(context, "LoginBean", LoginBean.UserModel.class);
        assertEquals("1", user.getId());
        assertEquals("ylxj", user.getUser_name());
        assertEquals("2", user.getGroup_id());
        assertEquals(login.getToken(), SPUtils.get(context, "token", String.class));
        SPUtils.remove(context, "LoginBean");
        assertNull(SPUtils.get(context, "LoginBean", LoginBean.UserModel.class));
        assertNull(SPUtils.get(context, "PRO_CODE", String.class));
    }

    @Test
    public void phoneCheck() {
        assertTrue(StrUtil.isPhone("13800138000"));
        assertFalse(StrUtil.isPhone("1380013800"));
        assertFalse(StrUtil.isPhone("12800138000"));
        assertFalse(StrUtil.isPhone("1380013800a"));
    }

    @Test
    public void gasServerReadsTheUserFromTheDesSign() throws Exception {
        BaseRulesTest.Recorder view = new BaseRulesTest.Recorder();
        GasPresenter presenter = new GasPresenter(view);

        presenter.GetUserOrderList(gasBody(DesUtil.encryptDES("{\"usercode\":\"1\"}")));
        GasOrder mine = (GasOrder) view.next();
        assertEquals(3, mine.getList().size());
        assertEquals("G20190306110000003", mine.getList().get(0).getOrderno());
        presenter.GetUserOrderList(gasBody(DesUtil.encryptDES("{\"usercode\":\"2\"}")));
        assertTrue(((GasOrder) view.next()).getList().isEmpty());

        // the fields merely in Base64, not DES-encrypted, are refused with the server's text
        presenter.GetUserOrderList(gasBody(Base64.getEncoder()
                .encodeToString("{\"usercode\":\"1\"}".getBytes(StandardCharsets.UTF_8))));
        assertEquals("签名无效", view.nextError());
    }

    /** The body SaleGasPayListFragment posts: {"sign":"<text>"}. */
    private static RequestBody gasBody(String sign) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"sign\":\"" + sign + "\"}");
    }
}
