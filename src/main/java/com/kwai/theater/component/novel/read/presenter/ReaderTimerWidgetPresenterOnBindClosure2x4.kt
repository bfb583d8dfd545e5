/*
 * Adapts a Boolean callback into a timer action: each call wraps the flag in
 * OnBindVisibilityTimerAction and hands it to the presenter's readTimer.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kwai.robust.PatchProxy

class ReaderTimerWidgetPresenterOnBindClosure2x4(
    private val presenter: ReaderTimerWidgetPresenter
) : (@JvmSuppressWildcards Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        if (PatchProxy.applyVoidOneRefs(visible, this, ReaderTimerWidgetPresenterOnBindClosure2x4::class.java, "1")) {
            return
        }
        presenter.readTimer(OnBindVisibilityTimerAction(visible, presenter))
    }
}
