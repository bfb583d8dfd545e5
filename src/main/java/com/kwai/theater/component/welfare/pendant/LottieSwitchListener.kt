/*
 * When the switch animation ends, this listener hides the boost hint, shows the scroll number,
 * re-enables auto show and clears the boost-hint flag.
 */
package com.kwai.theater.component.welfare.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class LottieSwitchListener(private val pendant: WelfareTaskPendantView) :
    AnimatorListenerAdapter() {
    /**
     * Null views are skipped, but both flags are reset regardless.
     */
    override fun onAnimationEnd(animation: Animator?) {
        if (pendant.boostHintView != null) {
            pendant.boostHintView!!.visibility = View.GONE
        }
        if (pendant.scrollNumber != null) {
            pendant.scrollNumber!!.visibility = View.VISIBLE
        }
        pendant.isAutoShow = true
        pendant.isBoostHintActive = false
    }
}
