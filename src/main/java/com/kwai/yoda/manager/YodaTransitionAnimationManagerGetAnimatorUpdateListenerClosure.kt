/*
 * Logs each frame's animated value and fraction, as one shared listener object that can be
 * attached to any ValueAnimator.
 */
package com.kwai.yoda.manager

import android.animation.ValueAnimator
import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat

object YodaTransitionAnimationManagerGetAnimatorUpdateListenerClosure : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // When this PatchProxy call returns true, the method returns at once and no log line is
        // written for that frame.
        if (PatchProxy.applyVoidOneRefs(
                animation,
                this,
                YodaTransitionAnimationManagerGetAnimatorUpdateListenerClosure::class.java,
                "1"
            )
        ) {
            return
        }

        YodaLogcat.i(
            "YodaTransitionAnimationManager",
            "getAnimatorUpdateListener, animatedValue: ${animation.animatedValue}, animatedFraction: ${animation.animatedFraction}"
        )
    }
}
