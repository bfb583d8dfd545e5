/*
 * Fragment lifecycle callback that keeps a danmaku manager's paused flag and playback in step with
 * the host fragment; events other than RESUME and PAUSE are ignored.
 */
package com.kwai.theater.component.slide.detail.danmaku.lifecycle

import com.trello.rxlifecycle3.android.FragmentEvent

internal class DanmakuLifecycleManagerAddLifecycleListenerClosure(private val manager: DanmakuLifecycleManager) :
    (FragmentEvent) -> Unit {
    override fun invoke(event: FragmentEvent) {
        if (event === FragmentEvent.RESUME) {
            manager.paused = false
            // The paused flag is cleared on every resume, but the controller is resumed only while
            // the manager is not yet initialized.
            if (!manager.initialized) {
                manager.engine.playController.resume()
            }
        }
        if (event === FragmentEvent.PAUSE) {
            manager.paused = true
            manager.engine.playController.pause()
        }
    }
}
