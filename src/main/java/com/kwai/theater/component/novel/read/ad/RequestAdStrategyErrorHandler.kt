/*
 * Reports a failed ad-strategy request to the performance monitor, sending an empty string when
 * the error has no message.
 */
package com.kwai.theater.component.novel.read.ad

import com.kwai.theater.component.novel.monitor.NovelPerformanceMonitor

/**
 * 接口请求失败处理模块
 */
object RequestAdStrategyErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        NovelPerformanceMonitor.reportDataError(error.message ?: "")
    }
}
