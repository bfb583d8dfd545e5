package com.kwai.theater.component.model.conan

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.performance.monitor.base.Logger

class ConanLogger : Logger {
    /**
     * Custom and stat events are dropped.
     */
    override fun addCustomEvent(key: String, value: String?, isImmediately: Boolean) {
    }

    override fun addCustomStatEvent(key: String, value: String?, isImmediately: Boolean) {
    }

    /**
     * Only addExceptionEvent forwards anything, as an exception event with type widened to Long.
     */
    override fun addExceptionEvent(message: String, type: Int) {
        val exceptionEvent = ClientEvent.ExceptionEvent()
        exceptionEvent.message = message
        exceptionEvent.type = type.toLong()
        ConanReporter.reportException(exceptionEvent)
    }
}
