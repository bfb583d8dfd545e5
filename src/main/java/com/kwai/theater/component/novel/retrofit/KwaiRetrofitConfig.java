/*
 * Configures Retrofit for the novel API with its base host, call wrapping, Gson, execution
 * scheduler and an OkHttpClient. The client is built once per config instance with timeouts, the
 * common-parameter interceptor and a connection pool. Response observables are moved to the
 * Android main thread before an exception consumer inspects each item.
 */
package com.kwai.theater.component.novel.retrofit;

import com.google.gson.Gson;
import com.kwai.theater.framework.network.retrofit.core.ResponseCall;
import com.kwai.theater.framework.network.retrofit.base.BaseParams;
import com.kwai.theater.framework.network.retrofit.base.RetrofitConfig;
import com.kwai.theater.component.network.gson.Gsons;
import com.kwai.theater.framework.network.retrofit.interceptor.ContentLengthInterceptor;
import com.kwai.theater.component.network.interceptor.ParamsInterceptor;
import com.kwai.theater.component.novel.retrofit.consumer.KwaiExceptionConsumer;
import com.kwai.theater.framework.network.ApiHost;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Call;

public class KwaiRetrofitConfig implements RetrofitConfig {

    private final Scheduler mScheduler;
    public static final int DEFAULT_TIMEOUT_S = 15;

    private int route;

    public KwaiRetrofitConfig(Scheduler scheduler, int route) {
        this.mScheduler = scheduler;
        this.route = route;
    }

    @Override
    public String buildBaseUrl() {
        return ApiHost.getNovelHost();
    }

    @Override
    public Call<Object> buildCall(Call<Object> call) {
        return new ResponseCall<>(call);
    }

    @Override
    public Scheduler getExecuteScheduler() {
        return mScheduler;
    }

    /**
     * 缓存 OkHttpClient，避免多次创建
     */
    private OkHttpClient sApiClient = null;

    @Override
    public OkHttpClient buildClient() {
        // Lazy and per instance, not shared across configs: the first call builds the client and
        // later calls reuse it.
        if (sApiClient == null) {
            sApiClient = createOkHttpClientBuilder().build();
        }
        return sApiClient;
    }

    @Override
    public Gson buildGson() {
        return Gsons.KWAI_GSON;
    }

    @Override
    public Observable<?> buildObservable(Observable<?> observable, Call<Object> call) {
        // observeOn comes first, so KwaiExceptionConsumer runs on the main thread for each emitted
        // item.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new KwaiExceptionConsumer());
    }


    @Override
    public BaseParams buildParams() {
        // Each call returns a new KwaiParams, and createOkHttpClientBuilder uses one for its
        // interceptor.
        return new KwaiParams();
    }

    /**
     * OkHttp runs application interceptors in the order they are added, so ParamsInterceptor
     * changes the request before ContentLengthInterceptor sees it. The pool keeps at most 6 idle
     * connections for 5 minutes, and each timeout is 15 seconds.
     */
    public OkHttpClient.Builder createOkHttpClientBuilder() {
        // 负责创建网络请求对象
        return new OkHttpClient.Builder()
                // 设置超时
                .connectTimeout(DEFAULT_TIMEOUT_S, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_S, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_S, TimeUnit.SECONDS)
                // 添加公共参数
                .addInterceptor(new ParamsInterceptor(buildParams()))
                // 网络校验
                .addInterceptor(new ContentLengthInterceptor())
                .connectionPool(new ConnectionPool(6, 5L, TimeUnit.MINUTES));
    }

    /**
     * Returns null until buildClient has been called on this instance.
     */
    public OkHttpClient getClient() {
        return sApiClient;
    }
}
