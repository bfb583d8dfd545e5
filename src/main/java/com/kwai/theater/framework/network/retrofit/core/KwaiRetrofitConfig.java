/*
 * Config for one host route: it picks the base URL from the route, uses the shared Gson instance,
 * runs calls on the network thread pool and builds a client whose interceptors add the per-request
 * parameters. Each Call is wrapped so raw responses reach the response wrapper, and each
 * Observable is moved to the main thread and checked so that a result code other than 1 becomes an
 * error.
 */
package com.kwai.theater.framework.network.retrofit.core;

import com.google.gson.Gson;
import com.kwai.theater.component.network.interceptor.ParamsInterceptor;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.helper.OKHttpHelper;
import com.kwai.theater.framework.network.core.network.idc.model.HostType;
import com.kwai.theater.framework.network.retrofit.base.BaseParams;
import com.kwai.theater.framework.network.retrofit.base.RetrofitConfig;
import com.kwai.theater.framework.network.retrofit.consumer.KwaiExceptionConsumer;
import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.framework.network.retrofit.interceptor.ContentLengthInterceptor;
import com.kwai.theater.utility.threads.GlobalThreadPools;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import retrofit2.Call;

public class KwaiRetrofitConfig implements RetrofitConfig {
  @HostType
  private String route;
  /**
   * Built on the first buildClient call and reused by later calls on this instance.
   */
  private OkHttpClient mHttpClient;

  public KwaiRetrofitConfig(@HostType String route) {
    if (PatchProxy.applyVoidOneRefs(route, this, KwaiRetrofitConfig.class, "1")) {
      return;
    }
    this.route = route;
  }

  /**
   * 创建接口请求参数
   */
  @Override
  public BaseParams buildParams() {
    Object result = PatchProxy.apply(this, KwaiRetrofitConfig.class, "3");
    if (result != PatchProxyResult.class) {
      return (BaseParams) result;
    }
    return new KwaiParams();
  }

  /**
   * 线程调度器
   */
  public Scheduler getExecuteScheduler() {
    Object result = PatchProxy.apply(this, KwaiRetrofitConfig.class, "2");
    if (result != PatchProxyResult.class) {
      return (Scheduler) result;
    }
    // A new Scheduler around the same pool is made on each call.
    return Schedulers.from(GlobalThreadPools.forBaseNetwork());
  }

  @Override
  public OkHttpClient buildClient() {
    Object result = PatchProxy.apply(this, KwaiRetrofitConfig.class, "5");
    if (result != PatchProxyResult.class) {
      return (OkHttpClient) result;
    }
    if (mHttpClient == null) {
      // Interceptors run in the order added, so the parameter interceptor handles the request
      // before the content-length one.
      mHttpClient =
          OKHttpHelper.createOkHttpClientBuilder()
              .addInterceptor(new ParamsInterceptor(buildParams()))
              .addInterceptor(new ContentLengthInterceptor())
              .build();
    }
    return mHttpClient;
  }

  @Override
  public Gson buildGson() {
    return KGson.KWAI_GSON;
  }

  @Override
  public String buildBaseUrl() {
    Object result = PatchProxy.apply(this, KwaiRetrofitConfig.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Only the exact string "tube" selects the tube host; any other route, null included, gets the
    // novel host.
    if ("tube".equals(this.route)) {
      return ApiHost.getTubeHost();
    }
    return ApiHost.getNovelHost();
  }

  @Override
  public Call<Object> buildCall(Call<Object> call) {
    Object result = PatchProxy.applyOneRefs(call, this, KwaiRetrofitConfig.class, "6");
    if (result != PatchProxyResult.class) {
      return (Call<Object>) result;
    }
    // Wrapping lets the raw HTTP response be attached to a response-wrapper body.
    return new ResponseCall<>(call);
  }

  @Override
  public Observable<?> buildObservable(Observable<?> observable, final Call<Object> call) {
    Object result = PatchProxy.applyTwoRefs(observable, call, this, KwaiRetrofitConfig.class, "7");
    if (result != PatchProxyResult.class) {
      return (Observable<?>) result;
    }
    // observeOn precedes doOnNext, so the result-code check, any exception it throws and the
    // resulting onError all run on the main thread.
    return observable
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new KwaiExceptionConsumer());
  }
}
