package com.kwai.yoda.api

import com.kwai.middleware.azeroth.Azeroth2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's server API over Retrofit, at the host the app gives in its `YodaInitConfig`
 * (`setApiHost`); without one every call fails.
 */
class YodaApi(private val apiHost: String?) {

  private val service: YodaApiService by lazy {
    check(!apiHost.isNullOrEmpty()) { "No API host was given to Yoda" }
    Retrofit.Builder()
        .baseUrl(if (apiHost.endsWith("/")) apiHost else "$apiHost/")
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create(Azeroth2.getGson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(YodaApiService::class.java)
  }

  fun getApi(): YodaApiService = service
}
