/*
 * Adapts the commercial logger's LocalLogHelper interface onto the app's Logger, so its local
 * output goes through the same log calls. Every overload forwards only the tag and the content
 * string. The vararg arguments are never applied to the content. A throwable is passed on only as
 * its message, and only in the tag-and-throwable overload.
 */
package com.kwai.theater.framework.core.commercial

import com.kwai.adclient.kscommerciallogger.abs.LocalLogHelper
import com.kwai.theater.core.log.Logger

class KCLogReporterCompanionInitKSCommercialLoggerClosure : LocalLogHelper {
    override fun d(tag: String, content: String, vararg args: Any) {
        Logger.d(tag, content)
    }

    override fun e(tag: String, content: String, vararg args: Any) {
        Logger.e(tag, content)
    }

    override fun i(tag: String, content: String, vararg args: Any) {
        Logger.i(tag, content)
    }

    /**
     * Verbose calls with varargs are logged at debug level, while the throwable variant below logs
     * at verbose level.
     */
    override fun v(tag: String, content: String, vararg args: Any) {
        Logger.d(tag, content)
    }

    override fun w(tag: String, content: String, vararg args: Any) {
        Logger.w(tag, content)
    }

    override fun d(tag: String, content: String, throwable: Throwable) {
        Logger.d(tag, content)
    }

    override fun e(tag: String, content: String, throwable: Throwable) {
        Logger.e(tag, content)
    }

    override fun i(tag: String, content: String, throwable: Throwable) {
        Logger.i(tag, content)
    }

    override fun v(tag: String, content: String, throwable: Throwable) {
        Logger.v(tag, content)
    }

    override fun w(tag: String, content: String, throwable: Throwable) {
        Logger.w(tag, content)
    }

    /**
     * There is no content string here, so the throwable's message is logged as the text, without
     * its stack trace.
     */
    override fun e(tag: String, throwable: Throwable, vararg arguments: Any) {
        Logger.e(tag, throwable.message)
    }
}
