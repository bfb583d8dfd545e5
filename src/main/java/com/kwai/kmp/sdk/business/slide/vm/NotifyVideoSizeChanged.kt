/*
 * Passes the new video width and height to each listener in order.
 */
package com.kwai.kmp.sdk.business.slide.vm

private suspend fun notifyVideoSizeChanged(
    listeners: List<SlideVideoStateListener>,
    width: Int,
    height: Int
) {
    listeners.forEach { l ->
        l.onVideoSizeChanged(width, height)
    }
}
