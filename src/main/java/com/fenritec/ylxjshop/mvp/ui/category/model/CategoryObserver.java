/*
 * Base RxJava observer for the category request: it shows loading on start, hides it on each
 * emission and sends results to two abstract callbacks. A response whose BaseModel errcode equals
 * the success code goes to onSuccess, and any other code, or an exception while handling the
 * response, goes to onError(String). Stream errors are sorted by exception type into a numeric
 * code. When a ping finds no network that code becomes NETWORK_ERROR, and it is then turned into a
 * fixed message for onError(String).
 */
package com.fenritec.ylxjshop.mvp.ui.category.model;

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

public abstract class CategoryObserver<T> extends DisposableObserver<T> {
    /**
     * 请求成功的返回码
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
     * 数据解析出错
     */
    public static final int PARSE_ERROR = 1008;

    public BaseView view;

    public CategoryObserver(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //显示进度条
        view.showLoading();

    }

    @Override
    public void onNext(T t) {
        if (view != null) {
            view.hideLoading();
        }
        try {
            // The cast assumes T is a BaseModel; a ClassCastException here, or any exception
            // thrown inside onSuccess, is caught below and reported through onError(String).
            BaseModel result = (BaseModel) t;
            if (result.getErrcode() == CODE) {
                onSuccess(t);
            } else
                onError("获取商品失败");
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }


    }


    @Override
    public void onError(Throwable e) {
        // HttpException covers non-2xx HTTP responses, and InterruptedIOException includes socket
        // timeouts; for example, a ConnectException maps to CONNECT_ERROR and its connection-error
        // message unless the ping fails.
        if (e instanceof HttpException) {
            onException(BAD_NETWORK,"");
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR,"");

        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT,"");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR,"");
            e.printStackTrace();
        } else {
            // Unclassified errors pass their toString text straight to onError(String) and skip
            // the network check.
            if (e != null) {
                onError(e.toString());
            } else {
                onError("未知错误");
            }
        }
    }

    @Override
    public void onComplete() {
    }


    private void onException(int unknownError,String errmg) {
        final BaseModel result = new BaseModel<>(errmg,unknownError);
        // The ping result overrides whatever code the exception mapped to, so with no network
        // every classified error is reported as NETWORK_ERROR.
        boolean network = NetWorkUtils.isAvailableByPing();
        if (!network) {
            result.setErrcode(NETWORK_ERROR);
            result.setErrmsg("网络不可用，请检查网络连接！");
        }
        onExceptions(result.getErrcode(), result.getErrmsg());
    }

    private void onExceptions(int code, String msg) {
        //返回错误信息
        switch (code) {
            //连接错误
            case CONNECT_ERROR:
                onError("连接错误");
                break;
            //HTTP错误
            case BAD_NETWORK:
                onError("网络超时");
                break;
            //连接超时
            case CONNECT_TIMEOUT:
                onError("连接超时");
                break;
            //网络不可用
            case NETWORK_ERROR:
                onError("网络不可用，请检查网络连接！");
                break;
            //解析错误
            case PARSE_ERROR:
                onError("数据解析失败");
                break;
            default:
                break;
        }
    }

    //如果请求成功
    public abstract void onSuccess(T t);


    /**
     * 请求失败或异常
     */
    public abstract void onError(String msg);

}
