/*
 * Supplies what the factory needs to assemble a Retrofit builder, plus two hooks that wrap each
 * Call and then the Observable adapted from that wrapped Call, in that order.
 */
package com.kwai.theater.framework.network.retrofit.base;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import retrofit2.Call;

import okhttp3.OkHttpClient;

public interface RetrofitConfig {
  /**
   * 创建接口请求参数
   */
  BaseParams buildParams();

  /**
   * 线程调度器
   */
  Scheduler getExecuteScheduler();

  OkHttpClient buildClient();

  Gson buildGson();

  /**
   * 创建基础Url
   */
  String buildBaseUrl();

  /**
   * 包裹Call，以方便对结果进行统一处理
   */
  Call<Object> buildCall(Call<Object> call);

  /**
   * 包裹Observable，以方便对结果进行统一处理
   */
  Observable<?> buildObservable(Observable<?> observable, Call<Object> call);
}
