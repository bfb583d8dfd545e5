package com.kwai.theater.framework.popup.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * The popups' in and out animations ({@link PopupInterface.AnimatorProvider}): a bottom dialog
 * slides up from below the screen and back down, a right-hand dialog slides in from the right
 * and back out, a centred one grows from a smaller size while it fades in. Each distance is the
 * view's own size, read when the animation starts.
 */
@API(level = APIAccessLevel.PUBLIC)
public final class PopupAnimatorFactory {
    private static final long DURATION = 300L;

    private PopupAnimatorFactory() {
    }

    @Nullable
    public static Animator createBottomDialogInAnimator(@Nullable View view) {
        return view == null ? null : slide(view, View.TRANSLATION_Y, height(view), 0f);
    }

    @Nullable
    public static Animator createBottomDialogOutAnimator(@Nullable View view) {
        return view == null ? null : slide(view, View.TRANSLATION_Y, 0f, height(view));
    }

    @Nullable
    public static Animator createRightDialogInAnimator(@Nullable View view) {
        return view == null ? null : slide(view, View.TRANSLATION_X, width(view), 0f);
    }

    @Nullable
    public static Animator createRightDialogOutAnimator(@Nullable View view) {
        return view == null ? null : slide(view, View.TRANSLATION_X, 0f, width(view));
    }

    @Nullable
    public static Animator createScaleDialogAnimator(@Nullable View view) {
        if (view == null) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    private static Animator slide(View view, android.util.Property<View, Float> property, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /** The view's height, or the screen's while the view is not laid out yet. */
    private static float height(View view) {
        int height = view.getHeight();
        return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
    }

    private static float width(View view) {
        int width = view.getWidth();
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }
}
