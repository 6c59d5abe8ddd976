package com.fenritec.ylxjshop.mvp.ui.home.model;

import com.fenritec.ylxjshop.mvp.base.BaseView;
import com.fenritec.ylxjshop.mvp.ui.vip.model.VipObserver;

/**
 * 首页接口的请求观察者: the same routing as VipObserver (errcode Contants.SUCCESS_CODE to
 * onSuccess, any other to onError(errmsg), failures to fixed texts).
 */
public abstract class HomeObserver<T> extends VipObserver<T> {

    public HomeObserver(BaseView view) {
        super(view);
    }
}
