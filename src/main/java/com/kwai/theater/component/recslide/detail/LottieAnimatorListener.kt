/*
 * Hides the presenter's Lottie view when its animation ends or is cancelled. Only a normal end
 * marks the guide as shown and saves the current date under LAST_ANIMATION_DATE_KEY in the
 * th_sp_common preferences.
 */
package com.kwai.theater.component.recslide.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.utility.DateStringUtils

class LottieAnimatorListener(private val presenter: RecSlideTubeEnterPresenter) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        presenter.mLottieView.visibility = View.GONE
        presenter.setGuideShown(true)
        AppUtils.putSpValue("th_sp_common", "LAST_ANIMATION_DATE_KEY", DateStringUtils.getCurrentDate())
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        // Cancelling only hides the view; the guide flag and the saved date stay as they were.
        presenter.mLottieView.visibility = View.GONE

    }

}
