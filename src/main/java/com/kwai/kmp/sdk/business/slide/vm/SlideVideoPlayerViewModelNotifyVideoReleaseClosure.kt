/*
 * Suspend closure that notifies each listener of a release for the given manifest, then destroys
 * the caller context's callbacks.
 */
package com.kwai.kmp.sdk.business.slide.vm

import kotlinx.coroutines.CoroutineScope

/**
 * 通知各监听器播放释放
 */
class SlideVideoPlayerViewModelNotifyVideoReleaseClosure(
    private val listeners: List<SlideVideoStateListener>,
    private val viewModel: SlideVideoPlayerViewModel,
    private val manifest: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (listener in listeners) {
            listener.onVideoRelease(manifest)
        }
        // 取消注册
        viewModel.callerContext.callbackDestroy()
    }
}
