/*
 * Passes the chosen SkinType to the timer delegate so that it applies a special theme, unless
 * PatchProxy handles the call first.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.data.SkinType
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class OnBindSkinTimerAction(
    private val type: SkinType,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        if (PatchProxy.applyVoidOneRefs(delegate, this, OnBindSkinTimerAction::class.java, "1")) {
            return
        }
        delegate.applySpecialTheme(type)
    }
}
