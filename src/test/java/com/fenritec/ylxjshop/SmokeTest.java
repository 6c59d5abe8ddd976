package com.fenritec.ylxjshop;

import android.content.Intent;
import com.fenritec.ylxjshop.mvp.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        ShopTestSupport.startServer();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.fl_main_content));
        ShopTestSupport.login();
        a.selectXX(1);
        ShopTestSupport.waitUntil(() -> true);
    }
}
