/*
 * Service contract of five methods, v, d, i, w and e, each taking a tag and a message, plus a name
 * string.
 */
package com.kwai.kmp.sdk.service.logger

import com.kwai.kmp.sdk.service.IBaseService

interface ILoggerService : IBaseService {
    fun v(tag: String, message: String)

    fun d(tag: String, message: String)

    fun i(tag: String, message: String)

    fun w(tag: String, message: String)

    fun e(tag: String, message: String)

    companion object {
        val serviceName = "ILoggerService"
    }
}
