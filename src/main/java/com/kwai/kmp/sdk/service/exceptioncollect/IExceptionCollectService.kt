package com.kwai.kmp.sdk.service.exceptioncollect

import com.kwai.kmp.sdk.service.IBaseService

interface IExceptionCollectService : IBaseService {

    /**
     * Report a throwable
     *
     * @param throwable Throwable
     */
    fun reportCachedException(throwable: Throwable)

    companion object {
        // This key is the same string as IHttpService.serviceName, so a registry keyed by
        // serviceName cannot hold both services under separate entries.
        val serviceName = "IHttpService"
    }
}
