/*
 * Passes a player info event's two codes to each listener in order.
 */
package com.kwai.kmp.sdk.business.slide.vm

private suspend fun notifyOnInfo(
    listeners: List<SlideVideoStateListener>,
    what: Int,
    extra: Int
) {
    listeners.forEach { listener ->
        listener.onInfo(what, extra)
    }
}
