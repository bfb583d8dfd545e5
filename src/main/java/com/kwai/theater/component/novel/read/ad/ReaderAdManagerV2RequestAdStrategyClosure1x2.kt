/*
 * Reports a failed strategy request to NovelMonitor with the error's message, or an empty string
 * when it has none.
 */
package com.kwai.theater.component.novel.read.ad

import com.kwai.theater.component.novel.monitor.NovelMonitor

object ReaderAdManagerV2RequestAdStrategyClosure1x2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        NovelMonitor.reportNovelStrategyRequestFailed(e.message ?: "")
    }

}
