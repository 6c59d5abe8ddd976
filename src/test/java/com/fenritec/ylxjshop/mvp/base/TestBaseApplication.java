package com.fenritec.ylxjshop.mvp.base;

import com.facebook.soloader.SoLoader;

/**
 * The app's application under Robolectric (named in robolectric.properties). The host has no
 * native library directory, so SoLoader is put in test mode before Fresco starts.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
