/*
 * Declares the five log levels the bridge writes through; the throwable defaults to null so
 * callers may leave it out.
 */
package com.kwai.bridge.log

interface Logger {
    fun d(tag: String, msg: String, tr: Throwable? = null)

    fun e(tag: String, msg: String, tr: Throwable? = null)

    fun i(tag: String, msg: String, tr: Throwable? = null)

    fun v(tag: String, msg: String, tr: Throwable? = null)

    fun w(tag: String, msg: String, tr: Throwable? = null)
}
