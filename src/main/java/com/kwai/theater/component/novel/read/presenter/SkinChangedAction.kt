/*
 * Forwards a skin change to the reading timer delegate, which applies the given SkinType as its
 * special theme.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

internal class SkinChangedAction(private val type: SkinType) : Function1<OnReadTimerDelegate, Unit> {
    override fun invoke(readTimer: OnReadTimerDelegate) {
        readTimer.applySpecialTheme(type)
    }
}
