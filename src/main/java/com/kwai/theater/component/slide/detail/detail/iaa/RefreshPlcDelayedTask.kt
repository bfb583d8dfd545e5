/*
 * Runs the presenter's lock-tip trigger; RefreshPlcTask schedules it on the UI thread after a
 * delay of 200.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import com.kwai.theater.framework.core.utils.TaskRunnable

internal class RefreshPlcDelayedTask(private val presenter: TubeUnlockPresenter) : TaskRunnable() {
    override fun doTask() {
        presenter.triggerShowLockTip()
    }
}
