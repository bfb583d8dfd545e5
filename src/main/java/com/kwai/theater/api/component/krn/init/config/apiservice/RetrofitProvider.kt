/*
 * Gives KOP a Retrofit instance for its network requests, using Gson conversion and RxJava2 call
 * adapters over an OkHttp client that carries KRNHttpInterceptor.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import com.kwai.kop.services.RequestService
import com.kwai.theater.api.component.krn.KRNHttpInterceptor
import com.kwai.theater.api.service.ServiceLocator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitProvider : RequestService {
    private fun getBaseUrl(): String {
        // The develop config flag is read on every call, so a switch between the staging and main
        // host takes effect the next time getRetrofit runs.
        val baseUrl = if (ServiceLocator.getPluginDataService().getDevelopConfig("krnUseStaging")) {
            "https://test.host.example"
        } else {
            "https://main.host.example"
        }
        return baseUrl
    }

    override fun getRetrofit(): Retrofit {
        // Each call builds a new OkHttp client and a new Retrofit instance, and connect and read
        // each wait at most 15 seconds.
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(KRNHttpInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        val retrofitImpl = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
        return retrofitImpl
    }
}
