/*
 * Drives the read timer from activity lifecycle events. On resume it may replay the text-page
 * animation and restart timing, and on pause it stops timing. Any other event, including null,
 * does nothing.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate
import com.trello.rxlifecycle3.android.ActivityEvent

class LifecycleEventReadTimerAction(
    private val event: ActivityEvent?,
    private val presenter: ReaderTimerWidgetPresenter,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        when (event) {
            ActivityEvent.RESUME -> {
                // The animation check runs before the needPause check and does not depend on it,
                // so the animation can play even while the timer stays paused.
                if (!presenter.readView.isInHeaderPage() &&
                    presenter.readView.isInTextPage()
                ) {
                    delegate.showAnimWhenInTextPage()
                }
                if (!presenter.needPause()) {
                    delegate.resume(
                        ReadingTimerChangeReason.ActivityResume,
                    )
                }
            }

            // Pausing here has no condition, and visibility is left unchanged.
            ActivityEvent.PAUSE -> {
                delegate.pause()
            }

            else -> {}
        }
    }
}
