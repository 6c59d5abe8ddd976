/*
 * Issues the category request and passes the observer callbacks on to the view: a successful
 * CategoryBean goes to loadDatas, and any failure message goes to showError. The observer is built
 * with the same view, so it also drives showLoading and hideLoading.
 */
package com.fenritec.ylxjshop.mvp.ui.category.presenter;

import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.entity.CategoryBean;
import com.fenritec.ylxjshop.mvp.ui.category.model.CategoryObserver;
import com.fenritec.ylxjshop.mvp.ui.category.view.CategoryView;

import java.util.HashMap;

public class CategoryPresenter extends BasePresenter<CategoryView> {

    public CategoryPresenter(CategoryView baseView) {
        super(baseView);
    }

    public void GetGoodsCategory(final HashMap<String, Object> params) {
        addDisposable(ApiService.GetGoodsCategory(params), new CategoryObserver<CategoryBean>(baseView) {
            @Override
            public void onSuccess(CategoryBean bean) {
                baseView.loadDatas(bean);
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }
}
