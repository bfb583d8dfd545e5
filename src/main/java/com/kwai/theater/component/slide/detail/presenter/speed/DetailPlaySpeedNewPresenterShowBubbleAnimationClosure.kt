/*
 * Hides the bubble view when the animation it listens to ends.
 */
package com.kwai.theater.component.slide.detail.presenter.speed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.kwai.theater.component.slide.detail.photo.widget.BubbleView

class DetailPlaySpeedNewPresenterShowBubbleAnimationClosure(
    val bubbleView: BubbleView,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // GONE rather than INVISIBLE, so the bubble stops taking layout space.
        bubbleView.visibility = View.GONE
    }
}
