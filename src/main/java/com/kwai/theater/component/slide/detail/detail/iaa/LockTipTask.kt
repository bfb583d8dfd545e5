/*
 * Calls the presenter's showLockTip when run; scheduled 200 ms after a playback progress callback.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import com.kwai.theater.framework.core.utils.SafeRunnable

class LockTipTask(private val presenter: PhotoTubeUnlockPresenter) : SafeRunnable() {
    public override fun doTask() {
        presenter.showLockTip()
    }
}
