/*
 * Suspend closure that asks the view model's listeners, read when it runs, whether to intercept
 * playback, and records any yes in the shared reference.
 */
package com.kwai.kmp.sdk.business.slide.vm

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * 询问各监听器是否拦截播放请求，任一拦截即置为 true
 */
class SlideVideoPlayerViewModelShouldInterceptPlayClosure1x1(
    private val viewModel: SlideVideoPlayerViewModel,
    private val shouldIntercept: AtomicReference<Boolean?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in viewModel.callerContext.videoStateListeners) {
            if (listener.shouldIntercept()) {
                // Writes only true and never breaks, so all listeners are still asked; otherwise
                // the prior value stays.
                shouldIntercept.set(true)
            }
        }
    }
}
