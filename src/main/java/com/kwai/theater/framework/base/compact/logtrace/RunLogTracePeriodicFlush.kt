/*
 * Each second, saves RunLogTrace's trace data to file when tracing has started, data exists and it
 * is flagged as new.
 */
package com.kwai.theater.framework.base.compact.logtrace

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.periodicFlush() {
    while (true) {
        delay(1000L) // 每 1 秒检查一次

        if (RunLogTrace.hasNewData && RunLogTrace.isStarted && RunLogTrace.traceData.isNotEmpty()) {
            // Reset before saving, so a flag set again while saveToFile runs survives to the next
            // pass.
            RunLogTrace.hasNewData = false
            RunLogTrace.saveToFile()
        }
    }
}
