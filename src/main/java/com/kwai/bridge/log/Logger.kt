package com.kwai.bridge.log

/**
 * Log sink with one method per level, each taking a tag, a message and an optional throwable.
 */
interface Logger {
    fun d(tag: String, msg: String, tr: Throwable?)

    fun e(tag: String, msg: String, tr: Throwable?)

    fun i(tag: String, msg: String, tr: Throwable?)

    fun v(tag: String, msg: String, tr: Throwable?)

    fun w(tag: String, msg: String, tr: Throwable?)
}
