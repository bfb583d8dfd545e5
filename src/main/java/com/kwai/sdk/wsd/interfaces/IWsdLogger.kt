/*
 * Logging contract whose three tagged methods are the only ones an implementer must write, because
 * every shorter overload forwards to them.
 */
package com.kwai.sdk.wsd.interfaces

interface IWsdLogger {
    fun e(tag: String?, msg: String, tr: Throwable?)

    fun i(tag: String?, msg: String, tr: Throwable?)

    fun w(tag: String?, msg: String, tr: Throwable?)

    /**
     * Every shorter overload passes a null tag, and passes a null throwable when it takes none, so
     * the three core methods must accept both nulls.
     */
    fun e(msg: String) {
        e(null, msg, null)
    }

    fun e(msg: String, throwable: Throwable?) {
        e(null, msg, throwable)
    }

    fun i(msg: String) {
        i(null, msg, null)
    }

    fun i(msg: String, throwable: Throwable?) {
        i(null, msg, throwable)
    }

    fun w(msg: String) {
        w(null, msg, null)
    }

    fun w(msg: String, throwable: Throwable?) {
        w(null, msg, throwable)
    }
}
