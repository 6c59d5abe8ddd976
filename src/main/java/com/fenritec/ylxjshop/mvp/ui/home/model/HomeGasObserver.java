/*
 * Base RxJava observer for gas-service requests that turns each response or failure into one of
 * two callbacks supplied by a subclass. onStart shows the view's loading indicator, and onNext
 * hides it and treats the item as a BaseGasModel. If its success flag equals CODE the item goes to
 * onSuccess; otherwise its errmsg goes to onError(String). onError(Throwable) maps exception
 * classes to the codes below. onException then swaps in NETWORK_ERROR when the ping check fails,
 * and onExceptions turns the code into the message text for onError(String).
 */
package com.fenritec.ylxjshop.mvp.ui.home.model;

import com.google.gson.JsonParseException;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseGasModel;
import com.fenritec.ylxjshop.mvp.base.BaseView;
import com.fenritec.ylxjshop.util.NetWorkUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 燃气接口的请求观察者
 */
public abstract class HomeGasObserver<T> extends DisposableObserver<T> {
    /**
     * Compared by == with the boolean success flag of each response in onNext.
     */
    public static final boolean CODE = Contants.SUCCESS_STATE;
    public BaseView view;

    // 定义错误类型常量
    public static final int NETWORK_ERROR = 100000;//没网
    public static final int CONNECT_TIMEOUT = 1005;//连接超时
    public static final int CONNECT_ERROR = 1006;// 连接失败
    public static final int BAD_NETWORK = 1007;//服务器异常
    public static final int PARSE_ERROR = 1008;//解析数据失败


    public HomeGasObserver(BaseView view) {
        this.view = view;
    }

    /*错误*/
    private void onException(int type, String err) {
        BaseGasModel baseModel = new BaseGasModel(err, type);
        // A failed ping overrides whatever code the exception produced; for example, a timeout
        // while offline yields the no-network message rather than 连接超时.
        if (!NetWorkUtils.isAvailableByPing()) {
            baseModel.setCode(NETWORK_ERROR);
            baseModel.setErrmsg("网络不可用，请检查网络连接！");
        }
        onExceptions(baseModel.getCode(), baseModel.getErrmsg());
    }

    /*提前定义异常 显示错误的提示*/
    private void onExceptions(int code, String msg) {
        switch (code) {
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
            default:
                break;

        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        //http错误
        if (e instanceof HttpException) {
            // Only these four exception groups pass through onException and its ping check; any
            // other error reports its own toString text directly.
            onException(BAD_NETWORK, "");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {   //   连接错误
            onException(CONNECT_ERROR, "");
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            // Example: a SocketTimeoutException is an InterruptedIOException, so it misses the
            // first two branches and ends here as CONNECT_TIMEOUT.
            onException(CONNECT_TIMEOUT, "");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //解析错误
            onException(PARSE_ERROR, "");
            e.printStackTrace();
        } else {
            // 未知错误
            if (e != null) {
                onError(e.toString());
            } else {
                onError("未知错误");
            }
        }
    }


    @Override
    public void onNext(T t) {
        if (view != null) {
            // Loading is hidden before the flag check so that both the success path and the error
            // path leave the indicator off.
            view.hideLoading();
        }
        try {
            // 根据code返回消息数据
            if (((BaseGasModel) t).getSuccess() == CODE) {
                onSuccess(t);
            } else {
                onError(((BaseGasModel) t).getErrmsg());
            }
        } catch (Exception e) {
            // An item that is not a BaseGasModel fails the cast here, and an exception thrown
            // inside onSuccess is caught too; both reach onError as the exception text.
            e.printStackTrace();
            onError(e.toString());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (view != null) {
            view.showLoading();
        }

    }


    public abstract void onError(String errMsg);

    public abstract void onSuccess(T t);
}
