/*
 * Leveled logging taking a tag, message and optional throwable for verbose, info, warn and error.
 */
package com.kwai.kop.services

/**
 * 日志，通过这个接口能够打印或收集一些信息，方便debug
 */
interface KopLogger {

    fun v(tag: String, msg: String, e: Throwable? = null)

    fun i(tag: String, msg: String, e: Throwable? = null)

    fun w(tag: String, msg: String, e: Throwable? = null)

    fun e(tag: String, msg: String, e: Throwable? = null)

    /**
     * Warning shorthand that always uses the tag Kop.
     */
    fun w(msg: String, e: Throwable?) {
        w("Kop", msg, e)
    }
}
