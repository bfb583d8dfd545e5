package com.kwai.middleware.azeroth.logcat

/**
 * A debug log of the middleware or of one SDK; the forms without a tag use [defaultTag] (so
 * e(text, throwable) logs text as the message under the default tag).
 */
interface IKwaiLogcat {
    val defaultTag: String

    fun v(tag: String, msg: String?)

    fun d(tag: String, msg: String?)

    fun i(tag: String, msg: String?)

    fun w(tag: String, msg: String?)

    fun e(tag: String, msg: String?)

    fun e(tag: String, msg: String?, tr: Throwable?)

    fun d(msg: String?) = d(defaultTag, msg)

    fun e(msg: String?, tr: Throwable?) = e(defaultTag, msg, tr)

    fun e(tr: Throwable) = e(defaultTag, tr.message, tr)
}
