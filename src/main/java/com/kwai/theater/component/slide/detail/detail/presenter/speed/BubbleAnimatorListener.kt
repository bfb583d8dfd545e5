/*
 * Makes a bubble view disappear when an animator it listens to finishes.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.speed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.kwai.theater.widget.BubbleView

/**
 * Hides the bubble once its animation has ended.
 */
class BubbleAnimatorListener(private val bubbleView: BubbleView) : AnimatorListenerAdapter() {
    /**
     * Sets GONE instead of INVISIBLE, so the finished bubble also stops taking layout space.
     */
    override fun onAnimationEnd(animation: Animator) {
        bubbleView.visibility = View.GONE
    }
}
