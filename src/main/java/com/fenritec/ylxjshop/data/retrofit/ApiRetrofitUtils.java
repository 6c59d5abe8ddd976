/*
 * Builds one OkHttp client and one Retrofit instance on first use and hands out the two typed
 * services made from them. Every caller therefore shares the same connection pool, timeouts, Gson
 * parsing and RxJava2 adapter. The form service is wrapped in a dynamic proxy that copies each
 * field map without its null-valued entries before Retrofit sees it. The gas service is used
 * exactly as Retrofit creates it.
 */
package com.fenritec.ylxjshop.data.retrofit;

import com.fenritec.ylxjshop.common.Contants;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client on Contants.BASEURL, shared by every presenter and the token check.
 */
public class ApiRetrofitUtils {
    /**
     * Applied to connect, read and write separately, so one slow call can take longer than 10
     * seconds in total before OkHttp fails it with a timeout.
     */
    private static final int TIMEOUT_SECONDS = 10;
    /**
     * volatile, so a thread that sees it non-null in the unlocked check of getInstance also sees
     * the fully built object.
     */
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
        apiServer = withoutNullFields(retrofit.create(ApiServer.class));
        apiGasServer = retrofit.create(ApiGasServer.class);
    }

    /**
     * Screens put the saved token even when none is saved (null): such a field is left out of the
     * form, as Retrofit refuses a null value, and the server reads the missing token as logged out.
     */
    private static ApiServer withoutNullFields(final ApiServer service) {
        return (ApiServer) Proxy.newProxyInstance(ApiServer.class.getClassLoader(), new Class<?>[]{ApiServer.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // toString, equals and hashCode go straight to the Retrofit object and
                        // skip the map handling, as their args are null or not a HashMap.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(service, args);
                        }
                        // Copied so the caller's map keeps its null entries; for example,
                        // {token=null, page=1} is sent as page=1 only.
                        HashMap<?, ?> fields = new HashMap<>((HashMap<?, ?>) args[0]);
                        fields.values().removeAll(Collections.singleton(null));
                        try {
                            return method.invoke(service, fields);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflection wrapper so callers see the exception the
                            // Retrofit proxy itself threw.
                            throw e.getCause();
                        }
                    }
                });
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
