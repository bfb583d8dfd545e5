package com.kwai.theater.component.model.conan

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.performance.monitor.base.Logger

/**
 * Performance-monitor logger that forwards only exception events; b and c are no-ops.
 */
class ConanExceptionLogger : Logger {
    // Only exception events are reported; the other callbacks are ignored.
    override fun b(key: String, extraInfo: String?, isSucceed: Boolean) {
    }

    override fun c(key: String, status: String?, isSucceed: Boolean) {
    }

    /**
     * Each call becomes one exception event carrying message and type unchanged, forwarded to
     * ConanReporter.
     */
    override fun a(
        message: String,
        type: Int,
    ) {
        val exceptionEvent = ClientEvent.ExceptionEvent()
        exceptionEvent.message = message
        exceptionEvent.type = type
        ConanReporter.reportException(exceptionEvent)
    }
}
