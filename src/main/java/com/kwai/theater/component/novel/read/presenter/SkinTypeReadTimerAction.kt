/*
 * Passes the skin type straight to the delegate's applySpecialTheme without consulting the
 * presenter, so no visibility or pause state gates it.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

class SkinTypeReadTimerAction(
    private val skinType: SkinType,
) : (OnReadTimerDelegate) -> Unit {
    override fun invoke(delegate: OnReadTimerDelegate) {
        delegate.applySpecialTheme(
            skinType,
        )
    }
}
