/*
 * Fetches pack metadata from a KDS endpoint as an RxJava Single. queryBundlePacksByHostAndId
 * builds the full request URL and joins the ids, then calls the Retrofit service, which parses the
 * JSON reply with the shared Gson instance into a BundlePackResponse. The client and the service
 * are both built lazily, on the first query.
 */
package com.kwai.kop.debug.update.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * kop-debug服务所需的KDS信息获取。
 *
 * 该类获取的是该Bundle的所有相关信息，MainPack、SubPack、路由信息等都会统统获取到。
 */
object BundlePackApi {
    // KDS默认域名，packHost为空时使用
    private const val DEFAULT_BASE_URL = "https://packages.example"
    // 获取Pack列表，通过id列表的API，和路径
    private const val API_PATH = "/api/kds/v1/package/getPackagesByIdList"

    private val mGson: Gson by lazy { GsonBuilder().enableComplexMapKeySerialization().create() }
    private val mQueryApi: IBundlePackApi by lazy { createRetrofit().create(IBundlePackApi::class.java) }

    private fun createRetrofit(): Retrofit {
        val builder = OkHttpClient.Builder().build()
        // Retrofit requires a base URL, but each query replaces it with an absolute @Url.
        return Retrofit.Builder()
            .client(builder)
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .baseUrl(DEFAULT_BASE_URL)
            .build()
    }

    /**
     * 按host和id列表查询Pack信息，packHost为空时使用默认域名
     */
    fun queryBundlePacksByHostAndId(packHost: String?, packIds: List<String>): Single<BundlePackResponse> {
        val url = if (packHost != null) "$packHost$API_PATH" else "$DEFAULT_BASE_URL$API_PATH"
        // Ids travel as one idList value, e.g. [a, b] becomes "a,b"; firstOrError takes the single
        // response, or errors if nothing is emitted.
        return mQueryApi.queryBundlePacksByUrlAndId(url, packIds.joinToString(",")).firstOrError()
    }
}
