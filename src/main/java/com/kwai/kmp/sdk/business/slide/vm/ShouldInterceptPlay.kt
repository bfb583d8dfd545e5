/*
 * Sets the flag when any context listener asks to intercept playback.
 */
package com.kwai.kmp.sdk.business.slide.vm

import kotlin.jvm.internal.Ref

private suspend fun shouldInterceptPlay(
    model: SlideVideoPlayerViewModel,
    shouldIntercept: Ref.BooleanRef
) {
    val context = model.callerContext

    val listeners = context.videoStateListeners
    // Every listener is queried, even after a match, and the flag is never reset to false.
    listeners.forEach { listener ->
        if (listener.shouldIntercept()) {
            shouldIntercept.element = true
        }
    }
}
