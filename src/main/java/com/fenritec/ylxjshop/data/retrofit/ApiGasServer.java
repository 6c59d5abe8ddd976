/*
 * Declares the gas calls. Each one sends a caller-built OkHttp RequestBody unchanged, with no form
 * encoding and no null stripping, because ApiRetrofitUtils wraps only ApiServer. Gson parses the
 * reply into the declared type.
 */
package com.fenritec.ylxjshop.data.retrofit;

import com.fenritec.ylxjshop.mvp.base.BaseGasModel;
import com.fenritec.ylxjshop.mvp.entity.GasOrder;
import com.fenritec.ylxjshop.mvp.entity.GasUserInfoBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Gas service (BasePresenter.ApiServiceGas): each call posts a JSON body to gas/&lt;Method&gt;.
 */
public interface ApiGasServer {
    @POST("gas/ConfirmPay")
    Observable<BaseGasModel> ConfirmPay(@Body RequestBody body);

    @POST("gas/GetUserMeterList")
    Observable<GasUserInfoBean> GetUserMeterList(@Body RequestBody body);

    @POST("gas/GetUserOrderList")
    Observable<GasOrder> GetUserOrderList(@Body RequestBody body);
}
