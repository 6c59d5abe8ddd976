/*
 * Android service that checks the stored login token against the server on a new thread each time
 * it is started. It tells a statically registered callback when the reply has errcode 0. onStart
 * starts a PollingThread, which runs GetNewToken once. The Retrofit call runs on the io scheduler
 * and delivers its reply on the main thread. setmToast must be called before such a reply arrives,
 * because onNext calls mToast directly.
 */
package com.fenritec.ylxjshop.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.fenritec.ylxjshop.data.retrofit.ApiRetrofitUtils;
import com.fenritec.ylxjshop.mvp.base.BaseModel;
import com.fenritec.ylxjshop.util.SPUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class checkTokenService extends Service {
    public static final String ACTION = "android.intent.action.CheckTokenService";

    private static final String TAG = checkTokenService.class.getSimpleName();
    /**
     * Static, so a callback set through any instance is shared by every instance and outlives
     * them.
     */
    public static showToast mToast;
    private HashMap<String, Object> map = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Log.d(TAG, "服务启动");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "服务停止");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation forwards to onStart, which is where the token check is
        // launched.
        return super.onStartCommand(intent, flags, startId);
    }



    /**
     * 调用对应API接口判断Token令牌
     */
    private void GetNewToken() {
        Log.d(TAG, "服务运行");
        map = new HashMap<>();
        // The token is read from preferences on every call, so a token saved after the service
        // started is still the one sent.
        map.put("token", SPUtils.get(this, "token", String.class));
        ApiRetrofitUtils.getInstance().getLoginApiService().CheckUserLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseModel bean) {
                if (bean.getErrcode() == 0) {
                    mToast.toast("下线通知");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }

        });
    }

    class PollingThread extends Thread {

        @Override
        public void run() {

            GetNewToken();

        }
    }


    /**
     * 下线的时候 提示
     */
    public interface showToast {
        void toast(String msg);

    }

    public void setmToast(showToast msg) {
        mToast = msg;
    }

   @Override
   public void onStart(Intent intent, int startId) {
       new PollingThread().start();
   }

}
