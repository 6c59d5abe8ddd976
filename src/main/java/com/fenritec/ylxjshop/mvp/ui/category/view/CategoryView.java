/*
 * Category screen contract that redeclares the two BaseView callbacks with Object parameters.
 */
package com.fenritec.ylxjshop.mvp.ui.category.view;

import com.fenritec.ylxjshop.mvp.base.BaseView;

public interface CategoryView<T> extends BaseView<T> {
    @Override
    void loadDatas(Object model);

    @Override
    void onErrorCode(Object model);
}
