/*
 * Triggers the presenter's unlock ad, then queues the lock-tip refresh.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.utility.ThreadUtils

internal class RefreshPlcTask(private val presenter: TubeUnlockPresenter) : TaskRunnable() {
    override fun doTask() {
        // Skipped while the caller context is paused or released.
        if (!presenter.getCallerContext().status.isPaused && !presenter.getCallerContext().status.isReleased) {
            presenter.triggerShowUnlockAd()
        }
        // Runs whether or not the ad was triggered, so the lock tip is refreshed after a delay of
        // 200.
        ThreadUtils.runOnUiThreadDelay(RefreshPlcDelayedTask(presenter), 200)
    }
}
