/*
 * Adapts the LoggerService interface to Logger2 by forwarding each tag and message unchanged to
 * the matching level: d to debug, e to error, i to info and w to warn. Nothing is filtered or
 * formatted on the way.
 */
package com.kwai.theater.component.kmp.log

import com.kwai.kmp.sdk.service.logger.LoggerService
import com.kwai.theater.core.log.Logger2

class LoggerAdapter : LoggerService {
    override fun d(
        tag: String,
        msg: String,
    ) {
        Logger2.debug(tag, msg)
    }

    override fun e(
        tag: String,
        msg: String,
    ) {
        Logger2.error(tag, msg)
    }

    override fun i(
        tag: String,
        msg: String,
    ) {
        Logger2.info(tag, msg)
    }

    override fun w(
        tag: String,
        msg: String,
    ) {
        Logger2.warn(tag, msg)
    }
}
