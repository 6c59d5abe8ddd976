/*
 * Wraps an RxJava observer around the order-details request and turns every outcome into one of
 * two callbacks: onSuccess with the model, or onError with a text message. onStart shows the
 * loading indicator and onNext hides it. onNext treats the item as an OrderDetails and checks its
 * status against the success code. onError(Throwable) sorts the failure into an internal code.
 * onException then replaces that code with "network unavailable" when a ping fails, and
 * onExceptions turns the final code into a message.
 */
package com.fenritec.ylxjshop.mvp.ui.order.model;

import com.google.gson.JsonParseException;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseView;
import com.fenritec.ylxjshop.mvp.entity.OrderDetails;
import com.fenritec.ylxjshop.util.NetWorkUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 订单详情 onNext 结果处理
 */
public abstract class OrderDetailsObserver<T> extends DisposableObserver<T> {

    /**
     * The status value that onNext treats as success; any other status sends the model's own
     * message to onError.
     */
    public static final int CODE = Contants.SUCCESS_CODE;
    /**
     * 网络不可用
     */
    public static final int NETWORK_ERROR = 100000;
    /**
     * 连接超时
     */
    public static final int CONNECT_TIMEOUT = 1005;
    /**
     * 连接错误
     */
    public static final int CONNECT_ERROR = 1006;
    /**
     * HTTP错误
     */
    public static final int BAD_NETWORK = 1007;
    /**
     * 数据解析异常
     */
    public static final int PARSE_ERROR = 1008;
    /**
     * Set once by the constructor; onStart calls it without a null check, so a null view fails as
     * soon as the subscription starts.
     */
    public BaseView view;

    /**
     * 成功回调
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     */
    public abstract void onError(String msg);

    public OrderDetailsObserver(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.showLoading();
    }

    @Override
    public void onNext(T baseModel) {
        if (view != null) view.hideLoading();
        try {
            // If T is not OrderDetails this cast throws ClassCastException, which the catch below
            // reports through onError with the exception text.
            OrderDetails Model = (OrderDetails) baseModel;
            if (Model.getStatus() == CODE) {
                onSuccess(baseModel);
            } else {
                //错误提示
                onError(Model.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown from a subclass's onSuccess also land here and are reported as
            // errors.
            onError(e.toString());
        }
    }

    /**
     * Checks run in order and the first match wins; for example a SocketTimeoutException is an
     * InterruptedIOException and becomes CONNECT_TIMEOUT, which leads to "连接超时".
     */
    @Override
    public void onError(Throwable e) {
        //异常分析
        if (e instanceof HttpException) { //HTTP错误
            onException(BAD_NETWORK, "");
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) { //连接错误

            onException(CONNECT_ERROR, "");
        } else if (e instanceof InterruptedIOException) { //连接超时
            onException(CONNECT_TIMEOUT, "");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //解析错误
            onException(PARSE_ERROR, "");
            e.printStackTrace();
        } else if (e != null) {
            // Any other throwable is not passed through onException, so the ping check is skipped
            // and its raw toString is shown.
            onError(e.toString());
        } else {
            onError("未知错误");
        }
    }

    /**
     * 异常分析，网络不可用时改为网络不可用提示
     */
    private void onException(int error_code, String msg) {
        // Starts from the mapped code and an empty message; the message is only filled in when the
        // ping fails.
        OrderDetails result = new OrderDetails(error_code, msg);
        // Runs a ping on the calling thread, so its delay adds to every mapped failure before the
        // message is delivered.
        if (!NetWorkUtils.isAvailableByPing()) {
            result.setStatus(NETWORK_ERROR);
            result.setMsg("网络不可用，请检查网络连接！");
        }
        // Only the status decides the text shown; the msg argument is not read by onExceptions.
        onExceptions(result.getStatus(), result.getMsg());
    }

    /**
     * 异常后的信息提示
     *
     * @param exceptionType 异常类型
     * @param msg           需要提示的信息
     */
    private void onExceptions(int exceptionType, String msg) {
        switch (exceptionType) {
            case CONNECT_ERROR:
                onError("连接错误");
                break;
            case CONNECT_TIMEOUT:
                onError("连接超时");
                break;
            case BAD_NETWORK:
                onError("网络超时");
                break;
            case PARSE_ERROR:
                onError("数据解析失败");
                break;
            case NETWORK_ERROR:
                onError("网络不可用，请检查网络连接！");
                break;
            // Every code onException can pass matches a case above, so this branch is not reached
            // from this class.
            default:
                break;
        }
    }


    @Override
    public void onComplete() {

    }
}
