/*
 * Reacts to a pause flag. True keeps the widget visible but paused, and false resumes it with the
 * ExitAutoRead reason only when the presenter's needPause is false.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class PauseChangeReadTimerAction(
    private val flag: Boolean,
    private val presenter: ReaderTimerWidgetPresenter,
) :
    (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        if (flag) {
            delegate.show()
            delegate.pause()
        } else if (!presenter.needPause()) {
            delegate.resume(ReadingTimerChangeReason.ExitAutoRead)
        }
    }
}
