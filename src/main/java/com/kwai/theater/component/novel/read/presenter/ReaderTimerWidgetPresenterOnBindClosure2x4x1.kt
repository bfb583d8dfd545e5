/*
 * Toggles the reading timer it is given. If the flag captured at construction is true, it hides
 * and pauses the timer. Otherwise, unless the presenter asks to keep the timer hidden, it shows
 * and resumes it.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

internal class ReaderTimerWidgetPresenterOnBindClosure2x4x1(
    private val isShowing: Boolean,
    private val presenter: ReaderTimerWidgetPresenter
) : (OnReadTimerDelegate) -> Unit {

    override fun invoke(readTimer: OnReadTimerDelegate) {
        if (isShowing) {
            readTimer.hide()
            readTimer.pause()
        } else if (!presenter.shouldHideTimer()) {
            readTimer.show()
            readTimer.resumeTimer(ReadingTimerChangeReason.Other)
            // The animation plays only on a text page that is not the header page.
            if (!presenter.currentReadView().isInHeaderPage() &&
                presenter.currentReadView().isInTextPage()
            ) {
                readTimer.showAnimWhenInTextPage()
            }
        }
    }
}
