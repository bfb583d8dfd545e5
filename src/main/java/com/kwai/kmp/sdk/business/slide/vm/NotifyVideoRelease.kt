/*
 * Tells each listener that the video with this key was released.
 */
package com.kwai.kmp.sdk.business.slide.vm

private suspend fun notifyVideoRelease(
    listeners: List<SlideVideoStateListener>,
    model: SlideVideoPlayerViewModel,
    manifest: String
) {
    listeners.forEach { l ->
        l.onVideoRelease(manifest)
    }
    val ctx = model.callerContext
    // Runs only after every listener has been notified.
    ctx.callbackDestroy()
}
