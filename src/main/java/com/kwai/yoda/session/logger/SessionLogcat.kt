/*
 * Thin facade that forwards each log level, including the throwable variant of e, straight to
 * YodaLogcat with the tag and message unchanged.
 */
package com.kwai.yoda.session.logger

import com.kwai.yoda.kernel.debug.YodaLogcat

object SessionLogcat {

    fun v(tag: String, msg: String?) {
        YodaLogcat.v(tag, msg)
    }

    fun d(tag: String, msg: String?) {
        YodaLogcat.d(tag, msg)
    }

    fun i(tag: String, msg: String?) {
        YodaLogcat.i(tag, msg)
    }

    fun w(tag: String, msg: String?) {
        YodaLogcat.w(tag, msg)
    }

    fun e(tag: String, msg: String?) {
        YodaLogcat.e(tag, msg)
    }

    fun e(tag: String, t: Throwable?) {
        YodaLogcat.e(tag, t)
    }
}
