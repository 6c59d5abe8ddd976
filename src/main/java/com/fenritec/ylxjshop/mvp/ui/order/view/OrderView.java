/*
 * View contract for order lists: data arrives untyped, and errors arrive as message text.
 */
package com.fenritec.ylxjshop.mvp.ui.order.view;

import com.fenritec.ylxjshop.mvp.base.BaseView;

public interface OrderView extends BaseView {
    /**
     * 加载数据
     */
    void loadDatas(Object obj);

    /**
     * 异常
     */
    void showError(String errMsg);
}
