/*
 * createHttpRequest yields an IHttpRequest for the caller to configure and send.
 */
package com.kwai.kmp.sdk.service.http

import com.kwai.kmp.sdk.service.IBaseService

interface IHttpService : IBaseService {

    fun createHttpRequest(): IHttpRequest

    companion object {
        val serviceName = "IHttpService"
    }
}
