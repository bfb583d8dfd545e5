/*
 * Gives KOP a Retrofit instance for its network calls: an OkHttp client carrying the KRN
 * interceptor with 15-second timeouts, Gson conversion, RxJava2 call adapters, and a base URL
 * chosen from a develop switch. getRetrofit() builds a new client and Retrofit on each call, so a
 * change to the switch takes effect on the next call.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.kwai.kop.services.IKopRequestService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.KRNHttpInterceptor;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.concurrent.TimeUnit;


import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class KopRequestService implements IKopRequestService {
    // The "krnUseStaging" develop switch selects the staging host.
    private final String getBaseUrl() {
        Object result = PatchProxy.apply(this, KopRequestService.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return HostServerProvider.getPluginDataService().getDevelopConfig("krnUseStaging") ? "https://staging.backend.example" : "https://api.backend.example";
    }

    @Override
    @NotNull
    public Retrofit getRetrofit() {
        Object result = PatchProxy.apply(this, KopRequestService.class, "1");
        if (result != PatchProxyResult.class) {
            return (Retrofit) result;
        }
        // The interceptor is added as an application interceptor; connect and read timeouts are 15
        // seconds each, while the write timeout keeps OkHttp's default.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new KRNHttpInterceptor())
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .build();

        // getBaseUrl() is read once while building, so the returned Retrofit stays bound to
        // whichever host the switch selected at that moment.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }
}
