package com.kwai.theater.component.novel.app

import com.kwai.theater.framework.network.retrofit.NetworkGlobal

/**
 * Gives one shared NovelApiService for the whole process.
 */
object NovelHelper {
    /**
     * The service is built on first use and then reused; lazy is synchronized by default, so only
     * one instance is ever built.
     */
    @get:JvmName("apiServiceProperty")
    val apiService: NovelApiService by lazy {
        NetworkGlobal.buildApiService(NovelApiService::class.java, "tube")
    }

    /** The same service, for the callers that ask for it in the function form. */
    fun getApiService(): NovelApiService = apiService
}
