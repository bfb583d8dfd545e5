/*
 * Starts or stops the timer widget from a flag. True pauses and then hides it, and false shows and
 * resumes it with reason Other unless the presenter's needHideWidget is true.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class TryStartWidgetReadTimerAction(
    private val flag: Boolean,
    private val presenter: ReaderTimerWidgetPresenter,
) :
    (OnReadTimerDelegate) -> Unit {

    override fun invoke(delegate: OnReadTimerDelegate) {
        if (flag) {
            delegate.pause()
            delegate.hide()
        } else if (!presenter.needHideWidget()) {
            delegate.show()
            delegate.resume(ReadingTimerChangeReason.Other)
        }
    }
}
