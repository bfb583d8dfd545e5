/*
 * Exposes one login API service, built through NetworkGlobal on first use and then reused.
 */
package com.kwai.theater.component.login.net

import com.kwai.theater.framework.network.retrofit.NetworkGlobal

object LoginApiRequest {
    val apiService: LoginApiService by lazy {
        NetworkGlobal.buildApiService(LoginApiService::class.java, "tube")
    }
}
