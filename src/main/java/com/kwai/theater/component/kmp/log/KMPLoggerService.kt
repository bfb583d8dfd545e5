/*
 * Implements the KMP SDK's logger interface by passing each of the five levels, verbose through
 * error, unchanged to the app's Logger with the same tag and message.
 */
package com.kwai.theater.component.kmp.log

import com.kwai.kmp.sdk.service.logger.ILoggerService
import com.kwai.theater.core.log.Logger

class KMPLoggerService : ILoggerService {
    override fun v(tag: String, msg: String) {
        Logger.v(tag, msg)
    }

    override fun d(tag: String, msg: String) {
        Logger.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Logger.i(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Logger.w(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Logger.e(tag, msg)
    }
}
