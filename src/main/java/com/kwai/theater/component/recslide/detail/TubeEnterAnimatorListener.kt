/*
 * Drives a presenter's Lottie view through one enter animation, showing it on start and hiding it
 * on cancel or end. Only a completed run marks the presenter as having shown the animation,
 * replaces its name label with a fixed prompt and stores today's date. A cancel leaves all three
 * untouched. Each callback first offers the call to a PatchProxy hook and returns early if the
 * hook takes it.
 */
package com.kwai.theater.component.recslide.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.DateUtils

class TubeEnterAnimatorListener(private val presenter: DetailPhotoTubeEnterPresenter) :
    AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(
                animation, this, TubeEnterAnimatorListener::class.java, "3")
        ) return
        super.onAnimationCancel(animation)
        presenter.mLottieView.visibility = View.GONE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(
                animation, this, TubeEnterAnimatorListener::class.java, "1")
        ) return
        super.onAnimationEnd(animation)
        presenter.mLottieView.visibility = View.GONE
        presenter.mHasShowedAnimation = true
        presenter.mEnterTubeName.text = "点击立即观看"
        // The value from DateUtils.getCurrentYearMonthDay is saved in the "th_sp_common" store
        // under "LAST_ANIMATION_DATE_KEY", overwriting any earlier value.
        KvUtils.putString(
            "th_sp_common",
            "LAST_ANIMATION_DATE_KEY",
            DateUtils.getCurrentYearMonthDay()
        )
    }

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(
                animation, this, TubeEnterAnimatorListener::class.java,
                "2"
            )
        ) return
        super.onAnimationStart(animation)
        presenter.mLottieView.visibility = View.VISIBLE
    }
}
