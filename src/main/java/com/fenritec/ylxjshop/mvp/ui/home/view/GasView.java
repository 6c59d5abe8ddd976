/*
 * Gas screen view contract adding Success and Message callbacks to BaseView's data and error
 * callbacks.
 */
package com.fenritec.ylxjshop.mvp.ui.home.view;

import com.fenritec.ylxjshop.mvp.base.BaseView;

public interface GasView<T> extends BaseView<T> {
    void Success(Object model);

    void Message(String model);

    @Override
    void loadDatas(T data);

    @Override
    void showError(String msg);
}
