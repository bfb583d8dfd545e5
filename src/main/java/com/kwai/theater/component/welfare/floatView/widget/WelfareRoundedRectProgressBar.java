/*
 * Draws progress as a stroke that runs along the outline of a rounded rectangle centered in the
 * view. setupRectangle builds an open path around the shape, with arcs only on the two corners it
 * turns first, measures its length and installs a full-length dash on both paints. It runs from a
 * post in the constructor, from onSizeChanged and from setDirection. setProgress clamps the
 * fraction and asks for a redraw, and onDraw paints the faint track and then a dash covering that
 * fraction of the path length. Most methods first let PatchProxy take over the call and return
 * early when it does.
 */
package com.kwai.theater.component.welfare.floatView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.JvmOverloads;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WelfareRoundedRectProgressBar extends View {
    /**
     * Display density read once in the constructor; it converts the 1.5 dp stroke and the 8 dp
     * corner radius to pixels.
     */
    private float density;
    private float mCornerRadius;
    /**
     * Fraction of the outline to fill, kept in 0..1 by setProgress; at 0 onDraw paints nothing at
     * all.
     */
    private float mCurrentProgress;
    /**
     * Height of the path box in pixels, taken from positive layout params or else the view's
     * current size; onDraw centers the box when it is smaller than the view.
     */
    private float mHeight;
    private Paint mProgressPaint;
    private Paint mBgProgressPaint;
    private Path mRectPath;
    private PathMeasure mPathMeasure;
    /**
     * One full path length on and one off, so with phase 0 the whole outline is drawn; onDraw puts
     * it back on the progress paint after each frame.
     */
    private PathEffect mPathEffect;
    private float mStrokeWidth;
    /**
     * Progress in whole degrees of 360, kept only so setProgress can skip redraws when that value
     * has not changed.
     */
    private float mSweepAngle;
    /**
     * Path length from PathMeasure; onDraw draws nothing while it is zero or less.
     */
    private float mTotalLength;
    private float mWidth;

    /**
     * 是否顺时针绘制
     */
    private boolean mClockwise;

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, WelfareRoundedRectProgressBar.class, "6")) {
            return;
        }
        super.onDraw(canvas);
        // Skips drawing until setupRectangle has built a path that has length.
        if (mTotalLength <= 0) {
            return;
        }
        canvas.save();
        // Centers the path box in the view; e.g. a 120x60 view holding a 100x40 box is shifted by
        // (10, 10). When the box size comes from the view's own size, the shift is zero.
        canvas.translate((getWidth() - mWidth) / 2f, (getHeight() - mHeight) / 2f);
        // The track is drawn only when there is progress, so at 0 the view stays blank.
        if (mCurrentProgress > 0) {
            canvas.drawPath(mRectPath, mBgProgressPaint);
        }
        if (mCurrentProgress > 0) {
            // One dash of the progress length followed by a gap draws only that part of the outline
            float progressLength = mTotalLength * mCurrentProgress;
            // Example: a total length of 400 px at progress 0.25 gives a 100 px dash and then a
            // 300 px gap, starting at the path's start corner.
            PathEffect progressEffect = new DashPathEffect(new float[]{progressLength, mTotalLength - progressLength}, 0f);
            mProgressPaint.setPathEffect(progressEffect);
            canvas.drawPath(mRectPath, mProgressPaint);
            // Restores the full-length dash so the paint matches the state setupRectangle
            // installed.
            mProgressPaint.setPathEffect(mPathEffect);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(WelfareRoundedRectProgressBar.class)
                && PatchProxy.applyVoidFourRefs(w, h, oldw, oldh, this, WelfareRoundedRectProgressBar.class, "2")) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the path because mWidth and mHeight may come from getWidth and getHeight, which
        // have just changed.
        setupRectangle();
    }

    private String getProgressPaintColor() {
        return "#FFA800";
    }

    @JvmOverloads
    public WelfareRoundedRectProgressBar(@Nullable Context context) {
        this(context, null);
    }

    @JvmOverloads
    public WelfareRoundedRectProgressBar(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, WelfareRoundedRectProgressBar.class, "1")) {
            return;
        }

        density = getResources().getDisplayMetrics().density;

        // At density 2 this gives 3 px, so the path is inset by 1.5 px on every side to keep the
        // stroke inside the box.
        mStrokeWidth = density * (1.5f);

        mProgressPaint = new Paint();
        mBgProgressPaint = new Paint();
        mRectPath = new Path();
        mPathMeasure = new PathMeasure();

        mClockwise = true;

        mProgressPaint.setColor(Color.parseColor(getProgressPaintColor()));
        mProgressPaint.setDither(true);
        mProgressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setAntiAlias(true);
        // Round caps give both ends of the progress dash a rounded tip.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeJoin(Paint.Join.BEVEL);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);

        mBgProgressPaint.setColor(Color.parseColor("#14FFFFFF"));
        mBgProgressPaint.setDither(true);
        mBgProgressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mBgProgressPaint.setAntiAlias(true);
        mBgProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgProgressPaint.setStrokeJoin(Paint.Join.BEVEL);
        mBgProgressPaint.setStrokeWidth(mStrokeWidth);
        mBgProgressPaint.setStyle(Paint.Style.STROKE);

        // Deferred to the message queue so layout params or a size can be present when the first
        // path is built; onSizeChanged rebuilds it again later.
        post((() -> {
            if (PatchProxy.applyVoidOneRefsWithListener(this, null, WelfareRoundedRectProgressBar.class, "7")) {
                return;
            }
            this.setupRectangle();
            PatchProxy.onMethodExit(WelfareRoundedRectProgressBar.class, "7");
        }));
    }

    public final void setDirection(boolean clockwise) {
        if (PatchProxy.applyVoidBoolean(WelfareRoundedRectProgressBar.class, "5", this, clockwise)) {
            return;
        }
        mClockwise = clockwise;
        // Rebuilds the path, because its start corner and direction are built into it.
        setupRectangle();
    }


    private void setupRectangle() {
        if (PatchProxy.applyVoid(this, WelfareRoundedRectProgressBar.class, "3")) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

        // Exact pixel sizes in the layout params take priority; MATCH_PARENT and WRAP_CONTENT are
        // negative and fall back to the current view size, which is 0 before layout.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            mWidth = layoutParams.width;
            mHeight = layoutParams.height;
        } else {
            mWidth = getWidth();
            mHeight = getHeight();
        }

        // An 8 dp radius, e.g. 16 px at density 2.
        mCornerRadius = (density * 8f);

        mRectPath.reset();
        float halfStroke = mStrokeWidth / 2;

        // Clockwise starts at the top-left inset corner and heads right; otherwise it starts at
        // the top-right inset corner and heads left. The path is not closed, so progress 1 ends
        // back at the start point.
        mRectPath.moveTo(mClockwise ? halfStroke + 0 : mWidth - halfStroke, halfStroke + 0);

        // Only the two right corners get arcs here, and the bottom-left and top-left turns are
        // square; the else branch mirrors this, with -90 sweeps on the two left corners. arcTo
        // joins a straight segment to the start of each arc. Example at density 2 (radius 16, half
        // stroke 1.5): the top-right arc box is 29 px square, spanning x from W - 30.5 to W - 1.5.
        if (mClockwise) {
            //顶部右角左侧横线
            mRectPath.lineTo(mWidth - mCornerRadius, halfStroke);

            //顶部右角部分
            mRectPath.arcTo(
                    new RectF(
                            mWidth - 2 * mCornerRadius + halfStroke,
                            halfStroke,
                            mWidth - halfStroke,
                            2 * mCornerRadius - halfStroke
                    ), 270, 90);

            // 右侧竖线
            mRectPath.lineTo(mWidth - halfStroke, mHeight - mCornerRadius);

            //底部右角部分
            mRectPath.arcTo(
                    new RectF(
                            mWidth - 2 * mCornerRadius + halfStroke,
                            mHeight - 2 * mCornerRadius + halfStroke,
                            mWidth - halfStroke,
                            mHeight - halfStroke
                    ), 0, 90);

            //底部左侧横线
            mRectPath.lineTo(halfStroke, mHeight - halfStroke);

            //左侧竖线
            mRectPath.lineTo(halfStroke, halfStroke);
        } else {
            //顶部左角右侧横线
            mRectPath.lineTo(mCornerRadius, halfStroke);

            //顶部左角部分
            mRectPath.arcTo(
                    new RectF(
                            halfStroke,
                            halfStroke,
                            2 * mCornerRadius - halfStroke,
                            2 * mCornerRadius - halfStroke),
                    270, -90);

            //左侧竖线
            mRectPath.lineTo(halfStroke, mHeight - mCornerRadius);

            //底部左角部分
            mRectPath.arcTo(
                    new RectF(
                            halfStroke,
                            mHeight - 2 * mCornerRadius + halfStroke,
                            2 * mCornerRadius - halfStroke,
                            mHeight - halfStroke),
                    180, -90);

            //底部右侧横线
            mRectPath.lineTo(mWidth - halfStroke, mHeight - halfStroke);

            //右侧竖线
            mRectPath.lineTo(mWidth - halfStroke, halfStroke);
        }

        // forceClosed is false, so the measured length covers only the open path as built, arcs
        // included.
        mPathMeasure.setPath(mRectPath, false);
        mTotalLength = mPathMeasure.getLength();

        // Both paints get the same full-length dash: the track shows the whole outline, and the
        // progress paint gets the default that onDraw restores.
        mPathEffect = new DashPathEffect(new float[]{mTotalLength, mTotalLength}, 0f);
        mProgressPaint.setPathEffect(mPathEffect);
        mBgProgressPaint.setPathEffect(mPathEffect);

        invalidate();
    }

    public final void setProgress(float progress) {
        if (PatchProxy.applyVoidFloat(WelfareRoundedRectProgressBar.class, "4", this, progress)) {
            return;
        }
        // Clamps the input, so e.g. 1.3 becomes 1 and -0.2 becomes 0.
        mCurrentProgress = RangesKt.coerceIn(progress, 0f, 1f);

        int angle = (int) (360 * mCurrentProgress);

        // mCurrentProgress is already updated, but the redraw is skipped when the whole-degree
        // value is unchanged; 0.500 and 0.501 both map to 180.
        if (mSweepAngle == (float) angle) {
            return;
        }

        mSweepAngle = angle;
        invalidate();
    }

}
