/*
 * Adapts the performance monitor's Logger to Conan reporting: only plain exception events are
 * forwarded, wrapped as a ClientEvent.ExceptionEvent and logged as a crash event. Custom, stat and
 * safe-mode exception calls have empty bodies.
 */
package com.kwai.theater.component.model.conan

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.performance.monitor.base.Logger

class PerformanceMonitorLogger : Logger {

    override fun addExceptionEvent(message: String, type: Int) {
        val exceptionEvent = ClientEvent.ExceptionEvent()
        exceptionEvent.message = message
        // The event's type field is a Long, so the Int is widened.
        exceptionEvent.type = type.toLong()
        ConanLogReporter.logCrashEvent(exceptionEvent)
    }

    override fun addCustomEvent(key: String, value: String?, isImmediately: Boolean) {

    }

    override fun addCustomStatEvent(key: String, value: String?, isImmediately: Boolean) {

    }

    override fun addExceptionEventOnSafeMode(message: String, type: Int) {

    }

    override fun addBatchExceptionEventOnSafeMode(
        exceptionMessages: Map<Int, List<String>>
    ) {

    }
}
