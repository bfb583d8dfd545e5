/*
 * Draws a horizontal row of rounded bars, one per episode, where the current bar is wider and
 * fully opaque and the others are narrower and dimmer. setCurrentPosition runs a 200 ms eased
 * animation whose fraction drives both width and alpha: the previous bar shrinks and fades while
 * the new one grows and brightens. mPreviousPosition, mCurrentPosition and mAnimationFraction are
 * the state that getDotWidth and getDotAlpha read on every frame; when the animation ends, the
 * previous position is set to the current one. setCurrentPositionImmediate and setTotalCount
 * change the state without animating, and the view measures itself from the bar count.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.ViewUtils;

/**
 * 剧集指示器组件：当前集用浅色横条表示，其他集用灰色小圆点表示。
 */
public class EpisodeIndicatorView extends View {

    private static final String TAG = "EpisodeIndicatorView";

    private static final float DOT_SPACING_DP = 4f;

    private static final float DOT_INACTIVE_WIDTH_DP = 6f;

    private static final float DOT_ACTIVE_WIDTH_DP = 10f;

    private static final float DOT_HEIGHT_DP = 6f;

    private static final float DOT_CORNER_RADIUS_DP = 3f;

    private static final long ANIMATION_DURATION = 200L;

    /**
     * Cubic Bézier control points for an ease-in-out curve over the fraction 0 to 1.
     */
    private static final PathInterpolator EASE_IN_OUT_CUBIC = new PathInterpolator(0.65f, 0f, 0.35f, 1f);

    private static final int DOT_MAX_ALPHA = 255;

    /**
     * Dim bars use 77 of 255, about 30% opacity.
     */
    private static final int DOT_MIN_ALPHA = 77;

    /**
     * Starts at 1, and setTotalCount keeps it at least 1.
     */
    private int mTotalCount = 1;

    private int mCurrentPosition = 0;

    /**
     * Equals mCurrentPosition whenever no transition is running.
     */
    private int mPreviousPosition = 0;

    /**
     * 1 means at rest; a value below 1 means a transition is in progress.
     */
    private float mAnimationFraction = 1f;

    private Paint mPaint;

    /**
     * Only the RGB part shows, because drawDot sets the alpha after the color.
     */
    private int mDotColor = 0xFFFFFFFF;

    private float mDotSpacing;

    private float mDotInactiveWidth;

    private float mDotActiveWidth;

    private float mDotHeight;

    private float mDotCornerRadius;

    /**
     * Replaced on every transition, then cancelled and cleared on detach.
     */
    private ValueAnimator mTransitionAnimator;

