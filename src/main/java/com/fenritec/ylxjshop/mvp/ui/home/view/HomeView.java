/*
 * Home screen view contract that only redeclares BaseView's loadDatas and showError callbacks for
 * its data type.
 */
package com.fenritec.ylxjshop.mvp.ui.home.view;

import com.fenritec.ylxjshop.mvp.base.BaseView;

public interface HomeView<T> extends BaseView<T> {
    @Override
    void loadDatas(T data);

    @Override
    void showError(String msg);
}
