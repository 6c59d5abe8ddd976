package com.fenritec.ylxjshop.mvp.ui.home.model;

/**
 * Argument of the JS bridge jump(json): jumpUrl is "action" or "action?k=v&k2=v2"; islogin "1"
 * means the target needs a logged-in user.
 */
public class H5Jump {
    private String jumpUrl;

    private String islogin;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getIslogin() {
        return islogin;
    }
}
