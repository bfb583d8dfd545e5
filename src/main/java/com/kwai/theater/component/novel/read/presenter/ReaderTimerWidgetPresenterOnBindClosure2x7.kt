/*
 * Turns each Boolean callback value into an OnBindPauseTimerAction and hands it to the presenter's
 * readTimer.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kwai.robust.PatchProxy

class ReaderTimerWidgetPresenterOnBindClosure2x7(
    private val presenter: ReaderTimerWidgetPresenter
) : (@JvmSuppressWildcards Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        if (PatchProxy.applyVoidOneRefs(visible, this, ReaderTimerWidgetPresenterOnBindClosure2x7::class.java, "1")) return
        presenter.readTimer(OnBindPauseTimerAction(visible, presenter))
    }
}
