/*
 * Service contract that hands one throwable over for reporting, plus a name string matching the
 * interface.
 */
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
        val serviceName = "IExceptionCollectService"
    }
}
