/*
 * Suspend closure that reports one playback position and total duration, both in milliseconds, to
 * each listener in list order.
 */
package com.kwai.kmp.sdk.business.slide.vm

import kotlinx.coroutines.CoroutineScope

/**
 * 通知各监听器进度更新
 */
class SlideVideoPlayerViewModelNotifyProgressUpdateClosure(
    private val listeners: List<SlideVideoStateListener>,
    private val currentMs: Long,
    private val durationMs: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in listeners) {
            // Both values pass through as given, with no range check.
            listener.onProgress(currentMs, durationMs)
        }
    }
}
