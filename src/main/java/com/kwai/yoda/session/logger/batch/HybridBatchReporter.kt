package com.kwai.yoda.session.logger.batch

import com.kwai.yoda.kernel.debug.YodaLogcat
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.session.logger.Reporter

/**
 * Reports a session's queued batch events as one hybrid custom batch event of its page.
 */
class HybridBatchReporter : Reporter() {

    companion object {
        private const val TAG = "HybridBatchReporter"

        @JvmStatic
        fun reportBatchMessage(message: SessionBatchMessage?) {
            val logger = message?.sessionLogger ?: return
            val events = logger.sessionBatchManager.drainBatchEvents()
            if (events.isEmpty()) {
                YodaLogcat.i(TAG, "--- reportBatchMessage, nothing queued, triggerFrom:${message.triggerFrom}")
                return
            }
            val event = logger.hybridCustomBatchEvent
            event.urlPackage = logger.hybridLoadStatEvent.urlPackage
            event.referUrlPackage = logger.hybridLoadStatEvent.referUrlPackage
            event.eventTriggerSource = events.first().eventTriggerSource ?: "NATIVE"
            event.data = GsonHelper.toJson(events)
            YodaLogcat.i(TAG, "--- reportBatchMessage, ${events.size} events, triggerFrom:${message.triggerFrom}, " +
                    "triggerEventName:${message.triggerEventName}, sessionId:${logger.sessionId}")
            reportHybridEvent(event, LogSDKName.YODA_SDK, LogType.HYBRID_CUSTOM_BATCH_EVENT)
        }
    }
}
