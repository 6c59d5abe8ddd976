/*
 * Base RxJava observer for the VIP requests. It shows the view's loading indicator on subscribe
 * and hides it on each response. It then sends a response to onSuccess or onError(String) by
 * comparing its BaseModel error code with the success code. Transport and parsing failures are
 * mapped to local codes, swapped for NETWORK_ERROR when the ping check fails, and turned into
 * fixed messages for onError(String).
 */
package com.fenritec.ylxjshop.mvp.ui.vip.model;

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
 *
 *@function 请求的基类，集中处理成功，失败,没网络或者网络连接超时，
 *
 */
public abstract class VipObserver<T> extends DisposableObserver<T> {

    //网络错误
    public static final int NETWORK_ERROR = 100000;

    //解析错误
    public static final int PARSE_ERROR = 1008;

    //网络连接异常
    public static final int BAD_NETWORK = 1007;

    //连接错误
    public static final int CONNECT_ERROR = 1006;

    //连接超时
    public static final int CONNECT_TIMEOUT = 1005;

    /**
     * Responses whose errcode equals this value go to onSuccess; any other errcode sends the
     * server's own errmsg to onError(String).
     */
    public static final int CODE = Contants.SUCCESS_CODE;

    public BaseView view;

    abstract public void onSuccess(T t);

    abstract public void onError(String msg);

    public VipObserver(BaseView view){
        this.view=view;
    }

    /**
     * Wraps the code in a BaseModel so the ping check can overwrite it. For example, a
     * ConnectException gives 1006, which becomes 100000 when the ping fails, so the user sees the
     * no-network message instead of 连接错误.
     */
    private void onException(int errorCode, final String msg) {
        BaseModel model=new  BaseModel(msg,errorCode);
        //判断没有网络的情况
        if (!NetWorkUtils.isAvailableByPing()) {
            model.setErrcode(NETWORK_ERROR);
            model.setErrmsg("网络不可用，请检查网络连接！");
        }
        onExceptions(model.getErrcode(),model.getErrmsg());
    }


    /**
     * The message is chosen from the code alone, and a code outside the five constants reports
     * nothing.
     */
    private void onExceptions(int errorCode, final String msg) {
        switch (errorCode) {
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
    public void onNext(T t) {
        if(view!=null){
            view.hideLoading();
        }
        try {
            // Casts the payload to BaseModel, so T must be a BaseModel subtype. A failed cast, or
            // any exception thrown inside onSuccess, is caught below and reported through
            // onError(String).
            if (((BaseModel) t).getErrcode() == CODE) {
                onSuccess(t);
            } else {
                onError(((BaseModel) t).getErrmsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        view.showLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Order matters: HttpException is tested first, and InterruptedIOException also covers
        // socket timeouts. Any other throwable passes its toString() straight to onError(String)
        // with no ping check.
        if (e instanceof HttpException) {
            onException( BAD_NETWORK,"");
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR,"");
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT,"");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException( PARSE_ERROR,"");
            e.printStackTrace();
        } else {
            if(e!=null){
                onError(e.toString());
            }else{
                onError("未知错误");
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
