/*
 * When the give-coin animation is cancelled, stops and hides mGiveCoinLayout, resets its offset
 * and alpha, then calls handleScaleAnim on it.
 */
package com.kwai.theater.component.welfare.floatView

import android.view.View
import com.kwai.theater.framework.core.utils.SafeRunnable

class WelfareCoinTaskFloatViewHandleGiveCoinAnimOnAnimationCancelClosure2x1(private val view: WelfareCoinTaskFloatView) : SafeRunnable() {
    override fun doTask() {
        view.mGiveCoinLayout?.clearAnimation()
        view.mGiveCoinLayout?.visibility = View.GONE
        view.mGiveCoinLayout?.translationY = 0f
        view.mGiveCoinLayout?.alpha = 0f
        // Unlike the safe calls above, the !! needs mGiveCoinLayout to be non-null here.
        view.handleScaleAnim(view.mGiveCoinLayout!!, 1f, 0.7f, 50)
    }
}
