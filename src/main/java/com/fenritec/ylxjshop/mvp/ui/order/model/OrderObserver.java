package com.fenritec.ylxjshop.mvp.ui.order.model;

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
 * 订单接口的请求观察者: a reply whose errcode equals Contants.SUCCESS_CODE goes to onSuccess,
 * any other to onError(errmsg); failures map to fixed texts.
 */
public abstract class OrderObserver<T> extends DisposableObserver<T> {
    public static final int CODE = Contants.SUCCESS_CODE;

    public static final int NETWORK_ERROR = 100000;//没网
    public static final int CONNECT_TIMEOUT = 1005;//连接超时
    public static final int CONNECT_ERROR = 1006;//连接失败
    public static final int BAD_NETWORK = 1007;//服务器异常
    public static final int PARSE_ERROR = 1008;//解析数据失败

    public BaseView view;

    public OrderObserver(BaseView view) {
        this.view = view;
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String msg);

    @Override
    protected void onStart() {
        super.onStart();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        if (view != null) {
            view.hideLoading();
        }
        try {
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
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onException(BAD_NETWORK, "");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR, "");
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT, "");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR, "");
            e.printStackTrace();
        } else if (e != null) {
            onError(e.toString());
        } else {
            onError("未知错误");
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * With no network every failure is reported as NETWORK_ERROR.
     */
    private void onException(int errorCode, String msg) {
        BaseModel model = new BaseModel(msg, errorCode);
        if (!NetWorkUtils.isAvailableByPing()) {
            model.setErrcode(NETWORK_ERROR);
            model.setErrmsg("网络不可用，请检查网络连接！");
        }
        onExceptions(model.getErrcode());
    }

    private void onExceptions(int errorCode) {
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
}
