package com.fenritec.ylxjshop.mvp.ui.shop.view;

import com.fenritec.ylxjshop.mvp.base.BaseView;

/**
 * Cart screen; receives CartCountBean through loadDatas.
 */
public interface ShopView extends BaseView {
}
