/*
 * Applies a hidden-state change to the read timer delegate: true hides and then pauses it, while
 * false shows and resumes it.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class HiddenChangeReadTimerAction(
    private val flag: Boolean,
    private val presenter: ReaderTimerWidgetPresenter,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        if (flag) {
            delegate.hide()
            delegate.pause()
        } else if (!presenter.needHideWidget()) {
            delegate.show()
            delegate.resume(ReadingTimerChangeReason.Other)
            // The text-page animation plays only on a text page that is not the header page.
            if (!presenter.readView.isInHeaderPage() &&
                presenter.readView.isInTextPage()
            ) {
                delegate.showAnimWhenInTextPage()
            }
        }
    }
}
