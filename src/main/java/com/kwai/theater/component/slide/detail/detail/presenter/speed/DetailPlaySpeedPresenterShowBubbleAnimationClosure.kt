/*
 * Hides the given bubble view once the animation this listener is attached to finishes.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.speed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.kwai.theater.widget.BubbleView

class DetailPlaySpeedPresenterShowBubbleAnimationClosure(private val bubbleView: BubbleView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // GONE also frees the bubble's layout space, and this runs after a cancel too, since
        // Android calls onAnimationEnd after cancellation.
        bubbleView.visibility = View.GONE
    }
}
