/*
 * Sends log calls at five levels to the logger service registered in ServiceManager. The service
 * is looked up lazily and cached after the first successful lookup.
 */
package com.kwai.kmp.sdk.components.logger

import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.logger.ILoggerService

/**
 * 业务框架的日志打印组件。通过特定于平台的接口调用实现对应系统的日志接口。
 */
object Logger {
    private var loggerService: ILoggerService? = null

    /**
     * Until a lookup succeeds, every log call repeats the map lookup. If the entry is missing or
     * has the wrong type, the safe cast gives null and the log call does nothing.
     */
    private fun getLoggerService(): ILoggerService? {
        if (loggerService == null) {
            loggerService = ServiceManager.serviceMap[ILoggerService.serviceName] as? ILoggerService
        }
        return loggerService
    }

    fun d(tag: String, msg: String) {
        getLoggerService()?.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        getLoggerService()?.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        getLoggerService()?.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        getLoggerService()?.e(tag, msg)
    }

    fun v(tag: String, msg: String) {
        getLoggerService()?.v(tag, msg)
    }
}
