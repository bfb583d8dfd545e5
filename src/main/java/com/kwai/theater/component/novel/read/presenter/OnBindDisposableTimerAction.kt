/*
 * Applies an activity lifecycle event to the reading timer through its delegate. On resume it may
 * play the text-page animation and resume the timer, and on pause it pauses the timer. Any other
 * event, including null, does nothing.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.read.OnReadTimerDelegate
import com.trello.rxlifecycle3.android.ActivityEvent

class OnBindDisposableTimerAction(
    private val event: ActivityEvent?,
    private val presenter: ReaderTimerWidgetPresenter,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        // When PatchProxy reports that it handled the call, the method returns before the timer is
        // touched.
        if (PatchProxy.applyVoidOneRefs(delegate, this, OnBindDisposableTimerAction::class.java, "1")) {
            return
        }
        when (event) {
            ActivityEvent.RESUME -> {
                // The animation plays only on a text page that is not the header page.
                if (!presenter.readView.isInHeaderPage() && presenter.readView.isInTextPage()
                ) {
                    delegate.showAnimWhenInTextPage()
                }
                // The presenter's needPause can keep the timer paused even after the activity
                // resumes.
                if (!presenter.needPause()) {
                    delegate.resume(ReadingTimerChangeReason.ActivityResume)
                }
            }

            ActivityEvent.PAUSE -> {
                delegate.pause()
            }

            else -> {}
        }
    }
}
