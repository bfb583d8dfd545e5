/*
 * Function object that, each time it is invoked, asks RetrofitServiceFactory for a LoginApiService
 * created with the "tube" key.
 */
package com.kwai.theater.component.login.net

import com.kwai.theater.framework.network.retrofit.RetrofitServiceFactory

internal object LoginApiRequestApiServiceClosure2 : () -> LoginApiService {
    override fun invoke(): LoginApiService =
        RetrofitServiceFactory.create(LoginApiService::class.java, "tube")
}
