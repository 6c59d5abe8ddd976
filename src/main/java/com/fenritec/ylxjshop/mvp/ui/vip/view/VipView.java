/*
 * Generic view contract that restates the base view's data-loading and error callbacks without
 * adding any members.
 */
package com.fenritec.ylxjshop.mvp.ui.vip.view;

import com.fenritec.ylxjshop.mvp.base.BaseView;

public interface VipView<T> extends BaseView<T> {

    @Override
    void loadDatas(T data);

    @Override
    void showError(String err);

}
