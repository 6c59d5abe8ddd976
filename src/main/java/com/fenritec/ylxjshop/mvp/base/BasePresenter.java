package com.fenritec.ylxjshop.mvp.base;

import com.fenritec.ylxjshop.data.retrofit.ApiGasServer;
import com.fenritec.ylxjshop.data.retrofit.ApiRetrofitUtils;
import com.fenritec.ylxjshop.data.retrofit.ApiServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view and the API services; every request goes through addDisposable, so the screen
 * can drop its pending requests with detachView when it is destroyed.
 */
public class BasePresenter<V extends BaseView> {
    protected V baseView;
    protected ApiServer ApiService;
    protected ApiGasServer ApiServiceGas;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        ApiService = ApiRetrofitUtils.getInstance().getApiService();
        ApiServiceGas = ApiRetrofitUtils.getInstance().getApiGasService();
    }

    /**
     * Subscribes at once (the observer's onStart runs on the calling thread), runs the request on
     * the io scheduler and delivers the reply on the main thread. The observer may be typed with a
     * supertype of the reply.
     */
    protected <T> void addDisposable(Observable<T> observable, DisposableObserver<? super T> observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Disposes every pending request; no result reaches the view afterwards.
     */
    public void detachView() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
}
