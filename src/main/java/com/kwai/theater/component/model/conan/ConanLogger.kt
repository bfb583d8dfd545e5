package com.kwai.theater.component.model.conan

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.performance.monitor.base.Logger

class ConanLogger : Logger {
    /**
     * Calls to b and c are dropped.
     */
    override fun b(key: String, value: String?, throwable: Boolean) {
    }

    override fun c(key: String, value: String?, throwable: Boolean) {
    }

    /**
     * Only a forwards anything, as an exception event with type widened to Long.
     */
    override fun a(message: String, type: Int) {
        val exceptionEvent = ClientEvent.ExceptionEvent()
        exceptionEvent.message = message
        exceptionEvent.type = type.toLong()
        ConanReporter.reportException(exceptionEvent)
    }
}
