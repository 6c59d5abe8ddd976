package com.fenritec.ylxjshop.mvp.ui.order.model;

import com.fenritec.ylxjshop.mvp.base.BaseView;
import com.fenritec.ylxjshop.mvp.ui.vip.model.VipObserver;

/**
 * 订单接口的请求观察者: the same routing as VipObserver (errcode Contants.SUCCESS_CODE to
 * onSuccess, any other to onError(errmsg), failures to fixed texts).
 */
public abstract class OrderObserver<T> extends VipObserver<T> {

    public OrderObserver(BaseView view) {
        super(view);
    }
}
