package com.fenritec.ylxjshop.data.retrofit;

import com.fenritec.ylxjshop.common.Contants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client on Contants.BASEURL, shared by every presenter and the token check.
 */
public class ApiRetrofitUtils {
    private static final int TIMEOUT_SECONDS = 10;
    private static volatile ApiRetrofitUtils instance;

    private final ApiServer apiServer;
    private final ApiGasServer apiGasServer;

    private ApiRetrofitUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.BASEURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiServer = retrofit.create(ApiServer.class);
        apiGasServer = retrofit.create(ApiGasServer.class);
    }

    public static ApiRetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (ApiRetrofitUtils.class) {
                if (instance == null) {
                    instance = new ApiRetrofitUtils();
                }
            }
        }
        return instance;
    }

    public ApiServer getApiService() {
        return apiServer;
    }

    /**
     * Login-related calls (CheckUserLogin, GetAppSign) share the form service.
     */
    public ApiServer getLoginApiService() {
        return apiServer;
    }

    public ApiGasServer getApiGasService() {
        return apiGasServer;
    }
}
