/*
 * Captures a skin type in a reusable function that, when given a read-timer delegate, applies that
 * skin as its special theme.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

internal class ReaderTimerWidgetPresenterOnBindClosure2x5x1(val type: SkinType) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) = delegate.run {
        applySpecialTheme(type)
    }
}
