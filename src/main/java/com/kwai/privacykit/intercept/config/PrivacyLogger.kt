/*
 * Logging interface with four levels; only the error level takes an optional throwable.
 */
package com.kwai.privacykit.intercept.config

/**
 * 业务方可通过此打印日志
 */
interface PrivacyLogger {
    fun v(tag: String, msg: String)

    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun e(tag: String, msg: String, thr: Throwable?)
}
