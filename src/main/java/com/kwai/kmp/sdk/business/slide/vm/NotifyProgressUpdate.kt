/*
 * Reports current position and total duration, in milliseconds, to each listener in list order.
 */
package com.kwai.kmp.sdk.business.slide.vm

private suspend fun notifyProgressUpdate(
    listeners: List<SlideVideoStateListener>,
    currentMs: Long,
    durationMs: Long
) {
    listeners.forEach { listener ->
        listener.onProgress(currentMs, durationMs)
    }
}
