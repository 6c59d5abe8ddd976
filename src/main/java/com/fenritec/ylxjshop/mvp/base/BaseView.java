package com.fenritec.ylxjshop.mvp.base;

/**
 * View side of a presenter: observers show and hide loading, presenters deliver results and
 * errors.
 */
public interface BaseView<T> {
    void showLoading();

    void hideLoading();

    void loadDatas(T data);

    void showError(String msg);

    void onErrorCode(T model);
}
