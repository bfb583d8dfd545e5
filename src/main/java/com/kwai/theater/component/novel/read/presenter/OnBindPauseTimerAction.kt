/*
 * Switches the reading timer from a flag. True shows and pauses it. False resumes it with reason
 * ExitAutoRead, unless the presenter's needPause says it should stay paused.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class OnBindPauseTimerAction(
    private val visible: Boolean,
    private val presenter: ReaderTimerWidgetPresenter,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, OnBindPauseTimerAction::class.java, "1")) return
        if (visible) {
            delegate.show()
            delegate.pause()
        } else {
            if (presenter.needPause()) return
            delegate.resume(ReadingTimerChangeReason.ExitAutoRead)
        }
    }
}
