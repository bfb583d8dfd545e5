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
    val apiService: NovelApiService by lazy {
        NetworkGlobal.buildApiService(NovelApiService::class.java, "tube")
    }
}
