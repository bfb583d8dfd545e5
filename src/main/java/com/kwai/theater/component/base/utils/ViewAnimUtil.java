/*
 * Builds Android animations that slide, fade, resize or shake views. Most methods drive a
 * ValueAnimator whose update listener writes translationX/Y, alpha or layout height directly on
 * the view. Most return the animator unstarted, so the caller chooses when to start it. The
 * exceptions are createTranslationAnim, which starts its two view animations itself, and
 * animateToShow, which is started from another animator's end listener. The height and
 * paired-slide animators share the private setLayoutHeight and setLayoutTranslation helpers. They
 * apply the start value before the animator runs, then apply the final value again on end or
 * cancel.
 */
package com.kwai.theater.component.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

public class ViewAnimUtil {
    // 将 showView 从 -showViewTx 平移回原位
    private static void animateToShow(final View showView, final int showViewTx) {
        // The value runs from showViewTx down to 0 and is negated on each frame. With showViewTx
        // 100, the view starts at translationX -100 and ends at 0.
        ValueAnimator objectAnimator = ObjectAnimator.ofInt(showViewTx, 0);
        objectAnimator.setDuration(200L);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                showView.setTranslationX((float) (-((Integer) valueAnimator.getAnimatedValue()).intValue()));
            }
        });
        objectAnimator.start();
    }

    // 创建图标抖动动画
    public static Animator createIconShakeAnimator(View view, @Nullable Interpolator interpolator,
            long j, float f) {
        Interpolator interpolator2;
        AnimatorSet animatorSet = new AnimatorSet();
        // A null interpolator falls back to a cubic Bézier curve. Either way, it is set only on
        // the second and fourth swings, and the other swings keep the default interpolator.
        if (interpolator == null) {
            interpolator2 = PathInterpolatorCompat.create(0.22f, 0.59f, 0.36f, 1.0f);
        } else {
            interpolator2 = interpolator;
        }
        // Alpha stays at 1, so this 300 ms step changes nothing visible and only delays the shake.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 1.0f});
        objectAnimatorOfFloat.setDuration(300L);
        // Rotation goes 0→f→-f→f→-f→0. Half swings take j ms and full swings take 2j. With j 50
        // and f 10, the whole set lasts 300 + 8·50 = 700 ms.
        ObjectAnimator duration = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0f, f}).setDuration(j);
        ObjectAnimator duration2 = ObjectAnimator.ofFloat(view, "rotation", new float[]{f, -f}).setDuration(2 * j);
        duration2.setInterpolator(interpolator2);
        ObjectAnimator duration3 = ObjectAnimator.ofFloat(view, "rotation", new float[]{-f, f}).setDuration(2 * j);
        ObjectAnimator duration4 = ObjectAnimator.ofFloat(view, "rotation", new float[]{f, -f}).setDuration(2 * j);
        duration4.setInterpolator(interpolator2);
        ObjectAnimator duration5 = ObjectAnimator.ofFloat(view, "rotation", new float[]{-f, 0.0f}).setDuration(j);
        animatorSet.playSequentially(objectAnimatorOfFloat, duration, duration2, duration3, duration4, duration5);
        return animatorSet;
    }

    public static Animator createTranslateYAnimator(View view, @Nullable Interpolator interpolator, float f, float f2) {
        Interpolator interpolator2;
        // A null view returns null, so callers must check the result before starting it.
        if (view == null) {
            return null;
        }
        if (interpolator == null) {
            interpolator2 = PathInterpolatorCompat.create(0.0f, 0.0f, 0.58f, 1.0f);
        } else {
            interpolator2 = interpolator;
        }
        // Moves translationY from f to f2 in pixels over 300 ms.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(view, "translationY", new float[]{f, f2});
        objectAnimatorOfFloat.setDuration(300L);
        objectAnimatorOfFloat.setInterpolator(interpolator2);
        return objectAnimatorOfFloat;
    }

    // 显示的 view 从 gravity 方向移入，隐藏的 view 向 gravity 方向移出
    public static Animation[] createTranslationAnim(@NonNull final View hideView,
            @NonNull View showView, int gravity) {
        TranslateAnimation translateAnimation;
        float fromXValue = 0.0f;
        // The two masks equal Gravity.END and Gravity.START, which carry the relative-direction
        // flag. Plain LEFT or RIGHT therefore leave X at 0, and END is tested first.
        if ((8388613 & gravity) == 8388613) {
            fromXValue = 1.0f;
        } else if ((8388611 & gravity) == 8388611) {
            fromXValue = -1.0f;
        }
        float fromYValue = 0.0f;
        // 80 and 48 are Gravity.BOTTOM and Gravity.TOP, and BOTTOM is tested first.
        if ((gravity & 80) == 80) {
            fromYValue = 1.0f;
        } else if ((gravity & 48) == 48) {
            fromYValue = -1.0f;
        }

        // Type 1 is Animation.RELATIVE_TO_SELF, so each value is a fraction of the view's own
        // size. With gravity END|BOTTOM, showView starts one own width right and one height down
        // and slides into place, while hideView slides out the same way. With gravity 0, neither
        // view moves, but hideView still goes GONE after 200 ms.
        translateAnimation = new TranslateAnimation(1, fromXValue, 1, 0.0f, 1, fromYValue, 1, 0.0f);
        translateAnimation.setDuration(200L);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(1, 0.0f, 1, fromXValue, 1, 0.0f, 1, fromYValue);
        translateAnimation2.setDuration(200L);
        translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                hideView.setVisibility(View.GONE);
            }
        });
        // Both views are made visible before starting so both are drawn during the slide. hideView
        // becomes GONE only in the end listener.
        showView.setVisibility(View.VISIBLE);
        hideView.setVisibility(View.VISIBLE);
        showView.startAnimation(translateAnimation);
        hideView.startAnimation(translateAnimation2);
        // The array holds the hide animation first, then the show animation.
        return new Animation[]{translateAnimation2, translateAnimation};
    }

    // 为两个view创建渐变动画
    public static ValueAnimator newAlphaAnim(final View hideView, final View showView) {
        // One 0→1 value drives both alphas in step, so on every frame they sum to 1.
        ValueAnimator objectAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        objectAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        objectAnimator.setDuration(300L);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                hideView.setAlpha(1.0f - floatValue);
                showView.setAlpha(floatValue);
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancel also hides hideView, so a cancelled cross-fade leaves only showView, at
            // whatever alpha it had reached.
            public void onAnimationCancel(Animator animator) {
                hideView.setVisibility(View.GONE);
            }

            public void onAnimationEnd(Animator animator) {
                hideView.setVisibility(View.GONE);
            }

            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Alpha is set to 0 before the view is made visible, so it doesn't show at full
                // opacity before the first update.
                showView.setAlpha(0.0f);
                showView.setVisibility(View.VISIBLE);
            }
        });
        return objectAnimator;
    }

    // show：0-1
    // hide：1-0
    public static ValueAnimator newGuideAlphaAnim(final View targetView, final boolean show) {
        ValueAnimator objectAnimator =
                ValueAnimator.ofFloat(show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
        objectAnimator.setInterpolator(PathInterpolatorCompat.create(0.45f, 0.0f, 0.6f, 1.0f));
        objectAnimator.setDuration(300L);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                targetView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Only the show case prepares the view at start. For a hide, the view is expected
                // to be visible already.
                if (show) {
                    targetView.setAlpha(0.0f);
                    targetView.setVisibility(View.VISIBLE);
                }
            }

            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Animator calls onAnimationEnd after a cancel too, so a cancelled hide still
                // leaves the view GONE with alpha 0.
                if (!show) {
                    targetView.setAlpha(0.0f);
                    targetView.setVisibility(View.GONE);
                }
            }
        });
        return objectAnimator;
    }

    // 为view创建高度变化动画
    public static ValueAnimator newHeightAnim(final View targetView, final int startHeight,
            final int endHeight) {
        // startHeight is applied before the animator is built, so the view already has it even if
        // the caller delays start.
        setLayoutHeight(targetView, startHeight);
        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(new int[]{startHeight, endHeight});
        // No duration or interpolator is set here, so the platform defaults apply unless the
        // caller sets them.
        valueAnimatorOfInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewAnimUtil.setLayoutHeight(targetView, ((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        valueAnimatorOfInt.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                // End and cancel both apply endHeight, so an animation stopped early still leaves
                // the final height.
                ViewAnimUtil.setLayoutHeight(targetView, endHeight);
            }

            public void onAnimationCancel(Animator animator) {
                ViewAnimUtil.setLayoutHeight(targetView, endHeight);
            }
        });
        return valueAnimatorOfInt;
    }

    public static ValueAnimator newHeightAnim2(final View targetView, final int startHeight, final int endHeight) {
        setLayoutHeight(targetView, startHeight);
        // Unlike newHeightAnim, this makes the view visible at once, before the animator is
        // started, and fixes 300 ms with deceleration.
        targetView.setVisibility(View.VISIBLE);
        ValueAnimator objectAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        objectAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        objectAnimator.setDuration(300L);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewAnimUtil.setLayoutHeight(targetView, ((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationCancel(Animator animator) {
                ViewAnimUtil.setLayoutHeight(targetView, endHeight);
            }

            public void onAnimationEnd(Animator animator) {
                ViewAnimUtil.setLayoutHeight(targetView, endHeight);
            }
        });
        return objectAnimator;
    }

    // 为view创建Y轴平移动画
    public static ValueAnimator newTranslationAnim(final View targetShowView, int startValue, int endValue) {
        // ofInt without a target acts as a plain value animator, so only the listener moves the
        // view. No duration is set.
        ValueAnimator objectAnimator = ObjectAnimator.ofInt(new int[]{startValue, endValue});
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                targetShowView.setTranslationY((float) ((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        return objectAnimator;
    }

    public static ValueAnimator newTranslationAnimX(final View targetShowView, int startValue, int endValue) {
        ValueAnimator objectAnimator = ObjectAnimator.ofInt(new int[]{startValue, endValue});
        objectAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        objectAnimator.setDuration(300L);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                targetShowView.setTranslationX((float) ((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        return objectAnimator;
    }

    public static ValueAnimator newTranslationAnimY(final View targetShowView, int startValue, int endValue, int duration) {
        ValueAnimator objectAnimator = ObjectAnimator.ofInt(new int[]{startValue, endValue});
        objectAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        // duration is in milliseconds, and ValueAnimator.setDuration throws on a negative value.
        objectAnimator.setDuration((long) duration);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                targetShowView.setTranslationY((float) ((Integer) valueAnimator.getAnimatedValue()).intValue());
            }
        });
        return objectAnimator;
    }

    private static void setLayoutHeight(View view, int height) {
        // The view must already have layout params. Writing them back through setLayoutParams
        // makes the view lay out again at the new height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private static void setLayoutTranslation(View view, View view2, float f) {
        // Keeps view2 one own width to the right of view. With width 300 and f -120, view sits at
        // -120 and view2 at 180. An f of -300 brings view2 to 0.
        view.setTranslationX(f);
        view2.setTranslationX(((float) view2.getWidth()) + f);
    }

    public static ValueAnimator newTranslationAnim(@NonNull final View hideView, final int showViewWidth, @NonNull final View showView, final int showViewTx) {
        // hideView slides left from 0 to -showViewWidth over 200 ms. showView is not touched until
        // that finishes.
        ValueAnimator objectAnimator = ObjectAnimator.ofInt(new int[]{0, showViewWidth});
        objectAnimator.setDuration(200L);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                hideView.setTranslationX((float) (-((Integer) valueAnimator.getAnimatedValue()).intValue()));
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                // onAnimationEnd fires after a cancel too, so the show step still runs. It starts
                // its own animator, which the returned one cannot stop.
                animateToShow(showView, showViewTx);
            }
        });
        return objectAnimator;
    }

    public static ValueAnimator newTranslationAnim(@NonNull final View hideView, @NonNull final View showView, final int showViewTx) {
        // Same as the overload above, except hideView travels showViewTx instead of a separate
        // width.
        ValueAnimator objectAnimator = ObjectAnimator.ofInt(new int[]{0, showViewTx});
        objectAnimator.setDuration(200L);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                hideView.setTranslationX((float) (-((Integer) valueAnimator.getAnimatedValue()).intValue()));
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                animateToShow(showView, showViewTx);
            }
        });
        return objectAnimator;
    }

    private static ValueAnimator newTranslationAnim(final View targetHideView, final View targetShowView, float startValue, final float endValue) {
        // Both views are placed at startValue before the animator exists. The listener then moves
        // them as a pair, and end or cancel leaves them at endValue. No duration is set, so
        // defaults apply.
        setLayoutTranslation(targetHideView, targetShowView, startValue);
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(new float[]{startValue, endValue});
        valueAnimatorOfFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewAnimUtil.setLayoutTranslation(targetHideView, targetShowView, ((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
        valueAnimatorOfFloat.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                ViewAnimUtil.setLayoutTranslation(targetHideView, targetShowView, endValue);
            }

            public void onAnimationCancel(Animator animator) {
                ViewAnimUtil.setLayoutTranslation(targetHideView, targetShowView, endValue);
            }
        });
        return valueAnimatorOfFloat;
    }
}