    public EpisodeIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public EpisodeIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpisodeIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(EpisodeIndicatorView.class, "1", this, context, attrs,
                defStyleAttr)) {
            return;
        }
        init();
    }

    private void init() {
        if (PatchProxy.applyVoid(this, EpisodeIndicatorView.class, "2")) {
            return;
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // Sizes are converted from dp to pixels once here; measuring and drawing use only these
        // pixel values.
        mDotSpacing = ViewUtils.dip2px(getContext(), DOT_SPACING_DP);
        mDotInactiveWidth = ViewUtils.dip2px(getContext(), DOT_INACTIVE_WIDTH_DP);
        mDotActiveWidth = ViewUtils.dip2px(getContext(), DOT_ACTIVE_WIDTH_DP);
        mDotHeight = ViewUtils.dip2px(getContext(), DOT_HEIGHT_DP);
        mDotCornerRadius = ViewUtils.dip2px(getContext(), DOT_CORNER_RADIUS_DP);
    }

    public void setTotalCount(int totalCount) {
        if (PatchProxy.applyVoidInt(EpisodeIndicatorView.class, "4", this, totalCount)) {
            return;
        }
        if (mTotalCount != totalCount) {
            Logger.d(TAG, "setTotalCount: " + totalCount);
            // The comparison uses the raw value, so passing 0 again after clamping still requests
            // a layout. Positions past the new count are moved to the last bar.
            mTotalCount = Math.max(1, totalCount);
            // Keeps the previous bar within range for a transition that may still be running.
            mPreviousPosition = Math.min(mPreviousPosition, mTotalCount - 1);
            if (mCurrentPosition >= mTotalCount) {
                // mTotalCount is already updated, so the range check inside accepts the new last
                // index. Example: shrinking from 10 to 5 with current 7 snaps both positions to 4
                // without animating.
                setCurrentPositionImmediate(mTotalCount - 1);
            }
            // The measured width depends on the count, so a new layout pass is needed as well as a
            // redraw.
            requestLayout();
            invalidate();
        }
    }

    public void setCurrentPosition(int position) {
        if (PatchProxy.applyVoidInt(EpisodeIndicatorView.class, "5", this, position)) {
            return;
        }
        // Positions outside 0 to mTotalCount - 1 are logged and ignored; with one bar, only 0 is
        // accepted.
        if (position < 0 || position >= mTotalCount) {
            Logger.w(TAG, "setCurrentPosition: invalid position=" + position + ", total=" + mTotalCount);
            return;
        }

        if (mCurrentPosition != position) {
            Logger.d(TAG, "setCurrentPosition: " + mCurrentPosition + " → " + position);
            // Takes the current position even during a transition. Example: mid-animation from 0
            // to 1, a call with 2 makes 1 the shrinking bar, and bar 0 jumps straight to its
            // narrow, dim state.
            mPreviousPosition = mCurrentPosition;
            mCurrentPosition = position;
            startTransitionAnimation();
        } else {
            Logger.d(TAG, "setCurrentPosition: already at position " + position + ", skip");
        }
    }

    public void setCurrentPositionImmediate(int position) {
        if (PatchProxy.applyVoidInt(EpisodeIndicatorView.class, "6", this, position)) {
            return;
        }
        if (position < 0 || position >= mTotalCount) {
            return;
        }
        if (mCurrentPosition != position) {
            // Any running animation is cancelled first so the view stays at rest on the new bar.
            if (mTransitionAnimator != null && mTransitionAnimator.isRunning()) {
                mTransitionAnimator.cancel();
            }
            // With both positions equal and the fraction at 1, the width and alpha helpers show
            // the resting state.
            mPreviousPosition = position;
            mCurrentPosition = position;
            mAnimationFraction = 1f;
            invalidate();
        }
    }

    private void startTransitionAnimation() {
        if (PatchProxy.applyVoid(this, EpisodeIndicatorView.class, "7")) {
            return;
        }
        if (mTransitionAnimator != null && mTransitionAnimator.isRunning()) {
            // Listeners are removed before cancel because cancel fires onAnimationEnd. Otherwise
            // the old listener would set the previous position to the new current position and the
            // fraction to 1, breaking the transition that is about to start.
            mTransitionAnimator.removeAllListeners();
            mTransitionAnimator.cancel();
        }

        Logger.d(TAG, "startTransitionAnimation: " + mPreviousPosition + " → " + mCurrentPosition);

        mTransitionAnimator = ValueAnimator.ofFloat(0f, 1f);
        mTransitionAnimator.setDuration(ANIMATION_DURATION);
        mTransitionAnimator.setInterpolator(EASE_IN_OUT_CUBIC);
        mTransitionAnimator.addUpdateListener(animation -> {
            // Each frame stores the eased fraction and redraws, so the widths and alphas follow
            // it.
            mAnimationFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mTransitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) {
                    return;
                }
                // Restores the resting state so later draws take the fraction-at-1 branches.
                mAnimationFraction = 1f;
                mPreviousPosition = mCurrentPosition;
                Logger.d(TAG, "Animation ended at position " + mCurrentPosition);
                invalidate();
            }
        });
        mTransitionAnimator.start();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(EpisodeIndicatorView.class, "8", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        float width;
        float height;

        if (mTotalCount <= 0) {
            width = 0;
        } else {
            float activeWidth = mDotActiveWidth;
            // Example at five bars: 10 + 4×6 + 4×4 = 50 dp. During a transition the shrinking and
            // growing bars change by the same amount, so the total stays equal to this resting
            // width.
            float inactiveWidth = (mTotalCount - 1) * mDotInactiveWidth;
            float spacing = (mTotalCount - 1) * mDotSpacing;
            width = activeWidth + inactiveWidth + spacing;
        }
        height = mDotHeight;

        // Rounding up keeps a fractional pixel width from being clipped.
        int measuredWidth = (int) Math.ceil(width) + getPaddingLeft() + getPaddingRight();
        int measuredHeight = (int) Math.ceil(height) + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, EpisodeIndicatorView.class, "9")) {
            return;
        }
        super.onDraw(canvas);
        if (mTotalCount <= 0) {
            Logger.w(TAG, "onDraw: totalCount=0, skip");
            return;
        }
        float startX = getPaddingLeft();
        float startY = getPaddingTop();

        Logger.v(TAG, "onDraw: totalCount=" + mTotalCount + ", currentPos=" + mCurrentPosition + ", animFraction=" + mAnimationFraction);

        for (int i = 0; i < mTotalCount; i++) {
            drawDot(canvas, i, startX, startY);
            // Advances by this bar's current, possibly animated, width plus spacing, so bars after
            // a growing one shift right smoothly.
            if (i < mTotalCount - 1) {
                startX += getDotWidth(i) + mDotSpacing;
            }
        }
    }

    private void drawDot(Canvas canvas, int index, float startX, float startY) {
        if (PatchProxy.isSupport(EpisodeIndicatorView.class)
                && PatchProxy.applyVoidFourRefs(canvas, index, startX, startY, this, EpisodeIndicatorView.class,
                "10")) {
            return;
        }

        float dotWidth = getDotWidth(index);
        int alpha = getDotAlpha(index);

        mPaint.setColor(mDotColor);
        mPaint.setAlpha(alpha);

        RectF rect = new RectF(startX, startY, startX + dotWidth, startY + mDotHeight);
        canvas.drawRoundRect(rect, mDotCornerRadius, mDotCornerRadius, mPaint);
    }

    private float getDotWidth(int index) {
        // At rest, only the current bar is wide.
        if (mAnimationFraction >= 1f) {
            return index == mCurrentPosition ? mDotActiveWidth : mDotInactiveWidth;
        }
        if (index == mPreviousPosition) {
            // Example with widths 10 and 6 dp at fraction 0.25: the previous bar is 10 − 4×0.25 =
            // 9 dp wide and the current bar is 6 + 1 = 7 dp wide.
            return mDotActiveWidth - (mDotActiveWidth - mDotInactiveWidth) * mAnimationFraction;
        }
        if (index == mCurrentPosition) {
            return mDotInactiveWidth + (mDotActiveWidth - mDotInactiveWidth) * mAnimationFraction;
        }
        return mDotInactiveWidth;
    }

    private int getDotAlpha(int index) {
        if (mAnimationFraction >= 1f) {
            return index == mCurrentPosition ? DOT_MAX_ALPHA : DOT_MIN_ALPHA;
        }
        if (index == mPreviousPosition) {
            // Example at fraction 0.5: the previous bar gets 255 − 178×0.5 = 166 and the current
            // bar gets 77 + 89 = 166; the int cast truncates fractional results.
            return (int) (DOT_MAX_ALPHA - (DOT_MAX_ALPHA - DOT_MIN_ALPHA) * mAnimationFraction);
        }
        if (index == mCurrentPosition) {
            return (int) (DOT_MIN_ALPHA + (DOT_MAX_ALPHA - DOT_MIN_ALPHA) * mAnimationFraction);
        }
        return DOT_MIN_ALPHA;
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.applyVoidInt(EpisodeIndicatorView.class, "3", this, visibility)) {
            return;
        }
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            Logger.d(TAG, "setVisibility: " + visibility);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.applyVoid(this, EpisodeIndicatorView.class, "12")) {
            return;
        }
        super.onDetachedFromWindow();
        // cancel keeps the end listener, so the view is left in its resting state; the cleared
        // field lets a later transition build a new animator.
        if (mTransitionAnimator != null) {
            mTransitionAnimator.cancel();
            mTransitionAnimator = null;
        }
    }

    public void setDotColor(int color) {
        if (PatchProxy.applyVoidInt(EpisodeIndicatorView.class, "11", this, color)) {
            return;
        }
        // Redraws only on a real change; any alpha in the color is replaced by the per-bar alpha.
        if (mDotColor != color) {
            mDotColor = color;
            invalidate();
        }
    }
}
