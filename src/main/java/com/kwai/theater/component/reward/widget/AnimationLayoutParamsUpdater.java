/*
 * Animates a view's layout in place: each animator frame hands the view's current layout params
 * and the animated value to the subclass, then sets the params back so the change takes effect.
 */
package com.kwai.theater.component.reward.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 通用的对物体布局进行动画，原地进行动画
 */
public abstract class AnimationLayoutParamsUpdater implements ValueAnimator.AnimatorUpdateListener {
    private WeakReference<View> mTarget;

    public AnimationLayoutParamsUpdater(View view) {
        this.mTarget = new WeakReference<>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view;
        // The weak reference lets the view be collected mid-animation; later frames then do
        // nothing.
        if (this.mTarget != null && (view = this.mTarget.get()) != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            onValueUpdate(layoutParams, animation.getAnimatedValue());
            view.setLayoutParams(layoutParams);
        }
    }

    public abstract void onValueUpdate(ViewGroup.LayoutParams layoutParams, Object animatedValue);
}
