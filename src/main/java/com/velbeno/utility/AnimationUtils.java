/*
 * Builds and usually starts Android view animations: property animators that scale, fade or
 * translate views, springs that drive scale or alpha, legacy rotate and translate Animations, and
 * a counter that steps a TextView from one number to another. Most methods first ask PatchProxy
 * for a result and return it when it is anything other than the PatchProxyResult.class sentinel;
 * only then does the real body run. Several helpers wait for a one-shot OnPreDrawListener so they
 * can read measured sizes, and each such listener removes itself through
 * checkAndRemoveOnPreDrawListener. The nested interpolators, the curve evaluator and the listener
 * adapters are the pieces these helpers and their callers plug into the animators.
 */
package com.velbeno.utility;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.text.DecimalFormat;

public final class AnimationUtils {
    /**
     * 300 ms; the overloads below that take no duration pass this same value as the literal 300.
     */
    private static final int COMMON_ANIMATION_DURATION = 300;
    /**
     * Spring tension and friction with the same values as the literals 700 and 40 that the spring
     * overloads pass when none are given.
     */
    private static final int DEFAULT_SPRING_TENSION = 700;
    private static final int DEFAULT_SPRING_FRICTION = 40;

    private AnimationUtils() {

    }

    /**
     * Detaches a pre-draw listener that one of the helpers below registered; each of those
     * listeners calls this from its own onPreDraw so it runs once.
     */
    private static void checkAndRemoveOnPreDrawListener(View view, ViewTreeObserver.OnPreDrawListener listener) {
        // When PatchProxy reports the call handled, nothing else runs; the same guard opens most
        // methods in this class.
        if (PatchProxy.applyVoidTwoRefs(view, listener, null, AnimationUtils.class, "10")) {
            return;
        }
        // The observer is fetched again instead of being kept from registration time, and removal
        // happens only while it is alive, because removing a listener from a dead ViewTreeObserver
        // throws IllegalStateException.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(listener);
        }
    }

    /**
     * Spring with the default tension 700 and friction 40; see the full overload for how it is
     * built.
     */
    public static Spring playSpringAnimation(float currentValue, float targetValue, SpringListener springListener) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyThreeRefs(Float.valueOf(currentValue), Float.valueOf(targetValue), springListener, (Object) null, AnimationUtils.class, "22");
            if (result != PatchProxyResult.class) {
                return (Spring) result;
            }
        }
        return playSpringAnimation(currentValue, targetValue, 700.0d, 40.0d, springListener);
    }

    /**
     * Each call creates its own SpringSystem, so the returned Spring runs on its own; it is
     * already heading for targetValue when returned, and the caller keeps it to retarget or stop
     * it.
     */
    public static Spring playSpringAnimation(float currentValue, float targetValue, double tension, double friction, SpringListener springListener) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{Float.valueOf(currentValue), Float.valueOf(targetValue), Double.valueOf(tension), Double.valueOf(friction), springListener}, (Object) null, AnimationUtils.class, "21");
            if (result != PatchProxyResult.class) {
                return (Spring) result;
            }
        }
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(tension, friction));
        // The listener is attached before the values are set so it receives the whole move from
        // currentValue to targetValue.
        spring.addListener(springListener);
        spring.setCurrentValue(currentValue);
        // setCurrentValue places the spring at the start without motion; setEndValue is what sets
        // it moving.
        spring.setEndValue(targetValue);
        return spring;
    }

    /**
     * Overshoot scale using the 300 ms default duration.
     */
    public static Animator playScaleOvershootAnimation(View originView, float overshootTension, Animator.AnimatorListener listener, float... scaleXYs) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyFourRefs(originView, Float.valueOf(overshootTension), listener, scaleXYs, (Object) null, AnimationUtils.class, "8");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        return playScaleOvershootAnimation(originView, overshootTension, listener, 300L, scaleXYs);
    }

    /**
     * scaleXYs are the values both axes pass through in order, e.g. {1.0, 0.9, 1.0} dips to 90%
     * and comes back; OvershootInterpolator pushes past the last value by an amount set by
     * overshootTension before settling. The animator returned may not be started yet when the view
     * has no width.
     */
    public static Animator playScaleOvershootAnimation(View originView, float overshootTension, Animator.AnimatorListener listener, long duration, float... scaleXYs) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{originView, Float.valueOf(overshootTension), listener, Long.valueOf(duration), scaleXYs}, (Object) null, AnimationUtils.class, "9");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        final ObjectAnimator scaleOvershootAnimator = ObjectAnimator.ofPropertyValuesHolder(originView, PropertyValuesHolder.ofFloat(View.SCALE_X, scaleXYs), PropertyValuesHolder.ofFloat(View.SCALE_Y, scaleXYs));
        scaleOvershootAnimator.setDuration(duration);
        scaleOvershootAnimator.setInterpolator(new OvershootInterpolator(overshootTension));
        if (listener != null) {
            scaleOvershootAnimator.addListener(listener);
        }
        final View view = originView;
        // A positive measured width is taken as a finished layout; with width 0, whether not yet
        // measured or truly zero-wide, the start waits for the next pre-draw.
        if (view.getMeasuredWidth() > 0) {
            scaleOvershootAnimator.start();
        } else {
            // Not measured yet: start the animation right before the first draw
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return ((Boolean) result).booleanValue();
                    }
                    // Removed first so later draw passes do not start the animator again.
                    AnimationUtils.checkAndRemoveOnPreDrawListener(view, this);
                    scaleOvershootAnimator.start();
                    // Returning false cancels this draw pass, so the next frame drawn already
                    // shows the animator's first values.
                    return false;
                }
            });
        }
        return scaleOvershootAnimator;
    }

    /**
     * Only a running animator is cancelled; null and idle animators are ignored. An animator still
     * waiting on playScaleOvershootAnimation's pre-draw start is not running yet, so this call
     * leaves its pending start in place.
     */
    public static void cancel(@Nullable Animator animator) {
        if (!PatchProxy.applyVoidOneRefs(animator, (Object) null, AnimationUtils.class, "29")) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    /**
     * Maps the SpringListener callbacks onto onStart, onUpdate and onEnd; subclasses must supply
     * onUpdate, may override the other two, and end-state changes are ignored.
     */
    public abstract static class SimpleSpringListener implements SpringListener {
        @Override // spring.SpringListener
        public void onSpringUpdate(Spring spring) {
            if (!PatchProxy.applyVoidOneRefs(spring, this, SimpleSpringListener.class, "1")) {
                // The spring's double value is narrowed to float before it reaches onUpdate.
                onUpdate((float) spring.getCurrentValue());
            }
        }

        @Override // spring.SpringListener
        public void onSpringAtRest(Spring spring) {
            // onEnd follows the spring's at-rest callback, and onStart below follows its activate
            // callback.
            if (!PatchProxy.applyVoidOneRefs(spring, this, SimpleSpringListener.class, "2")) {
                onEnd();
            }
        }

        @Override // spring.SpringListener
        public void onSpringActivate(Spring spring) {
            if (!PatchProxy.applyVoidOneRefs(spring, this, SimpleSpringListener.class, "3")) {
                onStart();
            }
        }

        @Override // spring.SpringListener
        public void onSpringEndStateChange(Spring spring) {
        }

        public void onStart() {
        }

        public abstract void onUpdate(float value);

        public void onEnd() {
        }
    }

    /**
     * Spring scale with the default tension 700 and friction 40.
     */
    public static Spring playSpringScaleAnimation(final View originView, float currentValue, float targetValue) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyThreeRefs(originView, Float.valueOf(currentValue), Float.valueOf(targetValue), (Object) null, AnimationUtils.class, "26");
            if (result != PatchProxyResult.class) {
                return (Spring) result;
            }
        }
        return playSpringScaleAnimation(originView, currentValue, targetValue, 700.0d, 40.0d);
    }

    /**
     * Both axes get the same spring value each frame, so the view scales uniformly from startScale
     * to targetScale; a spring with little friction for its tension can pass targetScale before it
     * settles.
     */
    public static Spring playSpringScaleAnimation(final View originView, float startScale, float targetScale, double tension, double friction) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{originView, Float.valueOf(startScale), Float.valueOf(targetScale), Double.valueOf(tension), Double.valueOf(friction)}, (Object) null, AnimationUtils.class, "23");
            if (result != PatchProxyResult.class) {
                return (Spring) result;
            }
        }
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(tension, friction));
        spring.addListener(new SimpleSpringListener() {

            @Override // com.velbeno.utility.AnimationUtils.SimpleSpringListener
            public void onUpdate(float value) {
                if (!PatchProxy.applyVoidFloat(getClass(), "1", this, value)) {
                    originView.setScaleX(value);
                    originView.setScaleY(value);
                }
            }
        });
        spring.setCurrentValue(startScale);
        spring.setEndValue(targetScale);
        return spring;
    }

    /**
     * Spring alpha with the default tension 700 and friction 40.
     */
    public static Spring playSpringAlphaAnimation(final View view, float currentValue, float targetValue) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyThreeRefs(view, Float.valueOf(currentValue), Float.valueOf(targetValue), (Object) null, AnimationUtils.class, "24");
            if (result != PatchProxyResult.class) {
                return (Spring) result;
            }
        }
        return playSpringAlphaAnimation(view, currentValue, targetValue, 700.0d, 40.0d);
    }

    /**
     * Each spring value is written straight to the view's alpha, with the same spring setup as
     * playSpringScaleAnimation.
     */
    public static Spring playSpringAlphaAnimation(final View view, float currentValue, float targetValue, double tension, double friction) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{view, Float.valueOf(currentValue), Float.valueOf(targetValue), Double.valueOf(tension), Double.valueOf(friction)}, (Object) null, AnimationUtils.class, "25");
            if (result != PatchProxyResult.class) {
                return (Spring) result;
            }
        }
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(new SpringConfig(tension, friction));
        spring.addListener(new SimpleSpringListener() {

            @Override // com.velbeno.utility.AnimationUtils.SimpleSpringListener
            public void onUpdate(float value) {
                if (!PatchProxy.applyVoidFloat(getClass(), "1", this, value)) {
                    view.setAlpha(value);
                }
            }
        });
        spring.setCurrentValue(currentValue);
        spring.setEndValue(targetValue);
        return spring;
    }

    /**
     * Short press pulse: scale 1.0 to 0.9 and back to 1.0 over 300 ms with overshoot tension 2, no
     * listener, started now or at the next pre-draw.
     */
    public static Animator playSelectAnimation(View view) {
        Object result = PatchProxy.applyOneRefs(view, (Object) null, AnimationUtils.class, "11");
        return result != PatchProxyResult.class ? (Animator) result : playScaleOvershootAnimation(view, 2.0f, null, 1.0f, 0.9f, 1.0f);
    }

    /**
     * Returns an unstarted animator whose values are PointFs on the cubic curve from startF to
     * endF bent toward the two control points; updateListener reads each point with
     * getAnimatedValue, and the caller must call start.
     */
    public static ValueAnimator getCubicBezierAnimator(PointF startF, PointF controlPointF1, PointF controlPointF2, PointF endF, int duration, ValueAnimator.AnimatorUpdateListener updateListener) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{startF, controlPointF1, controlPointF2, endF, Integer.valueOf(duration), updateListener}, (Object) null, AnimationUtils.class, "30");
            if (result != PatchProxyResult.class) {
                return (ValueAnimator) result;
            }
        }
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new CubicBezierEvaluator(controlPointF1, controlPointF2), startF, endF);
        valueAnimator.setDuration((long) duration);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    /**
     * TypeEvaluator for ValueAnimator.ofObject that turns a fraction into a point on a cubic
     * curve; start and end come from the animator, the two control points are fixed at
     * construction.
     */
    public static class CubicBezierEvaluator implements TypeEvaluator<PointF> {
        /**
         * Binomial weights and exponents of the cubic terms; evaluate writes the same numbers
         * inline as literals.
         */
        private static final int CUBIC_BEZIER_FACTION_1 = 3;
        private static final int CUBIC_BEZIER_FACTION_2 = 3;
        private static final int POWER_THREE = 3;
        private static final int POWER_TWO = 2;
        private PointF mControlPointF1;
        private PointF mControlPointF2;

        /**
         * The control points are stored by reference, so changing those PointF objects later
         * changes the curve of any animator using this evaluator.
         */
        public CubicBezierEvaluator(PointF controlPointF1, PointF controlPointF2) {
            if (!PatchProxy.applyVoidTwoRefs(controlPointF1, controlPointF2, this, CubicBezierEvaluator.class, "1")) {
                this.mControlPointF1 = controlPointF1;
                this.mControlPointF2 = controlPointF2;
            }
        }

        /**
         * Returns a new PointF on every call, so callers may keep the result without it being
         * overwritten by the next frame.
         */
        public PointF evaluate(float t, PointF startF, PointF endF) {
            if (PatchProxy.isSupport(CubicBezierEvaluator.class)) {
                Object result = PatchProxy.applyThreeRefs(Float.valueOf(t), startF, endF, this, CubicBezierEvaluator.class, "2");
                if (result != PatchProxyResult.class) {
                    return (PointF) result;
                }
            }
            float oneMinusT = 1.0f - t;
            // Cubic Bernstein form with the same weights for x and y: at t = 0.5 the weights are
            // 0.125, 0.375, 0.375 and 0.125, so start (0,0), controls (0,100) and (100,100) and
            // end (100,0) give the point (50, 75).
            float x = (float) (startF.x * Math.pow(oneMinusT, 3.0d) + this.mControlPointF1.x * 3.0f * t * Math.pow(oneMinusT, 2.0d) + this.mControlPointF2.x * 3.0f * Math.pow(t, 2.0d) * oneMinusT + endF.x * Math.pow(t, 3.0d));
            return new PointF(x, (float) (startF.y * Math.pow(oneMinusT, 3.0d) + this.mControlPointF1.y * 3.0f * t * Math.pow(oneMinusT, 2.0d) + this.mControlPointF2.y * 3.0f * Math.pow(t, 2.0d) * oneMinusT + endF.y * Math.pow(t, 3.0d)));
        }
    }

    /**
     * One ObjectAnimator is wrapped in an AnimatorSet, so the set's duration and interpolator
     * apply to it; the set is returned unstarted.
     */
    public static AnimatorSet getTranslationXAnimation(View view, float from, float to, long duration, TimeInterpolator interpolator) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{view, Float.valueOf(from), Float.valueOf(to), Long.valueOf(duration), interpolator}, (Object) null, AnimationUtils.class, "19");
            if (result != PatchProxyResult.class) {
                return (AnimatorSet) result;
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to));
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * Same as getTranslationXAnimation, but moves TRANSLATION_Y.
     */
    public static AnimatorSet getTranslationYAnimation(View view, float from, float to, long duration, TimeInterpolator interpolator) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{view, Float.valueOf(from), Float.valueOf(to), Long.valueOf(duration), interpolator}, (Object) null, AnimationUtils.class, "20");
            if (result != PatchProxyResult.class) {
                return (AnimatorSet) result;
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to));
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * Scales both axes from 0 up to 1.2 and then to 1.0 across the keyframes below over 500 ms,
     * starting at once.
     */
    public static Animator playCloseFlashingAnimation(View view) {
        Object result = PatchProxy.applyOneRefs(view, (Object) null, AnimationUtils.class, "12");
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        Keyframe frameStart = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe frameMiddle = Keyframe.ofFloat(0.5906f, 1.2f);
        Keyframe frameEnd = Keyframe.ofFloat(1.08366f, 1.0f);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, frameStart, frameMiddle, frameEnd);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, frameStart, frameMiddle, frameEnd);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2);
        scaleAnimator.setDuration(500L);
        scaleAnimator.start();
        return scaleAnimator;
    }

    /**
     * Always starts from scale 1 and alpha 1, whatever the view shows now, and moves linearly to
     * endScale and endAlpha; the caller's listener, if any, is attached before start.
     */
    public static Animator playTagItemEnter(View tagItemView, long duration, float endScale, float endAlpha, Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.apply(new Object[]{tagItemView, Long.valueOf(duration), Float.valueOf(endScale), Float.valueOf(endAlpha), listener}, (Object) null, AnimationUtils.class, "13");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tagItemView, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, endScale), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, endScale), PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, endAlpha));
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * Reverse of playTagItemEnter: linear from startScale and startAlpha back to 1, started at
     * once, with no listener.
     */
    public static Animator playTagItemShow(View tagItemView, long duration, float startScale, float startAlpha) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyFourRefs(tagItemView, Long.valueOf(duration), Float.valueOf(startScale), Float.valueOf(startAlpha), (Object) null, AnimationUtils.class, "14");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(tagItemView, PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, 1.0f), PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 1.0f));
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        return animator;
    }

    /**
     * Uses a formatter whose DecimalFormat pattern "0" prints whole numbers, so the frames in
     * between show integers and not the fractional floats the animator produces.
     */
    public static Animator startNumChangeAnimation(TextView textView, long startNum, long endNum) {
        Object result = PatchProxy.applyObjectLongLong(AnimationUtils.class, "17", (Object) null, textView, startNum, endNum);
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        return startNumChangeAnimation(textView, startNum, endNum, new NumChangeFormatter() {
            public DecimalFormat df;

            {
                if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                    // Built once in the instance initializer and reused on every frame.
                    this.df = LocaleUSUtil.newDecimalFormat("0");
                }
            }

            @Override // com.velbeno.utility.AnimationUtils.NumChangeFormatter
            public Spannable formatMid(float value) {
                Object result = PatchProxy.applyFloat(getClass(), "2", this, value);
                if (result != PatchProxyResult.class) {
                    return (Spannable) result;
                }
                // The float is rounded by the "0" pattern, parsed back to a double and handed to
                // TextUtils.getNonScientificNumber; e.g. 12.6f formats as "13" and arrives there
                // as 13.0.
                return new SpannableString(TextUtils.getNonScientificNumber(Double.valueOf(this.df.format(value)).doubleValue()));
            }

            @Override // com.velbeno.utility.AnimationUtils.NumChangeFormatter
            public Spannable formatEnd(float value) {
                Object result = PatchProxy.applyFloat(getClass(), "3", this, value);
                if (result != PatchProxyResult.class) {
                    return (Spannable) result;
                }
                // The end value is formatted once with the same pattern and then passed through
                // TextUtils.removeTrailingZeros.
                return new SpannableString(TextUtils.removeTrailingZeros(this.df.format(value)));
            }
        });
    }

    /**
     * Animates a float from startNum to endNum over 500 ms with the default interpolator, writing
     * formatMid text on each frame and formatEnd(endNum) at the end. Both longs are converted to
     * float, which holds every whole number only up to 16,777,216 in magnitude.
     */
    public static Animator startNumChangeAnimation(final TextView textView, long startNum, final long endNum, final NumChangeFormatter numChangeFormatter) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyFourRefs(textView, Long.valueOf(startNum), Long.valueOf(endNum), numChangeFormatter, (Object) null, AnimationUtils.class, "18");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        // clearAnimation stops a view Animation attached to the TextView; ValueAnimators started
        // by earlier calls are separate objects and are not touched here.
        textView.clearAnimation();
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues((float) startNum, (float) endNum);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    // A null context ends the run instead of setting text.
                    if (textView.getContext() == null) {
                        animation.cancel();
                    } else if (animation.getAnimatedValue() != null) {
                        // Formatter failures are caught and printed, so one bad frame does not
                        // throw out of the animation callback.
                        try {
                            textView.setText(numChangeFormatter.formatMid(((Float) animation.getAnimatedValue()).floatValue()));
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
            }

            // ValueAnimator.cancel also calls onAnimationEnd, so a cancelled run still writes
            // formatEnd(endNum); only a null context skips the final text.
            public void onAnimationEnd(Animator animation) {
                if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    if (textView.getContext() == null) {
                        animation.cancel();
                        return;
                    }
                    try {
                        textView.setText(numChangeFormatter.formatEnd((float) endNum));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Plays two animators back to back: the first shrinks disappearView to half size and 30% alpha
     * over countDownDuration and hides it, the second shows appearView and pops it in over
     * shootDuration. The total time is the sum, e.g. 1000 + 600 = 1600 ms.
     */
    public static Animator playLiveCoverTimerShootNotifyAnimation(View disappearView, View appearView, int countDownDuration, int shootDuration) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyFourRefs(disappearView, appearView, Integer.valueOf(countDownDuration), Integer.valueOf(shootDuration), (Object) null, AnimationUtils.class, "15");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        final View view = disappearView;
        ObjectAnimator countDownAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.5f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.5f), PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.3f));
        countDownAnimator.setDuration((long) countDownDuration);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE keeps the view's layout space, and its scale 0.5 and alpha 0.3 are
                    // left as they are.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Scale keyframes at fractions 0, 0.33, 0.66 and 1 go 0.5, 1.2, 0.85, 1.0; with
        // shootDuration 600 the 1.2 peak lands at about 198 ms.
        Keyframe frameStart = Keyframe.ofFloat(0.0f, 0.5f);
        Keyframe frameMiddle = Keyframe.ofFloat(0.33f, 1.2f);
        Keyframe frameMiddle2 = Keyframe.ofFloat(0.66f, 0.85f);
        Keyframe frameEnd = Keyframe.ofFloat(1.0f, 1.0f);
        // Alpha rises from 0.3 to 1 within the first 20% of the shoot phase and holds at 1 to the
        // end.
        Keyframe alphaFrameStart = Keyframe.ofFloat(0.0f, 0.3f);
        Keyframe alphaFrameEnd = Keyframe.ofFloat(0.2f, 1.0f);
        Keyframe alphFrameMiddle = Keyframe.ofFloat(1.0f, 1.0f);
        final View view2 = appearView;
        ObjectAnimator coverShootingAnimator = ObjectAnimator.ofPropertyValuesHolder(view2, PropertyValuesHolder.ofKeyframe(View.SCALE_X, frameStart, frameMiddle, frameMiddle2, frameEnd), PropertyValuesHolder.ofKeyframe(View.SCALE_Y, frameStart, frameMiddle, frameMiddle2, frameEnd), PropertyValuesHolder.ofKeyframe(View.ALPHA, alphaFrameStart, alphaFrameEnd, alphFrameMiddle));
        coverShootingAnimator.setDuration((long) shootDuration);
        coverShootingAnimator.setInterpolator(new LinearInterpolator());
        coverShootingAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationStart(Animator animation) {
                if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    super.onAnimationStart(animation);
                    // appearView becomes visible only when this second phase starts, after the
                    // countdown has finished.
                    view2.setVisibility(View.VISIBLE);
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(countDownAnimator, coverShootingAnimator);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Pops likeView in with a springy scale from 0 to 1 over showDuration and fades it out during
     * the last 22% of that time, so both phases end together.
     */
    public static Animator playLikeAnimation(View likeView, int showDuration, Animator.AnimatorListener listener) {
        Object config = PatchProxy.applyObjectIntObject(AnimationUtils.class, "6", (Object) null, likeView, showDuration, listener);
        if (config != PatchProxyResult.class) {
            return (Animator) config;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        final View view = likeView;
        ObjectAnimator phaseOneAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.0f));
        phaseOneAnimator.setDuration((long) showDuration);
        phaseOneAnimator.setInterpolator(new SpringInterpolator(0.3f));
        ObjectAnimator phaseTwoAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
        // With showDuration 1000 the fade waits 780 ms and lasts 220 ms; each product is truncated
        // to a long, so for 333 they are 259 and 73 and the fade ends 1 ms before the scale.
        phaseTwoAnimator.setDuration((long) (0.22f * ((float) showDuration)));
        phaseTwoAnimator.setStartDelay((long) (((float) showDuration) * 0.78f));
        phaseTwoAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(phaseOneAnimator, phaseTwoAnimator);
        // The caller's listener is added before the internal one, and listeners are called in the
        // order they were added, so its onAnimationStart runs before the view is made visible.
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {

            public void onAnimationStart(Animator animation) {
                if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    super.onAnimationStart(animation);
                    view.setVisibility(View.VISIBLE);
                }
            }

            public void onAnimationEnd(Animator animation) {
                if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.INVISIBLE);
                    // Alpha is reset after hiding so the next run starts opaque even though the
                    // fade ended at 0.
                    view.setAlpha(1.0f);
                }
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Damped sine that settles at 1: amplitude mStiffness, period mFactor as a fraction of the
     * run, and decay 2^(-10t).
     */
    public static class SpringIOSInterpolator implements Interpolator {
        private float mFactor;
        private float mParameter3;
        private float mStiffness;

        public SpringIOSInterpolator(float stiffness, float factor) {
            if (!PatchProxy.applyVoidFloatFloat(SpringIOSInterpolator.class, "1", this, stiffness, factor)) {
                this.mStiffness = Math.max(stiffness, 1.0f);
                // mFactor is the oscillation period; the 0.3 floor also keeps the divisor in
                // getInterpolation away from zero.
                this.mFactor = Math.max(factor, 0.3f);
                // This is the phase offset: factor / (2pi) * asin(1 / stiffness), scaled to the
                // period. Stiffness is clamped to at least 1 so that asin's argument stays within
                // (0, 1]. For example, stiffness 1 and factor 0.3 give 0.3/pi/2*(pi/2) = 0.075.
                this.mParameter3 = (float) ((((double) this.mFactor) / 3.141592653589793d) / 2.0d * Math.max(Math.asin((double) (1.0f / this.mStiffness)), 0.0d));
            }
        }

        public float getInterpolation(float t) {
            Object result = PatchProxy.applyFloat(SpringIOSInterpolator.class, "2", this, t);
            if (result != PatchProxyResult.class) {
                return ((Number) result).floatValue();
            }
            // mParameter3 shifts the sine so the curve starts at 0: at t = 0 the value is
            // s·sin(−asin(1/s)) + 1 = −1 + 1 = 0 for any stiffness s ≥ 1, and the 2^(−10t) decay
            // brings it close to 1 by t = 1.
            return (float) (((double) this.mStiffness) * Math.pow(2.0d, (double) (-10.0f * t)) * Math.sin((t - this.mParameter3) * 3.141592653589793d * 2.0d / this.mFactor) + 1.0d);
        }
    }

    /**
     * Same damped-sine shape with amplitude 1 and period mFactor; the mFactor/4 phase makes it
     * start at 0 since sin(−π/2) = −1. The factor is not clamped here, so it must be nonzero.
     */
    public static class SpringInterpolator implements Interpolator {
        private float mFactor;

        public SpringInterpolator(float factor) {
            if (!PatchProxy.applyVoidFloat(SpringInterpolator.class, "1", this, factor)) {
                this.mFactor = factor;
            }
        }

        public float getInterpolation(float t) {
            Object result = PatchProxy.applyFloat(SpringInterpolator.class, "2", this, t);
            if (result != PatchProxyResult.class) {
                return ((Number) result).floatValue();
            }
            // With factor 0.3 the first peak is at t = 0.15, where 2^(−1.5)·1 + 1 ≈ 1.354, a 35%
            // overshoot before the swings die away.
            return (float) (Math.pow(2.0d, (double) (-10.0f * t)) * Math.sin((t - this.mFactor / 4.0f) * 6.283185307179586d / this.mFactor) + 1.0d);
        }
    }

    /**
     * Same springy 0-to-1 scale as the first phase of playLikeAnimation, without the fade or
     * visibility changes; started before it is returned.
     */
    public static Animator playCommentLikeAnimation(View likeView, long animationDuration, Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(AnimationUtils.class)) {
            Object result = PatchProxy.applyThreeRefs(likeView, Long.valueOf(animationDuration), listener, (Object) null, AnimationUtils.class, "7");
            if (result != PatchProxyResult.class) {
                return (Animator) result;
            }
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(likeView, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.0f));
        animator.setDuration(animationDuration);
        animator.setInterpolator(new SpringInterpolator(0.3f));
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * Fades the view out while doubling its size over animationDuration with ValueAnimator's
     * default accelerate-decelerate interpolator; the view is left transparent at scale 2.
     */
    public static Animator playCountDownAnimation(View view, int animationDuration) {
        Object result = PatchProxy.applyObjectInt(AnimationUtils.class, "16", (Object) null, view, animationDuration);
        if (result != PatchProxyResult.class) {
            return (Animator) result;
        }
        ObjectAnimator countDownAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f), PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 2.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 2.0f));
        countDownAnimator.setDuration((long) animationDuration);
        countDownAnimator.start();
        return countDownAnimator;
    }

    /**
     * Bottom entry slide with 300 ms and no listener.
     */
    public static void overrideDialogEnterAnimFromBottom(View view) {
        if (!PatchProxy.applyVoidOneRefs(view, (Object) null, AnimationUtils.class, "1")) {
            overrideDialogEnterAnimFromBottom(view, 300, null);
        }
    }

    /**
     * Slides the view up from one measured height below its laid-out place to that place. The work
     * waits for the next pre-draw so getMeasuredHeight is known, and runs only once.
     */
    public static void overrideDialogEnterAnimFromBottom(final View translateView, final int duration, final Animator.AnimatorListener listener) {
        if (!PatchProxy.applyVoidObjectIntObject(AnimationUtils.class, "2", (Object) null, translateView, duration, listener)) {
            translateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return ((Boolean) result).booleanValue();
                    }
                    // Removed before anything else so the slide is set up on the first draw pass
                    // only.
                    AnimationUtils.checkAndRemoveOnPreDrawListener(translateView, this);
                    float startY = (float) translateView.getMeasuredHeight();
                    // Offsetting before returning false keeps the view from ever drawing a frame
                    // in its final place before sliding; a height of 300 starts the slide at
                    // translationY 300.
                    translateView.setTranslationY(startY);
                    ValueAnimator animator = ValueAnimator.ofFloat(startY, 0.0f);
                    // The four numbers are the control points (x1, y1, x2, y2) of the cubic timing
                    // curve from (0,0) to (1,1).
                    animator.setInterpolator(PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1.0f));
                    animator.setDuration((long) duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                                // A plain ValueAnimator plus this listener moves translationY on
                                // each frame.
                                translateView.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
                            }
                        }
                    });
                    if (listener != null) {
                        animator.addListener(listener);
                    }
                    animator.start();
                    // false cancels this draw pass; the next one shows the view at its offset
                    // start.
                    return false;
                }
            });
        }
    }

    /**
     * Mirror of the bottom entry: starts one measured height above (negative translationY) and
     * slides down to 0, with the same one-shot pre-draw setup, timing curve and listener handling.
     */
    public static void overrideDialogEnterAnimFromTop(final View translateView, final int duration, final Animator.AnimatorListener listener) {
        if (!PatchProxy.applyVoidObjectIntObject(AnimationUtils.class, "3", (Object) null, translateView, duration, listener)) {
            translateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return ((Boolean) result).booleanValue();
                    }
                    AnimationUtils.checkAndRemoveOnPreDrawListener(translateView, this);
                    float startY = -((float) translateView.getMeasuredHeight());
                    translateView.setTranslationY(startY);
                    ValueAnimator animator = ValueAnimator.ofFloat(startY, 0.0f);
                    animator.setInterpolator(PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1.0f));
                    animator.setDuration((long) duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                                translateView.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
                            }
                        }
                    });
                    if (listener != null) {
                        animator.addListener(listener);
                    }
                    animator.start();
                    return false;
                }
            });
        }
    }

    /**
     * Tension 0, no revert, 300 ms, no listener. With tension 0 the peak seek in the full overload
     * lands at the end of the run, so the measured overshoot is 0 and bottomView does not grow.
     */
    public static void playOvershootSlideInFromBottom(View originView, View offsetView) {
        if (!PatchProxy.applyVoidTwoRefs(originView, offsetView, (Object) null, AnimationUtils.class, "4")) {
            playOvershootSlideInFromBottom(originView, offsetView, 0.0f, false, 300, null);
        }
    }

    /**
     * Slides translateView up from its measured height with overshoot, but shifts the whole path
     * down by the overshoot so the view peaks exactly at its laid-out place rather than passing
     * it; bottomView, if given, grows in height and bottom padding by that amount to fill the gap.
     * With revert both are undone at the end; without it the view rests at translationY
     * overShootHeight and bottomView stays grown.
     */
    public static void playOvershootSlideInFromBottom(final View translateView, final View bottomView, final float overshootTension, final boolean revert, final int duration, final Animator.AnimatorListener listener) {
        // Here isSupport is checked first and PatchProxy is asked only when it returns true; the
        // body runs unless that call reports it was handled.
        if (!PatchProxy.isSupport(AnimationUtils.class) || !PatchProxy.applyVoid(new Object[]{translateView, bottomView, Float.valueOf(overshootTension), Boolean.valueOf(revert), Integer.valueOf(duration), listener}, (Object) null, AnimationUtils.class, "5")) {
            translateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {
                    Object result = PatchProxy.apply(this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return ((Boolean) result).booleanValue();
                    }
                    float startY = (float) translateView.getMeasuredHeight();
                    translateView.setTranslationY(startY);
                    ValueAnimator animator = ValueAnimator.ofFloat(startY, 0.0f);
                    animator.setInterpolator(new OvershootInterpolator(overshootTension));
                    animator.setDuration((long) duration);
                    // Seek to the overshoot peak to measure how far the view will overshoot
                    animator.setCurrentPlayTime((long) (((float) duration) * (1.0f - ((overshootTension * 2.0f) / ((1.0f + overshootTension) * 3.0f)))));
                    // Tension 2 peaks at 5/9 of the run, where the interpolation is about 1.1317;
                    // for a 300 px view the animated value there is about −39.5, giving
                    // overShootHeight 40.
                    final int overShootHeight = Math.round(0.0f - ((Float) animator.getAnimatedValue()).floatValue());
                    if (bottomView != null) {
                        // bottomView must already have layout params; both its height and its
                        // bottom padding grow by the overshoot.
                        bottomView.getLayoutParams().height += overShootHeight;
                        bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(), bottomView.getPaddingRight(), bottomView.getPaddingBottom() + overShootHeight);
                    }
                    // Rewinds to the start so the seek used for measuring does not carry into
                    // playback.
                    animator.setCurrentPlayTime(0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                                // Each frame is offset by overShootHeight, so translationY starts
                                // at height plus overshoot, reaches 0 at the peak and ends at
                                // overShootHeight.
                                translateView.setTranslationY(((Float) animation.getAnimatedValue()).floatValue() + ((float) overShootHeight));
                            }
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {

                        // The caller's listener receives only start and end, passed on from here;
                        // cancel and repeat are not passed on.
                        public void onAnimationStart(Animator animation) {
                            if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                                Animator.AnimatorListener animatorListener = listener;
                                if (animatorListener != null) {
                                    animatorListener.onAnimationStart(animation);
                                }
                            }
                        }

                        public void onAnimationEnd(Animator animation) {
                            if (!PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) {
                                // Revert takes off exactly the amounts added before start and puts
                                // the view back at translationY 0.
                                if (revert) {
                                    if (bottomView != null) {
                                        bottomView.getLayoutParams().height -= overShootHeight;
                                        bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(), bottomView.getPaddingRight(), bottomView.getPaddingBottom() - overShootHeight);
                                    }
                                    translateView.setTranslationY(0.0f);
                                }
                                Animator.AnimatorListener animatorListener = listener;
                                if (animatorListener != null) {
                                    animatorListener.onAnimationEnd(animation);
                                }
                            }
                        }
                    });
                    animator.start();
                    // Removal comes after start but within the same callback, so the setup still
                    // happens on one draw pass only.
                    AnimationUtils.checkAndRemoveOnPreDrawListener(translateView, this);
                    return false;
                }
            });
        }
    }

    /**
     * No-op Animator.AnimatorListener so subclasses override only the callbacks they need.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animation) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animation) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animation) {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * No-op Animation.AnimationListener for view Animations, for the same purpose.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationStart(Animation animation) {
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationEnd(Animation animation) {
        }

        @Override // android.view.animation.Animation.AnimationListener
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Spins the view about its centre (pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 is half
     * its size), one turn per 800 ms at constant speed, repeating forever since −1 is
     * Animation.INFINITE. It runs until the caller cancels the returned animation or clears the
     * view's animation.
     */
    public static Animation playRotationAnimation(View viewToRotate) {
        Object result = PatchProxy.applyOneRefs(viewToRotate, (Object) null, AnimationUtils.class, "27");
        if (result != PatchProxyResult.class) {
            return (Animation) result;
        }
        Animation animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(800L);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        viewToRotate.startAnimation(animation);
        return animation;
    }

    /**
     * Sweeps the view sideways in absolute pixels from one screen width left of its place to one
     * width right every 1300 ms, forever; with a width of 1080 the offset runs from −1080 to 1080.
     * Nothing is returned, so stopping it means clearing the view's animation.
     */
    public static void playHomeLoading(Context context, View view) {
        if (!PatchProxy.applyVoidTwoRefs(context, view, (Object) null, AnimationUtils.class, "28")) {
            int screenWidthPx = ViewUtil.getScreenWidthPx(context);
            TranslateAnimation animation = new TranslateAnimation((float) (-screenWidthPx), (float) screenWidthPx, 0.0f, 0.0f);
            animation.setDuration(1300L);
            animation.setRepeatCount(-1);
            animation.setInterpolator(new LinearInterpolator());
            view.startAnimation(animation);
        }
    }

    /**
     * Supplies the text for startNumChangeAnimation: formatMid gets the current animated float on
     * each frame, and formatEnd gets endNum once at the end.
     */
    public interface NumChangeFormatter {
        Spannable formatEnd(float value);

        Spannable formatMid(float value);
    }
}
