/*
 * Maps page lifecycle events onto the player: appear activates the page and fires the play
 * callback, disappear deactivates it, fires pause and saves the position, and beforeDestroy
 * releases the player.
 */
package com.kwai.kmp.sdk.business.slide.ui.components.player

import androidx.compose.runtime.MutableState
import com.kwai.kcmp.core.views.kcmp.player.KCMPlayer
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerCallerContext
import com.kwai.kmp.sdk.business.slide.vm.SlideVideoPlayerViewModel
import com.kwai.kmp.sdk.kcmp.mvvm.PageLifeStatus

class VideoPlayerLifeStatusListener(
    private val viewModel: SlideVideoPlayerViewModel,
    private val isActive: MutableState<Boolean>,
    private val playerRef: MutableState<KCMPlayer?>,
) : (PageLifeStatus) -> Unit {
    override fun invoke(p1: PageLifeStatus) {
        when (p1) {
            PageLifeStatus.didAppear -> {
                // Set before the play callback so any isActive checks it may reach see the page as
                // active.
                isActive.value = true
                (viewModel.callerContext as SlideVideoPlayerCallerContext).play?.invoke()
            }

            PageLifeStatus.didDisappear -> {
                // Cleared first so the active-gated helpers ignore play and seek until the page
                // reappears.
                isActive.value = false
                (viewModel.callerContext as SlideVideoPlayerCallerContext).pause?.invoke()
                viewModel.notifySavePlayPosition()
            }

            PageLifeStatus.beforeDestroy -> {
                playerRef.value?.release()
            }

            else -> {

            }
        }
    }
}
