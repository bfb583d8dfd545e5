/*
 * Starts or stops the reading timer widget from a flag. True pauses the timer and then hides it.
 * False shows and resumes it with reason Other, unless the presenter's needHideWidget keeps it
 * hidden.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class ReaderTimerWidgetPresenterTryStartWidgetClosure(
    private val visible: Boolean,
    private val presenter: ReaderTimerWidgetPresenter,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, ReaderTimerWidgetPresenterTryStartWidgetClosure::class.java, "1")) {
            return
        }
        if (visible) {
            delegate.pause()
            delegate.hide()
        } else {
            // This early return leaves both the widget and the timer exactly as they were.
            if (presenter.needHideWidget()) return
            delegate.show()
            delegate.resume(ReadingTimerChangeReason.Other)
        }
    }
}
