/*
 * Configures the shared networking setup: the Gson instance, the parameter loader, how API service
 * interfaces are created and how Retrofit observables are wrapped. Each service creation builds
 * its own Retrofit config on the base network thread pool. Each composed observable reports its
 * items and errors to consumers bound to the real call.
 */
package com.kwai.theater.component.novel.app;

import com.kwai.theater.framework.network.retrofit.consumer.RetrofitFactory;
import com.kwai.theater.component.network.global.NetworkingGlobal;
import com.kwai.theater.component.network.gson.Gsons;
import com.kwai.theater.component.novel.retrofit.KwaiParams;
import com.kwai.theater.component.novel.retrofit.KwaiRetrofitConfig;
import com.kwai.theater.component.novel.retrofit.consumer.KwaiTristanaErrorConsumer;
import com.kwai.theater.component.novel.retrofit.consumer.KwaiTristanaResponseConsumer;
import com.kwai.theater.utility.threads.GlobalThreadPools;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class NetworkInit {

    public static void init() {
        NetworkingGlobal.builder().setGson(Gsons.KWAI_GSON)
                .setLoader(KwaiParams::new)
                .setApiServiceBuilder(new NetworkingGlobal.ApiServiceBuilder() {
                    @Override
                    public <T> T createApiService(Class<T> clz, @RouteType int route) {
                        // A new config, and so a new cached OkHttpClient, is made for each service
                        // creation, and the route is passed through unchanged.
                        KwaiRetrofitConfig config = new KwaiRetrofitConfig(Schedulers.from(GlobalThreadPools.forBaseNetwork()), route);
                        return RetrofitFactory.newBuilder(config).build().create(clz);
                    }
                })
                .setRetrofitBuilder(new NetworkingGlobal.RetrofitBuilder() {
                    @Override
                    public <T> Observable<T> composeRetrofit(Observable<T> upstream, Call<Object> realCall) {
                        // doOnNext and doOnError only observe, so items and errors still reach
                        // subscribers unchanged.
                        return upstream.doOnNext(new KwaiTristanaResponseConsumer(realCall))
                                .doOnError(new KwaiTristanaErrorConsumer(realCall));
                    }

                    @Override
                    public void buildOkHttpClient(OkHttpClient.Builder builder) {
                    }
                });
    }
}
