/*
 * Implements the KXB update API by handing each call to a Retrofit client built from the same
 * IUpdateApiService interface. That client uses an OkHttp stack with KRNHttpInterceptor, Gson
 * conversion and RxJava2 call adaptation. Its host is picked from the host's develop config flag
 * krnUseStaging.
 */
package com.kwai.theater.api.component.krn

import com.kwai.kxb.network.IUpdateApiService
import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.theater.api.service.HostServerProvider
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap

class KdsUpdateService : IUpdateApiService {
    /**
     * Built only on the first update call, so baseUrl and the staging flag are read just once.
     * Changing the flag later does not switch this instance to the other host.
     */
    private val appApiService: IUpdateApiService by lazy {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(KRNHttpInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(IUpdateApiService::class.java)
    }

    private val baseUrl: String
        get() {
            val krnUseStaging =
                HostServerProvider.getPluginDataService().getDevelopConfig("krnUseStaging")
            return if (krnUseStaging) "https://api-staging.example" else "https://api.example"
        }

    /**
     * Returns the Retrofit Observable as is, so the caller subscribes to it and handles its
     * errors.
     */
    override fun update(@FieldMap request: Map<String, String>): Observable<UpdateResponse> {
        return appApiService.update(request)
    }
}
