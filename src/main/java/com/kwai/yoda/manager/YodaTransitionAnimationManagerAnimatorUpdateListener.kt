/*
 * A stateless singleton listener that logs each animation frame's current animated value and
 * fraction to the Yoda logcat under the YodaTransitionAnimationManager tag.
 */
package com.kwai.yoda.manager

import android.animation.ValueAnimator
import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

object YodaTransitionAnimationManagerAnimatorUpdateListener : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // When PatchProxy reports the call as handled, the method returns without logging.
        if (PatchProxy.applyVoidOneRefs(animation, this, YodaTransitionAnimationManagerAnimatorUpdateListener::class.java, "1")) {
            return
        }
        YodaLogcat.i("YodaTransitionAnimationManager", "getAnimatorUpdateListener, animatedValue: " + animation.animatedValue + ", animatedFraction: " + animation.animatedFraction)
    }
}
