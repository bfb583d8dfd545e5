/*
 * Turns an activity lifecycle event into calls on the reading timer it is invoked with. On resume
 * it shows the timer animation only when the reader is on a text page and not the header page. It
 * then resumes the timer. On pause it pauses the timer, and any other event, including null, does
 * nothing.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate
import com.trello.rxlifecycle3.android.ActivityEvent

class ReaderTimerActivityEventAction(
    private val event: ActivityEvent?,
    private val presenter: ReaderTimerWidgetPresenter,
) : Function1<OnReadTimerDelegate, Unit> {
    override fun invoke(timer: OnReadTimerDelegate) {
        when (event) {
            ActivityEvent.RESUME -> {
                if (!presenter.readView.isInHeaderPage() && presenter.readView.isInTextPage()) {
                    timer.showAnimWhenInTextPage()
                }
                // Resume is skipped while the presenter's needPause is true, so the timer stays
                // paused after the activity returns.
                if (!presenter.needPause()) {
                    timer.resume(ReadingTimerChangeReason.ActivityResume)
                }
            }
            ActivityEvent.PAUSE -> timer.pause()
            else -> {
            }
        }
    }
}
