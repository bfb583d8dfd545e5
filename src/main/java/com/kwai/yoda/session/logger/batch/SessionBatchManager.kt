package com.kwai.yoda.session.logger.batch

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The batch events of one session that wait to be reported. An event keeps the trigger it was
 * added with unless it names its own.
 */
class SessionBatchManager {

    companion object {
        /** The queued events that make a batch worth reporting at once. */
        const val BATCH_COUNT_THRESHOLD = 20

        /** Bridge commands whose params and response are never put into a report. */
        @JvmField
        val bridgeReportParamsBlackList: MutableSet<String> = CopyOnWriteArraySet()
    }

    private val pendingEvents = ConcurrentLinkedQueue<HybridBatchDataItem>()

    val isCountEnough: Boolean
        get() = pendingEvents.size >= BATCH_COUNT_THRESHOLD

    fun addBatchEvent(item: HybridBatchDataItem, triggerType: String) {
        if (item.eventTriggerSource.isNullOrEmpty()) {
            item.eventTriggerSource = triggerType
        }
        pendingEvents.add(item)
    }

    fun addBatchEventList(items: List<HybridBatchDataItem>, triggerType: String) {
        items.forEach { addBatchEvent(it, triggerType) }
    }

    /** Takes every queued event out, oldest first. */
    fun drainBatchEvents(): List<HybridBatchDataItem> {
        val events = mutableListOf<HybridBatchDataItem>()
        while (true) {
            events.add(pendingEvents.poll() ?: break)
        }
        return events
    }
}
