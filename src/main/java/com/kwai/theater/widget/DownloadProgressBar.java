/*
 * Draws a rounded progress bar with four layers: a gradient track, a second gradient filled up to
 * mProgress percent, an animated sweep over the filled part while progress is strictly between 0
 * and 100, and optional centered text. The animation is a Runnable that invalidates the view every
 * 34 ms while the window is visible. setProgress and onWindowVisibilityChanged start it and record
 * mStartTime, while progress of 0 or 100, a hidden window, or detachment stop it. onSizeChanged
 * creates the gradients and clip path that onDraw relies on, and onDraw derives the sweep phase
 * from the time elapsed since mStartTime.
 */
package com.kwai.theater.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.utility.ViewUtils;

public class DownloadProgressBar extends View {
    public Paint mBgPaint;
    private float mProgress;
    private Runnable mRunnable;
    private RectF mRectF;
    private LinearGradient linearGradient1;
    private LinearGradient linearGradient2;
    private LinearGradient linearGradient3;
    public Paint mWavePaint;
    private Matrix mMatrix;
    /**
     * Time base of the sweep cycle. A value of 0 lets setProgress start the loop.
     */
    private long mStartTime;
    private Path mPath;
    public Paint mTextPaint;
    private String mText;
    private Rect mTextBounds;

