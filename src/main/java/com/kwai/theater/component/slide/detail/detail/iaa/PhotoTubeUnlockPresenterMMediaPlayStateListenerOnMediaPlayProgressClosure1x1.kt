/*
 * On playback progress, asks the presenter to show an ad only while neither the tube panel nor the
 * welfare panel is showing. It then always schedules the lock tip 200 ms later on the UI thread.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils

class PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1(private val presenter: PhotoTubeUnlockPresenter) : SafeRunnable() {
    public override fun doTask() {
        if (!presenter.mCallerContext.mHomePageHelper.mTubePanelShowing
            && !presenter.mCallerContext.mHomePageHelper.mWelfarePanelShowing
        ) {
            presenter.showAdIfNeeded()
        }
        Utils.runOnUiThreadDelay(LockTipTask(presenter), 200L)
    }
}
