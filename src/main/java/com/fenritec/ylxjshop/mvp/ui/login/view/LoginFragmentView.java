/*
 * Callback contract LoginPresenter uses to pass every result and error message to its screen.
 */
package com.fenritec.ylxjshop.mvp.ui.login.view;

import com.fenritec.ylxjshop.mvp.base.BaseView;

public interface LoginFragmentView extends BaseView {
    @Override
    void loadDatas(Object object);

    @Override
    void showError(String errMsg);
}
