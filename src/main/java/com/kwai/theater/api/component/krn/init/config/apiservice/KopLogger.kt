/*
 * Routes KOP logging to Logger2 with tag, message and throwable unchanged. Only error uses
 * Logger2.error; info, warn and verbose all go to Logger2.info, so warnings and verbose output
 * share the info level.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import com.kwai.kop.services.LogService
import com.kwai.theater.api.core.util.Logger2

class KopLogger : LogService {
    override fun info(tag: String, msg: String, throwable: Throwable?) {
        Logger2.info(tag, msg, throwable)
    }

    override fun warn(tag: String, msg: String, throwable: Throwable?) {
        Logger2.info(tag, msg, throwable)
    }

    override fun error(tag: String, msg: String, throwable: Throwable?) {
        Logger2.error(tag, msg, throwable)
    }

    override fun verbose(tag: String, msg: String, throwable: Throwable?) {
        Logger2.info(tag, msg, throwable)
    }
}
