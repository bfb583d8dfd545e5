package com.kwai.theater.component.model.conan

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.performance.monitor.base.Logger

/**
 * Performance-monitor logger that forwards only exception events; custom and stat events are no-ops.
 */
class ConanExceptionLogger : Logger {
    // Only exception events are reported; the other callbacks are ignored.
    override fun addCustomEvent(key: String, extraInfo: String?, isSucceed: Boolean) {
    }

    override fun addCustomStatEvent(key: String, status: String?, isSucceed: Boolean) {
    }

    /**
     * Each call becomes one exception event carrying message and type (widened to the event's long field), forwarded to
     * ConanReporter.
     */
    override fun addExceptionEvent(
        message: String,
        type: Int,
    ) {
        val exceptionEvent = ClientEvent.ExceptionEvent()
        exceptionEvent.message = message
        exceptionEvent.type = type.toLong()
        ConanReporter.reportException(exceptionEvent)
    }
}
