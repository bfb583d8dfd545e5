/*
 * Holds process-wide networking hooks in static fields that the nested Builder fills and the
 * static methods read or delegate to. Setup code calls builder() and chains its setters, each of
 * which writes straight into NetworkingGlobal and returns the same builder. After that,
 * buildApiService, buildClient and composeRetrofit forward to the installed ApiServiceBuilder or
 * RetrofitBuilder, while gson() and loader() hand back the stored instances. The setters must run
 * first, because until then the fields are null and any delegating call throws
 * NullPointerException.
 */
package com.kwai.theater.component.network.global;

import com.google.gson.Gson;
import com.kwai.theater.framework.network.retrofit.base.BaseParams;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class NetworkingGlobal {
    private static Gson GSON;
    private static ParamLoader impl;
    private static RetrofitBuilder retrofitBuilder;
    private static ApiServiceBuilder serviceBuilder;

    public static <T> T buildApiService(Class<T> apiInterface, int requestUrlType) {
        return serviceBuilder.createApiService(apiInterface, requestUrlType);
    }

    public static void buildClient(OkHttpClient.Builder builder) {
        retrofitBuilder.buildOkHttpClient(builder);
    }

    /**
     * Every Builder writes the same static fields, so a later setter call replaces what an earlier
     * one installed.
     */
    public static NetworkingGlobal.Builder builder() {
        return new Builder();
    }

    /**
     * The lambda reads retrofitBuilder only when the transformer is applied to an upstream
     * Observable, not when composeRetrofit is called.
     */
    public static <T> ObservableTransformer<T, T> composeRetrofit(Call<Object> call) {
        return upstream -> retrofitBuilder.composeRetrofit(upstream, call);
    }

    public static Gson gson() {
        return GSON;
    }

    public static ParamLoader loader() {
        return impl;
    }

    public interface ApiServiceBuilder {
        <T> T createApiService(Class<T> apiInterface, int requestUrlType);
    }

    public interface ParamLoader {
        BaseParams loadParams();
    }

    public interface RetrofitBuilder {
        void buildOkHttpClient(OkHttpClient.Builder builder);

        <T> Observable<T> composeRetrofit(Observable<T> observable, Call<Object> call);
    }

    public static class Builder {
        public Builder setApiServiceBuilder(ApiServiceBuilder builder) {
            NetworkingGlobal.serviceBuilder = builder;
            return this;
        }

        public Builder setGson(Gson gson) {
            NetworkingGlobal.GSON = gson;
            return this;
        }

        public Builder setLoader(ParamLoader paramLoader) {
            NetworkingGlobal.impl = paramLoader;
            return this;
        }

        public Builder setRetrofitBuilder(RetrofitBuilder baseBuilder) {
            NetworkingGlobal.retrofitBuilder = baseBuilder;
            return this;
        }
    }
}
