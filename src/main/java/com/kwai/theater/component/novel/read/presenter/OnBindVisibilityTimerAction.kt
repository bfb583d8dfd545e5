/*
 * Reacts to a visibility flag for the reading timer widget. True hides and pauses the timer, while
 * false shows and resumes it and may play the text-page animation.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class OnBindVisibilityTimerAction(
    private val visible: Boolean,
    private val presenter: ReaderTimerWidgetPresenter,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, OnBindVisibilityTimerAction::class.java, "1")) {
            return
        }
        if (visible) {
            delegate.hide()
            delegate.pause()
        } else {
            // If the presenter says the widget must stay hidden, nothing is shown or resumed.
            if (presenter.needHideWidget()) return

            delegate.show()
            delegate.resume(ReadingTimerChangeReason.Other)
            // The animation runs after the resume, and only on a text page outside the header.
            if (!presenter.readView.isInHeaderPage() && presenter.readView.isInTextPage()) {
                delegate.showAnimWhenInTextPage()
            }
        }
    }
}
