/*
 * Tracks a lottie animation's lifecycle on the presenter's views. Start makes the lottie view
 * visible, and cancel hides it. End also hides it, and it is the only callback that sets the
 * shown-animation flag, changes the tube name text and stores the current year-month-day in the
 * shared key-value store.
 */
package com.kwai.theater.component.recslide.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.DateUtils

class DetailPhotoTubeEnterPresenterMLottieRunnableDoTaskClosure1x2(
    private val presenter: DetailPhotoTubeEnterPresenter
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Each callback returns early when the patch hook handles it.
        if (PatchProxy.applyVoidOneRefs(animation, this, DetailPhotoTubeEnterPresenterMLottieRunnableDoTaskClosure1x2::class.java, "1")) {
            return
        }
        super.onAnimationEnd(animation)
        // End hides the view just as cancel does, so the view is never left visible after either
        // callback.
        presenter.mLottieView.visibility = View.GONE
        // The flag is set here but not in onAnimationCancel.
        presenter.mHasShowedAnimation = true
        presenter.mEnterTubeName.setText("点击立即观看")
        // Remember the day the animation was shown
        KvUtils.putString(
            "th_sp_common",
            "LAST_ANIMATION_DATE_KEY",
            DateUtils.getCurrentYearMonthDay()
        )
    }

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, DetailPhotoTubeEnterPresenterMLottieRunnableDoTaskClosure1x2::class.java, "2")) {
            return
        }
        super.onAnimationStart(animation)
        presenter.mLottieView.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.applyVoidOneRefs(animation, this, DetailPhotoTubeEnterPresenterMLottieRunnableDoTaskClosure1x2::class.java, "3")) {
            return
        }
        super.onAnimationCancel(animation)
        // Cancel hides the view and nothing more.
        presenter.mLottieView.visibility = View.GONE
    }
}
