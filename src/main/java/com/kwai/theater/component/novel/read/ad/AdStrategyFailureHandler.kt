/*
 * Reports a failed ad strategy request to NovelMonitor, sending an empty message when there is
 * none.
 */
package com.kwai.theater.component.novel.read.ad

import com.kwai.theater.component.novel.monitor.NovelMonitor

object AdStrategyFailureHandler : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        NovelMonitor.reportNovelStrategyRequestFailed(it.message ?: "")
    }
}
