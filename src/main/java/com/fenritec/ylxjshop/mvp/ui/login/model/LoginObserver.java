/*
 * Base RxJava observer for login requests that turns each response or failure into exactly one of
 * two callbacks. onStart shows the view's loading indicator and onNext hides it. onNext then
 * treats the item as a BaseModel and calls onSuccess when its errcode equals CODE; otherwise it
 * calls onError with the server message. Stream errors are sorted by exception type into numeric
 * codes. A code is replaced by NETWORK_ERROR when a ping check fails, then mapped to a fixed
 * Chinese message passed to the abstract onError(String).
 */
package com.fenritec.ylxjshop.mvp.ui.login.model;

import com.google.gson.JsonParseException;
import com.fenritec.ylxjshop.common.Contants;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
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
 * 描述：网络模块返回值处理封装类
 */

public abstract class LoginObserver<T> extends DisposableObserver<T> {
    /**
     * 回调的view
     */
    public BaseView view;
    /**
     * 是否请求成功返回的code
     */
    public static final int CODE = Contants.SUCCESS_CODE;
    /**
     * 网络错误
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
     * 访问出现异常
     */
    public static final int BAD_NETWORK = 1007;

    /**
     * 解析出现异常
     */
    public static final int PARSE_ERROR = 1008;


    public LoginObserver(BaseView view ) {
        this.view = view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is called here without a check, so it must be non-null by the time the observer
        // subscribes.
        view.showLoading();//显示进度条
    }

    @Override
    public void onNext(T responseData) {
        if (view != null) {
            view.hideLoading();//隐藏进度条
        }
        try {
            // A response that is not a BaseModel throws ClassCastException. Any exception thrown
            // inside onSuccess is caught as well, and both reach onError(String) as e.toString().
            BaseModel model = (BaseModel) responseData;//先转换model，再判断
            if (model.getErrcode() == CODE) {
                onSuccess(responseData);//请求成功回调
            } else {
                this.onError(model.getErrmsg());//请求错误回调
            }
        } catch (Exception e) {
            e.printStackTrace();//打印异常信息
            this.onError(e.toString());//请求错误回调
        }
    }

    @Override
    public void onError(Throwable e) {
        // SocketTimeoutException is an InterruptedIOException and so maps to CONNECT_TIMEOUT. Only
        // the four matched branches go through the ping check; other exceptions go straight to
        // their toString() text.
        if (e instanceof HttpException) {
            onException(BAD_NETWORK, "");//访问出现异常错误回调
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR, "");//连接错误回调
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT, "");//连接超时回调
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR, "");//解析出现异常回调
            e.printStackTrace(); //打印异常信息
        } else if (e != null) {
            // e.toString() is a String, so this calls the abstract overload rather than calling
            // this method again.
            onError(e.toString());//错误消息回调
        } else {
            onError("未知错误");//未知错误回调
        }
    }

    @Override
    public void onComplete() {

    }

    // 封装错误信息，并返回
    private void onException(int unknownError, String msg) {
        // The model starts with the given code. If NetWorkUtils.isAvailableByPing() returns false,
        // both code and message are overwritten. For example, a ConnectException yields 1006 and
        // "连接错误" when the ping succeeds, but 100000 and the no-network text when it fails.
        BaseModel responseThrowable = new BaseModel(msg, unknownError);
        if (!NetWorkUtils.isAvailableByPing()) {//无网络
            responseThrowable.setErrcode(NETWORK_ERROR);
            responseThrowable.setErrmsg("网络不可用，请检查网络连接！");
        }
        onExceptions(responseThrowable.getErrcode(), responseThrowable.getErrmsg());
    }

    // 分别捕获各异常并处理
    private void onExceptions(int code, String errMsg) {
        // Maps each code to a fixed message and ignores errMsg; a code outside these five produces
        // no callback at all.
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

    /**
     * 请求成功回调方法
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 请求失败回调方法
     *
     * @param msg
     */
    public abstract void onError(String msg);
}
