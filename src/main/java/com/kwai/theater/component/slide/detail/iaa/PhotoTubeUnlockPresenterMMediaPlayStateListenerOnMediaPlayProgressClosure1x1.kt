/*
 * On a play-progress tick, asks the presenter to show an ad unless the tube panel is showing. It
 * then always schedules ShowLockTipTask on the UI thread after a delay of 200.
 */
package com.kwai.theater.component.slide.detail.iaa

import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils

class PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1(private val presenter: PhotoTubeUnlockPresenter) : SafeRunnable() {
    override fun doTask() {
        if (!presenter.mCallerContext.mHomePageHelper.mTubePanelShowing) {
            presenter.showAdIfNeeded()
        }

        Utils.runOnUiThreadDelay(ShowLockTipTask(presenter), 200)
    }

}