    public DownloadProgressBar(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public DownloadProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!PatchProxy.applyVoidObjectObjectInt(DownloadProgressBar.class, "1", this, context, attrs, defStyleAttr)) {
            // Reposts itself only while getWindowVisibility() is 0 (View.VISIBLE), so once the
            // window is hidden the loop ends after one more invalidate.
            this.mRunnable = new Runnable() {
                public void run() {
                    if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                        DownloadProgressBar.this.invalidate();
                        if (DownloadProgressBar.this.getWindowVisibility() == 0) {
                            DownloadProgressBar.this.postDelayed(this, 34);
                        }
                    }
                }
            };
            this.mBgPaint = new Paint(1);
            this.mWavePaint = new Paint(1);
            this.mRectF = new RectF();
            this.mTextPaint = new Paint(1);
            // The text size is 16 dp converted to pixels for this context, and the text is drawn
            // centered on its x coordinate.
            this.mTextPaint.setTextSize((float) ViewUtils.dip2px(context, 16.0f));
            this.mTextPaint.setColor(-1);
            this.mTextPaint.setTextAlign(Paint.Align.CENTER);
            this.mTextBounds = new Rect();
            this.mMatrix = new Matrix();
            this.mPath = new Path();
        }
    }

    public void onWindowVisibilityChanged(int visibility) {
        if (!PatchProxy.applyVoidInt(DownloadProgressBar.class, "4", this, visibility)) {
            super.onWindowVisibilityChanged(visibility);
            // On becoming visible mid-download, the sweep restarts from the beginning of its
            // cycle. At 0 or 100, no loop is started.
            if (visibility == 0) {
                if (this.mProgress > 0.0f && this.mProgress < 100.0f) {
                    this.mStartTime = SystemClock.elapsedRealtime();
                    post(this.mRunnable);
                    return;
                }
                return;
            }
            // Any visibility other than 0 stops the loop.
            removeCallbacks(this.mRunnable);
        }
    }

    public void onDetachedFromWindow() {
        if (!PatchProxy.applyVoid(this, DownloadProgressBar.class, "5")) {
            super.onDetachedFromWindow();
            // Removes the pending frame so the detached view stops reposting itself.
            removeCallbacks(this.mRunnable);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (!PatchProxy.applyVoidObjectInt(DownloadProgressBar.class, "7", this, changedView, visibility)) {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    public void setText(String text) {
        if (!PatchProxy.applyVoidOneRefs(text, this, DownloadProgressBar.class, "2")) {
            this.mText = text;
            invalidate();
        }
    }

    /**
     * Progress is a percentage, and onDraw scales the fill width by progress/100.
     */
    public void setProgress(float progress) {
        if (!PatchProxy.applyVoidFloat(DownloadProgressBar.class, "3", this, progress)) {
            this.mProgress = progress;
            invalidate();
            // At 0 or 100 the animation loop is stopped and its start time cleared; otherwise it is
            // started only while the window is visible and no start time is recorded.
            if (this.mProgress == 0.0f || this.mProgress == 100.0f) {
                removeCallbacks(this.mRunnable);
                this.mStartTime = 0;
            } else if (getWindowVisibility() == 0 && this.mStartTime == 0) {
                this.mStartTime = SystemClock.elapsedRealtime();
                post(this.mRunnable);
            }
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!PatchProxy.isSupport(DownloadProgressBar.class) || !PatchProxy.applyVoidFourRefs(Integer.valueOf(w),
                Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh), this, DownloadProgressBar.class,
                "6")) {
            super.onSizeChanged(w, h, oldw, oldh);
            // All three gradients run horizontally across the measured width, from the first color
            // at the left to the second at the right, clamped beyond the ends.
            this.linearGradient1 = new LinearGradient(0.0f, 0.0f, (float) getMeasuredWidth(), 0.0f,
                    new int[]{1291525714, 1291569420}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            this.linearGradient2 = new LinearGradient(0.0f, 0.0f, (float) getMeasuredWidth(), 0.0f,
                    new int[]{-319918, -276212}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            this.mBgPaint.setShader(this.linearGradient1);
            this.linearGradient3 = new LinearGradient(0.0f, 0.0f, (float) getMeasuredWidth(), 0.0f,
                    new int[]{16501004, -276212}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            this.mWavePaint.setShader(this.linearGradient3);
            // mRectF and mPath cover the full view bounds, and the path's corner radius is half
            // the width.
            this.mRectF.set(0.0f, 0.0f, (float) w, (float) h);
            this.mPath.reset();
            Path path = this.mPath;
            RectF rectF = this.mRectF;
            float f = (float) w;
            float centerW = f * 0.5f;
            path.addRoundRect(rectF, centerW, centerW, Path.Direction.CW);
        }
    }

    public void onDraw(Canvas canvas) {
        if (!PatchProxy.applyVoidOneRefs(canvas, this, DownloadProgressBar.class, "8")) {
            super.onDraw(canvas);
            // Everything drawn below, including the text, is clipped to the rounded path built in
            // onSizeChanged.
            canvas.clipPath(this.mPath);
            this.mBgPaint.setShader(this.linearGradient1);
            canvas.drawRect(this.mRectF, this.mBgPaint);
            this.mBgPaint.setShader(this.linearGradient2);
            // The filled width is width * progress / 100, so a 200 px bar at 40 fills from 0 to 80
            // px.
            canvas.drawRect(0.0f, 0.0f, (((float) getWidth()) * this.mProgress) / 100.0f, (float) getHeight(),
                    this.mBgPaint);
            if (this.mProgress > 0.0f && this.mProgress < 100.0f) {
                // The sweep cycle is 2500 ms long and is measured from mStartTime.
                long time = (SystemClock.elapsedRealtime() - this.mStartTime) % 2500;
                float mWaveScaleY = 0.0f;
                // For the first 1500 ms of a cycle the factor grows from 0 to 1. For the remaining
                // 1000 ms it stays 0, so the sweep has no width.
                if (time < 1500) {
                    mWaveScaleY = ((float) time) / 1500.0f;
                }
                this.mMatrix.reset();
                this.mMatrix.setScale(1.0f, mWaveScaleY);
                this.linearGradient3.setLocalMatrix(this.mMatrix);
                this.mWavePaint.setShader(this.linearGradient3);
                // The first sweep covers the filled width times mWaveScaleY. At 1000 ms, a 200 px
                // bar at 40 gets about 53 px of its 80 filled px.
                canvas.drawRect(0.0f, 0.0f,
                        (((float) getWidth()) * this.mProgress * mWaveScaleY) / 100.0f, (float) getHeight(),
                        this.mWavePaint);
                float textScaleX = 0.0f;
                // A second, trailing sweep grows from 0 at 500 ms to 1 at 1500 ms. At 1000 ms it
                // is 0.5, covering 40 of the 80 px in the same example.
                if (time > 500 && time <= 1500) {
                    textScaleX = ((float) (time - 500)) / 1000.0f;
                }
                float measuredWidth = ((float) getWidth()) * this.mProgress * textScaleX;
                this.mMatrix.reset();
                this.mMatrix.setScale(1.0f, mWaveScaleY);
                this.linearGradient3.setLocalMatrix(this.mMatrix);
                this.mWavePaint.setShader(this.linearGradient3);
                // Dividing by 100 here completes the width * progress * factor / 100 computation
                // started in measuredWidth.
                canvas.drawRect(0.0f, 0.0f, measuredWidth / 100.0f, (float) getHeight(), this.mWavePaint);
            }
            if (this.mText != null) {
                this.mTextPaint.getTextBounds(this.mText, 0, this.mText.length(), this.mTextBounds);
                // The baseline is the vertical center minus the midpoint of the text bounds. For a
                // height of 40 with bounds top -12 and bottom 0, the text is drawn at y = 20 + 6 =
                // 26, which centers the glyphs vertically.
                canvas.drawText(this.mText, ((float) getWidth()) / 2.0f,
                        ((float) getHeight()) / 2.0f - (this.mTextBounds.top + this.mTextBounds.bottom) / 2.0f, this.mTextPaint);
            }
        }
    }
}
