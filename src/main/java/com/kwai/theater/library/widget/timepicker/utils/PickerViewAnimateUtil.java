/*
 * Creates the slide-in and slide-out animations of a bottom panel. Each moves the view vertically
 * by its measured height and, when the parent view has a background, fades that background's alpha
 * between 0 and COLOR_DRAWABLE_ALPHA within the same AnimatorSet. The entry duration grows with
 * the panel's share of the screen height, while the exit duration is fixed. A separate lookup maps
 * a gravity to slide animation resources.
 */
package com.kwai.theater.library.widget.timepicker.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.library.widget.timepicker.R;
import com.kwai.theater.utility.ViewUtils;

public class PickerViewAnimateUtil {

    /**
     * Returned by getAnimationResource for any gravity that has no slide animation.
     */
    private static final int INVALID = -1;

    /**
     * Peak backdrop alpha on Drawable's 0 to 255 scale, about 30 percent opacity.
     */
    public static final int COLOR_DRAWABLE_ALPHA = 76;

    public static Animator createBottomDialogInAnimator(final View view) {
        Object result = PatchProxy.applyOneRefs(view, null, PickerViewAnimateUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        // Needs a measured view: with a height of 0 the ratio is 0, the duration is 200 ms and the
        // translation runs from 0 to 0, so nothing slides.
        int measuredHeight = view.getMeasuredHeight();
        float ratio = (measuredHeight * 1.0f) / ViewUtils.getScreenHeight(view.getContext());

        int duration;
        // Taller panels get longer entries; e.g. a 600 px panel on a 2000 px screen gives a ratio
        // of 0.3, which fails the 0.11 and 0.22 checks and lands on 300 ms.
        if (ratio < 0.11) {
            duration = 200;
        } else if (ratio < 0.22) {
            duration = 250;
        } else if (ratio < 0.4) {
            duration = 300;
        } else if (ratio < 0.75) {
            duration = 350;
        } else {
            duration = 400;
        }
        // Starts one full height below its resting place and rises to translation 0.
        ValueAnimator translationYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                measuredHeight, 0);
        translationYAnimator.setInterpolator(PathInterpolatorCompat.create(0, 0.6f, 0.3f, 1));

        // Null when there is no parent view or background, in which case only the slide plays.
        ValueAnimator parentAlphaAnimator = createParentAlphaAnimator(view, false);
        if (parentAlphaAnimator != null) {
            parentAlphaAnimator.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides the durations of both child animators.
        animatorSet.setDuration(duration);
        if (parentAlphaAnimator != null) {
            animatorSet.playTogether(translationYAnimator, parentAlphaAnimator);
        } else {
            animatorSet.play(translationYAnimator);
        }
        return animatorSet;
    }


    public static Animator createBottomDialogOutAnimator(final View view) {
        Object result = PatchProxy.applyOneRefs(view, null, PickerViewAnimateUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        // The exit moves from rest down by the measured height over a fixed 200 ms, whatever the
        // height.
        int measuredHeight = view.getMeasuredHeight();
        ValueAnimator translationYAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                0, measuredHeight);
        translationYAnimator.setInterpolator(PathInterpolatorCompat.create(0.5f, 0, 0.3f, 1));

        ValueAnimator parentAlphaAnimator = createParentAlphaAnimator(view, true);
        if (parentAlphaAnimator != null) {
            parentAlphaAnimator.setInterpolator(PathInterpolatorCompat.create(0.05f, 0.2f, 0.2f, 1));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        if (parentAlphaAnimator != null) {
            animatorSet.playTogether(translationYAnimator, parentAlphaAnimator);
        } else {
            animatorSet.play(translationYAnimator);
        }
        return animatorSet;
    }

    private static ValueAnimator createParentAlphaAnimator(View view, final boolean isOut) {
        Object result = PatchProxy.applyObjectBoolean(PickerViewAnimateUtil.class, "3", null, view, isOut);
        if (result != PatchProxyResult.class) {
            return (ValueAnimator) result;
        }

        // Only a parent that is a View and has a background can be faded.
        ViewParent viewParent = view.getParent();
        if (!(viewParent instanceof View)) {
            return null;
        }
        View parentView = (View) viewParent;
        Drawable background = parentView.getBackground();
        if (background == null) {
            return null;
        }

        // mutate() gives this background its own state, so changing its alpha does not alter other
        // drawables loaded from the same resource.
        final Drawable colorDrawable = background.mutate();
        if (colorDrawable == null) {
            return null;
        }
        // isOut picks the direction: COLOR_DRAWABLE_ALPHA down to 0 for the exit, 0 up to it for
        // the entry.
        ValueAnimator alphaAnimator = isOut ? ValueAnimator.ofInt(COLOR_DRAWABLE_ALPHA, 0) :
                ValueAnimator.ofInt(0, COLOR_DRAWABLE_ALPHA);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the current int straight into the drawable's alpha.
                colorDrawable.setAlpha((Integer) animation.getAnimatedValue());
            }
        });
        return alphaAnimator;
    }


    /**
     * isInAnimation selects the slide-in resource; otherwise the slide-out resource is returned.
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Gravity must equal BOTTOM exactly, so a combined value such as BOTTOM plus a horizontal
        // flag falls through to INVALID.
        switch (gravity) {
            case Gravity.BOTTOM: {
                return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
            }
        }
        return INVALID;
    }
}
