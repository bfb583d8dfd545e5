/*
 * Wraps the presenter's tryStartWidget as a function reference that takes one Boolean. Unless
 * PatchProxy handles the call, invoke casts the stored receiver back to ReaderTimerWidgetPresenter
 * and passes the flag straight through.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kwai.robust.PatchProxy
import kotlin.jvm.internal.FunctionReferenceImpl

class ReaderTimerWidgetPresenterOnBindClosure2x6(presenter: Any?) :
    (@JvmSuppressWildcards Boolean) -> Unit,
    FunctionReferenceImpl(1, presenter, ReaderTimerWidgetPresenter::class.java, "tryStartWidget", "tryStartWidget(Z)V", 0) {
    override fun invoke(hidden: Boolean) {
        if (PatchProxy.applyVoidBoolean(ReaderTimerWidgetPresenterOnBindClosure2x6::class.java, "1", this, hidden)) {
            return
        }
        (this.receiver as ReaderTimerWidgetPresenter).tryStartWidget(hidden)
    }
}
