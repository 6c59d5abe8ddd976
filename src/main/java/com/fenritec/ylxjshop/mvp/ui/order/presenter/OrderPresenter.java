/*
 * Order presenter that sends order requests to the server and passes the results back to a
 * BaseView. Each public method takes a request parameter map and hands the matching ApiService
 * call to addDisposable together with an observer. On success the observer passes the response
 * body to the view's loadDatas. On failure it passes the error text to showError. Because the view
 * is a plain BaseView, the caller tells results apart by their type: OrderBean, OrderDetails, or
 * BaseModel for cancel and return.
 */
package com.fenritec.ylxjshop.mvp.ui.order.presenter;

import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.base.BaseView;
import com.fenritec.ylxjshop.mvp.entity.OrderBean;
import com.fenritec.ylxjshop.mvp.entity.OrderDetails;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderDetailsObserver;
import com.fenritec.ylxjshop.mvp.ui.order.model.OrderObserver;

import java.util.HashMap;

public class OrderPresenter extends BasePresenter<BaseView> {

    public OrderPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * The order list arrives as OrderBean; only this method checks that the view still exists
     * before passing an error.
     */
    public void GetOrderList(HashMap<String, Object> param) {
        addDisposable(ApiService.GetOrderList(param), new OrderObserver<OrderBean>(baseView) {
            @Override
            public void onSuccess(OrderBean model) {
                baseView.loadDatas(model);
            }

            @Override
            public void onError(String errMsg) {
                if(baseView!=null){
                    baseView.showError(errMsg);
                }

            }
        });
    }

    public void GetOrderDetails(HashMap<String, Object> param){
        // Uses OrderDetailsObserver rather than OrderObserver, so response handling for the
        // details call can differ from the list call.
        addDisposable(ApiService.GetOrderDetails(param), new OrderDetailsObserver<OrderDetails>(baseView) {
            @Override
            public void onSuccess(OrderDetails model) {
                baseView.loadDatas(model);
            }

            @Override
            public void onError(String errMsg) {
                baseView.showError(errMsg);
            }
        });
    }

    /**
     * Cancel and return both deliver a bare BaseModel, so a view that issues both must keep track
     * of which request it sent.
     */
    public void CancelOrder(HashMap<String, Object> param){
        addDisposable(ApiService.UserCancelOrder(param),new OrderObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.loadDatas(model);
            }

            @Override
            public void onError(String errMsg) {
                baseView.showError(errMsg);
            }
        });
    }
    public void ReturnOrder(HashMap<String, Object> param){
        addDisposable(ApiService.UserReturnOrder(param),new OrderObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.loadDatas(model);
            }

            @Override
            public void onError(String errMsg) {
                baseView.showError(errMsg);
            }
        });
    }
}
