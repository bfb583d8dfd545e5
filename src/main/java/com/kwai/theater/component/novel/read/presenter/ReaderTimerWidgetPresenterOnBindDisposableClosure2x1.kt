/*
 * Receives activity lifecycle events, which may be null. It forwards each one to the reading timer
 * by wrapping it in OnBindDisposableTimerAction and passing it to the presenter's readTimer.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kwai.robust.PatchProxy
import com.trello.rxlifecycle3.android.ActivityEvent

class ReaderTimerWidgetPresenterOnBindDisposableClosure2x1(
    private val presenter: ReaderTimerWidgetPresenter
) : (@JvmSuppressWildcards ActivityEvent?) -> Unit {
    override fun invoke(event: ActivityEvent?) {
        if (PatchProxy.applyVoidOneRefs(event, this, ReaderTimerWidgetPresenterOnBindDisposableClosure2x1::class.java, "1")) {
            return
        }
        presenter.readTimer(OnBindDisposableTimerAction(event, presenter))
    }
}
