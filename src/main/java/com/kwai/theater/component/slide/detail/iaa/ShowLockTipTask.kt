/*
 * Runs as a deferred task that calls the presenter's showLockTip when the posted delay elapses.
 */
package com.kwai.theater.component.slide.detail.iaa

import com.kwai.theater.framework.core.utils.SafeRunnable

class ShowLockTipTask(private val presenter: PhotoTubeUnlockPresenter) : SafeRunnable() {

    override fun doTask() {
        presenter.showLockTip()
    }

}
