/*
 * Draws a clockwise progress arc in a fixed orange stroke inside a square of twice a 24dp radius.
 * setProgress turns a fraction into whole degrees and redraws only when that angle changes. The
 * constructor, onDraw and setProgress each return early, skipping the rest of their body, when the
 * matching PatchProxy apply call reports true.
 */
package com.kwai.theater.component.welfare.floatView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.utility.ViewUtils;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CircularProgressBar extends View {
    @NotNull
    public static final Companion Companion = new Companion();
    private static final int TOTAL_ANGLE = 360;
    private float mSweepAngle;
    private float mCurrentProgress;
    private int mRadius;
    private int mStrokeWidth;
    @NotNull
    private Paint mProgressPaint;
    @NotNull
    private RectF mRectF;

    @JvmOverloads
    public CircularProgressBar(@Nullable Context context) {
        this(context, null);
    }

    @JvmOverloads
    public CircularProgressBar(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.applyVoidTwoRefs(context, attributeSet, this, CircularProgressBar.class, "1")) {
            return;
        }
        // The radius and stroke are converted from dp to pixels once, at construction, using the
        // view's context density.
        mRadius = ViewUtils.dip2px(getContext(), 24);
        mStrokeWidth = ViewUtils.dip2px(getContext(), 2);
        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.parseColor("#FF5000"));
        mProgressPaint.setDither(true);
        mProgressPaint.setFlags(1);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setStrokeWidth((float) mStrokeWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        // The arc bounds are inset by half the stroke so the stroke is not clipped at the edges.
        // At density 3 the stroke is 6px and the radius is 72px, giving a rect from 3 to 141
        // inside a 144px box.
        mRectF = new RectF((float) (mStrokeWidth / 2), (float) (mStrokeWidth / 2), (float) ((mRadius * 2)
                - (mStrokeWidth / 2)), (float) ((mRadius * 2) - (mStrokeWidth / 2)));
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, CircularProgressBar.class, "3")) {
            return;
        }
        super.onDraw(canvas);
        // A start angle of -90 puts the arc's origin at 12 o'clock, and a positive sweep runs
        // clockwise. useCenter is false, so only the outline is drawn, with no pie wedge.
        canvas.drawArc(mRectF, (float) -90, mSweepAngle, false, mProgressPaint);
    }

    /**
     * The fraction is multiplied by 360 and truncated to an int, so 0.25 gives 90 and 0.999 gives
     * 359. Values outside 0..1 are not clamped. invalidate is skipped when the whole-degree angle
     * is unchanged.
     */
    public final void setProgress(float f) {
        if (PatchProxy.applyVoidFloat(CircularProgressBar.class, "2", this, f)) {
            return;
        }
        mCurrentProgress = f;
        float f2 = mCurrentProgress;
        if (!(mSweepAngle == ((float) ((int) (f2 * 360))))) {
            mSweepAngle = (float) ((int) (f2 * 360));
            invalidate();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
