/*
 * Forwards each new SkinType to the reading timer by wrapping it in OnBindSkinTimerAction and
 * passing that to the presenter's readTimer.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.data.SkinType
import com.kwai.robust.PatchProxy

class ReaderTimerWidgetPresenterOnBindClosure2x5(
    private val presenter: ReaderTimerWidgetPresenter
) : (@JvmSuppressWildcards SkinType) -> Unit {
    override fun invoke(type: SkinType) {
        if (PatchProxy.applyVoidOneRefs(type, this, ReaderTimerWidgetPresenterOnBindClosure2x5::class.java, "1")) {
            return
        }
        presenter.readTimer(OnBindSkinTimerAction(type))
    }
}
