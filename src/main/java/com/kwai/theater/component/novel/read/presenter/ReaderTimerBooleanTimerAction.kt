/*
 * Applies an auto-read change to the reading timer it is invoked with. Turning auto-read on shows
 * and pauses the timer. Turning it off resumes the timer, unless the presenter's needPause keeps
 * it paused.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class ReaderTimerBooleanTimerAction(
    private val isAutoRead: Boolean,
    private val presenter: ReaderTimerWidgetPresenter,
) : Function1<OnReadTimerDelegate, Unit> {
    override fun invoke(timer: OnReadTimerDelegate) {
        when {
            isAutoRead -> {
                timer.show()
                timer.pause()
            }
            !presenter.needPause() -> timer.resume(ReadingTimerChangeReason.ExitAutoRead)
        }
    }
}
