/*
 * Suspend closure that forwards one player info event to each listener, in list order.
 */
package com.kwai.kmp.sdk.business.slide.vm

import kotlinx.coroutines.CoroutineScope

/**
 * 通知各监听器播放过程 info 回调
 */
class SlideVideoPlayerViewModelNotifyOnInfoClosure(
    private val listeners: List<SlideVideoStateListener>,
    private val what: Int,
    private val extra: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is never read.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in listeners) {
            listener.onInfo(what, extra)
        }
    }
}
