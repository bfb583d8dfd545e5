/*
 * Holds one HomeApiService, built by NetworkGlobal with the "tube" argument the first time it is
 * read.
 */
package com.kwai.theater.component.home.request

import com.kwai.theater.framework.network.retrofit.NetworkGlobal

object HomeApiRequest {
    val apiService: HomeApiService by lazy {
        NetworkGlobal.buildApiService(HomeApiService::class.java, "tube")
    }
}
