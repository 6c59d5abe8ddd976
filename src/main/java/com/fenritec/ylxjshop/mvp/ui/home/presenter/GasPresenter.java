/*
 * Issues the gas requests for a GasView, passing each service call with an anonymous observer to
 * addDisposable. Meter add, delete and list go through ApiService with HomeObserver and report to
 * loadDatas or showError. Payment, user info and order list go through ApiServiceGas with
 * HomeGasObserver and report to Success or Message. The view therefore receives results through
 * two separate callback pairs, depending on which service answered.
 */
package com.fenritec.ylxjshop.mvp.ui.home.presenter;

import com.fenritec.ylxjshop.mvp.base.BaseGasModel;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.mvp.base.BasePresenter;
import com.fenritec.ylxjshop.mvp.entity.GasMeterBean;
import com.fenritec.ylxjshop.mvp.entity.GasOrder;
import com.fenritec.ylxjshop.mvp.entity.GasUserInfoBean;
import com.fenritec.ylxjshop.mvp.ui.home.model.HomeGasObserver;
import com.fenritec.ylxjshop.mvp.ui.home.model.HomeObserver;
import com.fenritec.ylxjshop.mvp.ui.home.view.GasView;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 燃气相关请求
 */
public class GasPresenter extends BasePresenter<GasView> {
    public GasPresenter(GasView view) {
        super(view);
    }


    /*绑定燃气 */
    public void AddMeterInfo(HashMap<String, Object> params) {
        // A bare BaseModel comes back here, as it does for DeleteMeterInfo, so loadDatas gets the
        // same type from both and the view cannot tell them apart by type alone.
        addDisposable(ApiService.AddMeterInfo(params), new HomeObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*燃气下单 */
    public void ConfirmPay(RequestBody requestBody) {
        // HomeGasObserver calls onSuccess only when the response's success flag equals its CODE;
        // otherwise the server errmsg arrives at Message.
        addDisposable(ApiServiceGas.ConfirmPay(requestBody), new HomeGasObserver<BaseGasModel>(baseView) {
            @Override
            public void onSuccess(BaseGasModel baseGasModel) {
                baseView.Success(baseGasModel);
            }

            @Override
            public void onError(String errMsg) {
                baseView.Message(errMsg);
            }
        });
    }

    /*删除燃气 */
    public void DeleteMeterInfo(HashMap<String, Object> params) {
        addDisposable(ApiService.DeleteMeterInfo(params), new HomeObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.loadDatas(baseModel);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*燃气列表 */
    public void GetMeterList(HashMap<String, Object> params) {
        // Unlike the gas-service calls, this one takes a map of parameters rather than a prepared
        // RequestBody.
        addDisposable(ApiService.GetMeterList(params), new HomeObserver<GasMeterBean>(baseView) {
            @Override
            public void onSuccess(GasMeterBean gasMeterBean) {
                baseView.loadDatas(gasMeterBean);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /*查询用户燃气信息 */
    public void GetUserMeterList(RequestBody params) {
        // HomeGasObserver casts each response to BaseGasModel, so if GasUserInfoBean could not be
        // cast, the exception text would reach Message instead of Success.
        addDisposable(ApiServiceGas.GetUserMeterList(params), new HomeGasObserver<GasUserInfoBean>(baseView) {
            @Override
            public void onSuccess(GasUserInfoBean gasUserInfoBean) {
                baseView.Success(gasUserInfoBean);
            }

            @Override
            public void onError(String errMsg) {
                baseView.Message(errMsg);
            }
        });
    }

    /*燃气订单列表*/
    public void GetUserOrderList(RequestBody params) {
        // The order list follows the same flag check, so a server-side refusal shows up as its
        // errmsg in Message, not as an empty GasOrder.
        addDisposable(ApiServiceGas.GetUserOrderList(params), new HomeGasObserver<GasOrder>(baseView) {
            @Override
            public void onSuccess(GasOrder gasOrder) {
                baseView.Success(gasOrder);
            }

            @Override
            public void onError(String errMsg) {
                baseView.Message(errMsg);
            }
        });
    }


}
