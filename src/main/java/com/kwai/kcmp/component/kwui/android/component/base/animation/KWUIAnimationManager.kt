/*
 * Builds property animators from loosely typed maps and runs them on a single target view, keyed
 * by a string identifier so they can later be cancelled, paused or resumed as a group.
 * setTargetView must be called first, or addAnimation does nothing. addAnimation passes the map
 * through createAnimatorFromObject and createAnimatorFromMap, which pick the property, duration
 * and interpolator, then stores the animator and starts it at once. The public create methods
 * return animators or sets without storing or starting them.
 */
package com.kwai.kcmp.component.kwui.android.component.base.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.annotation.RequiresApi

/**
 * 动画管理类，用于处理所有动画相关的内容
 */
class KWUIAnimationManager {
    private var targetView: View? = null
    /**
     * Animators stay here after they finish; entries are dropped only by removeAnimation,
     * removeAllAnimation or replacement under the same identifier.
     */
    private val animations = mutableMapOf<String, Animator>()
    
    fun setTargetView(view: View) {
        targetView = view
    }
    
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun addAnimation(animationObj: Any?, identifier: String?) {
        // A missing identifier or an unset target view makes the call return without any effect.
        if (identifier.isNullOrEmpty() || targetView == null) return
        
        // A null result, from non-map input or an unknown property, leaves any animator already
        // stored under this identifier running.
        val animator = createAnimatorFromObject(animationObj)
        if (animator != null) {
            // Reusing an identifier cancels the animator it held before the entry is replaced.
            animations.put(identifier, animator)?.cancel()
            animator.start()
        }
    }
    
    fun removeAnimation(identifier: String?) {
        if (identifier.isNullOrEmpty()) return
        
        // Unknown identifiers are ignored.
        animations[identifier]?.let {
            it.cancel()
            animations.remove(identifier)
        }
    }
    
    fun pauseAnimations() {
        // Only running animators are paused, so finished or cancelled entries are left as they
        // are.
        animations.values.forEach { animator ->
            if (animator.isRunning) {
                animator.pause()
            }
        }
    }
    
    fun resumeAnimations() {
        // Only paused animators are resumed, so this undoes only pauseAnimations and starts
        // nothing new.
        animations.values.forEach { animator ->
            if (animator.isPaused) {
                animator.resume()
            }
        }
    }
    
    fun removeAllAnimation() {
        // Each animator is cancelled before the map is cleared, so none keeps running after its
        // reference is dropped.
        animations.values.forEach { it.cancel() }
        animations.clear()
    }
    
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun createAnimatorFromObject(animationObj: Any?): Animator? {
        val view = targetView ?: return null
        
        return when (animationObj) {
            is Map<*, *> -> {
                createAnimatorFromMap(view, animationObj as Map<String, Any>)
            }
            else -> null
        }
    }
    
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun createAnimatorFromMap(view: View, map: Map<String, Any>): Animator? {
        // A missing or non-string property rejects the whole map; from and to default to 0 and
        // duration to 300 ms. For example, {property: "alpha", to: 1} fades from 0 to 1 over 300
        // ms, linearly.
        val property = map["property"] as? String ?: return null
        val from = (map["from"] as? Number)?.toFloat() ?: 0f
        val to = (map["to"] as? Number)?.toFloat() ?: 0f
        val duration = (map["duration"] as? Number)?.toLong() ?: 300L
        val interpolator = map["interpolator"] as? String ?: "linear"
        
        // Only these eight view property names are accepted; any other name returns null instead
        // of building an animator.
        val animator = when (property) {
            "alpha" -> ObjectAnimator.ofFloat(view, "alpha", from, to)
            "rotation" -> ObjectAnimator.ofFloat(view, "rotation", from, to)
            "scaleX" -> ObjectAnimator.ofFloat(view, "scaleX", from, to)
            "scaleY" -> ObjectAnimator.ofFloat(view, "scaleY", from, to)
            "translationX" -> ObjectAnimator.ofFloat(view, "translationX", from, to)
            "translationY" -> ObjectAnimator.ofFloat(view, "translationY", from, to)
            "rotationY" -> ObjectAnimator.ofFloat(view, "rotationY", from, to)
            "rotationX" -> ObjectAnimator.ofFloat(view, "rotationX", from, to)
            else -> return null
        }
        
        animator.duration = duration
        animator.interpolator = getInterpolator(interpolator)
        return animator
    }
    
    private fun getInterpolator(type: String): BaseInterpolator {
        // Matching ignores case, so "Decelerate" works; any unknown name falls back to linear.
        return when (type.lowercase()) {
            "linear" -> LinearInterpolator()
            "accelerate" -> AccelerateInterpolator()
            "decelerate" -> DecelerateInterpolator()
            "accelerate_decelerate" -> AccelerateDecelerateInterpolator()
            else -> LinearInterpolator()
        }
    }
    
    /**
     * 从多个 Animator 创建一个动画集合
     */
    fun createAnimatorSet(animators: List<Animator>): AnimatorSet {
        val animatorSet = AnimatorSet()
        // All given animators start together once the caller starts the returned set.
        animatorSet.playTogether(animators)
        return animatorSet
    }
    
    /**
     * 创建普通属性动画
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    fun createPropertyAnimator(
        view: View,
        propertyName: String,
        startValue: Float,
        endValue: Float,
        duration: Long = 300,
        interpolatorType: String = "linear"
    ): ObjectAnimator {
        // Unlike the map path, propertyName is not checked against a list and goes to
        // ObjectAnimator as given.
        return ObjectAnimator.ofFloat(view, propertyName, startValue, endValue).apply {
            this.duration = duration
            interpolator = getInterpolator(interpolatorType)
        }
    }
    
    /**
     * 创建自定义属性动画
     */
    fun createValueAnimator(
        startValue: Float,
        endValue: Float,
        duration: Long = 300,
        updateListener: (Float) -> Unit
    ): ValueAnimator {
        return ValueAnimator.ofFloat(startValue, endValue).apply {
            this.duration = duration
            // The cast to Float matches the values that ValueAnimator.ofFloat produces for each
            // frame.
            addUpdateListener { animator ->
                updateListener(animator.animatedValue as Float)
            }
        }
    }
}
