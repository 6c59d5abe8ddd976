/*
 * Requests the cart item count: GetCartCount sends the caller's params through ApiService and
 * hands the reply to the view.
 */
package com.fenritec.ylxjshop.mvp.ui.shop.presenter;

import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.entity.CartCountBean;
import com.fenritec.ylxjshop.mvp.ui.shop.view.ShopView;
import com.fenritec.ylxjshop.mvp.ui.vip.model.VipObserver;

import java.util.HashMap;

/**
 * 购物车
 */
public class ShopPresenter extends BasePresenter<ShopView> {

    public ShopPresenter(ShopView view) {
        super(view);
    }

    /*购物车商品数量*/
    public void GetCartCount(HashMap<String, Object> params) {
        addDisposable(ApiService.GetCartCount(params), new VipObserver<CartCountBean>(baseView) {
            @Override
            public void onSuccess(CartCountBean cartCountBean) {
                // The CartCountBean reaches the view through loadDatas.
                baseView.loadDatas(cartCountBean);
            }

            @Override
            public void onError(String msg) {
                // Error replies reach the view as showError with the message text.
                baseView.showError(msg);
            }
        });
    }
}
