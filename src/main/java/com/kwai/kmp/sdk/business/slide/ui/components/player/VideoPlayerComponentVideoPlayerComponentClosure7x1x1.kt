/*
 * Listener that maps page life statuses to player control: appearing marks the page active and
 * invokes the caller context's play callback, disappearing marks it inactive, invokes pause and
 * asks the view model to save the play position, and beforeDestroy releases the player.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState

import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus

/**
 * Reacts to page life status changes by toggling activity and driving the player.
 */
class VideoPlayerComponentVideoPlayerComponentClosure7x1x1(
    val viewModel: SlideVideoPlayerViewModel,
    val isActive: MutableState<Boolean>,
    val playerRef: MutableState<KCMPlayer?>
) : (PageLifeStatus) -> Unit {

    override fun invoke(status: PageLifeStatus) {
        when (status) {
            PageLifeStatus.didAppear -> {
                // Set before the callback, so anything reading isActive during play already sees
                // true.
                isActive.value = true
                viewModel.callerContext.play?.invoke()
            }
            PageLifeStatus.didDisappear -> {
                isActive.value = false
                // Both callbacks are nullable, so a missing one is skipped while the other steps
                // still run.
                viewModel.callerContext.pause?.invoke()
                viewModel.notifySavePlayPosition()
            }
            PageLifeStatus.beforeDestroy -> {
                playerRef.value?.release()
            }
            else -> {}
        }
    }
}
