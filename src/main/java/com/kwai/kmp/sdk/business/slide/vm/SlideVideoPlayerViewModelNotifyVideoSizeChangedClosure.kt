/*
 * Suspend closure that passes one new video width and height to each listener in list order.
 */
package com.kwai.kmp.sdk.business.slide.vm

import kotlinx.coroutines.CoroutineScope

/**
 * 通知各监听器视频尺寸变化
 */
class SlideVideoPlayerViewModelNotifyVideoSizeChangedClosure(
    private val listeners: List<SlideVideoStateListener>,
    private val width: Int,
    private val height: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in listeners) {
            // Width and height are forwarded raw, with no zero check.
            listener.onVideoSizeChanged(width, height)
        }
    }
}
