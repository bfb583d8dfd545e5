/*
 * Drawable that paints a background circle and a clockwise arc from twelve o'clock whose sweep is
 * showProgress times 360 degrees. While started, each draw advances currentProgress by elapsed
 * time and reschedules itself every 100 ms, publishing the value to the optional BehaviorSubject.
 * Mode 0 shows currentProgress directly; catchProgress switches to mode 1, which eases
 * showProgress toward a target over repeated draws. It then ends in mode 2, frozen at that target,
 * or back in mode 0 when there is no target, and only resetState or catchProgress leaves mode 2.
 */
package com.kuaishou.athena.business.read2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import com.kuaishou.athena.business.read2.util.KtExt;
import com.kuaishou.athena.reading.R;

import io.reactivex.subjects.BehaviorSubject;

public class ReadingProgress extends Drawable {
    private Paint paint;
    private Paint bgPaint;
    private RectF rect = new RectF();
    private boolean isRunning;
    /**
     * Progress added per elapsed millisecond; the default 0.0001 fills the ring in 10000 ms at
     * speedRatio 1.
     */
    private float frameStepUnit = .0001f;
    private float currentProgress;
    private long lastFrameTime;
    private float speedRatio = 1f;
    private float fraction;
    private float showProgress;
    private float targetProgress;
    /**
     * 0 follows currentProgress, 1 eases toward targetProgress, 2 holds showProgress where the
     * easing ended.
     */
    private int mode;
    /**
     * Kept in a field so scheduleSelf and unscheduleSelf refer to the same Runnable.
     */
    private Runnable invalidate = this::invalidateSelf;

    @Nullable
    private BehaviorSubject<Float> progressPublish;

    public ReadingProgress(Context context, @Nullable BehaviorSubject<Float> progressPublish) {
        this(context, 2, progressPublish);
    }

    public ReadingProgress(Context context, int width, @Nullable BehaviorSubject<Float> progressPublish) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(KtExt.getDip(width));
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Copied before any color is set, so both paints share the stroke width, style and round
        // cap but keep separate colors.
        bgPaint = new Paint(paint);

        paint.setColor(ContextCompat.getColor(context, R.color.reading_widget_progress_bar_l));
        bgPaint.setColor(ContextCompat.getColor(context, R.color.reading_widget_progress_bg));
        this.progressPublish = progressPublish;
    }

    public void setProgress(float progress) {
        progress = MathUtils.clamp(progress, 0f, 1f);
        currentProgress = progress;

        if (progressPublish != null) {
            progressPublish.onNext(progress);
        }
        // In modes 1 and 2 the displayed value is left alone; only currentProgress and the
        // published value move.
        if (mode == 0) {
            showProgress = currentProgress;
        }
        // A value of -1 makes the next draw use a zero time step, so time that passed before this
        // call is not added as progress.
        lastFrameTime = -1;
        invalidateSelf();
    }

    public void catchProgress(float currentProgress, float realProgress) {
        // -1 marks no target: easing then follows currentProgress and ends in mode 0 instead of
        // mode 2.
        if (realProgress < 0) {
            targetProgress = -1;
        } else {
            targetProgress = realProgress;
            if (realProgress > 1) {
                targetProgress = 1;
            }
        }

        // A negative start value keeps the arc where it is and eases on from there.
        if (currentProgress >= 0) {
            showProgress = currentProgress;
        }

        mode = 1;
        fraction = 0;
        invalidateSelf();
    }

    public void resetState() {
        mode = 0;
        fraction = 0;
        invalidateSelf();
    }

    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        lastFrameTime = -1;
        invalidateSelf();
    }

    public void stop() {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        lastFrameTime = -1;
    }

    public void setCycleDuration(long durationMillis) {
        // Example: 30000 ms gives 1/30000 per millisecond, so a 100 ms frame adds about 0.0033 at
        // speedRatio 1.
        frameStepUnit = 1f / durationMillis;
        lastFrameTime = -1;
        invalidateSelf();
    }

    public void setSpeedRatio(float speedRatio) {
        this.speedRatio = speedRatio;
        lastFrameTime = -1;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        long currentFrameTime = System.currentTimeMillis();
        if (lastFrameTime == -1) {
            lastFrameTime = currentFrameTime;
        }
        long dt = currentFrameTime - lastFrameTime;
        lastFrameTime = currentFrameTime;
        if (isRunning) {
            // Example: 100 ms since the last frame at the default unit and a speedRatio of 2 adds
            // 0.02.
            float step = dt * frameStepUnit * speedRatio;
            currentProgress += step;
            if (currentProgress >= 1) {
                currentProgress = 1;
                stop();
            }

            if (progressPublish != null) {
                progressPublish.onNext(currentProgress);
            }

            // While running, redraws come from this 100 ms schedule rather than from every frame.
            scheduleSelf(invalidate, 100);
        }

        if (mode == 0) {
            showProgress = currentProgress;
        } else if (mode == 1) {
            // Easing advances by a fixed amount per draw, not per unit of time, so it takes about
            // 500 draws; with showProgress 0.2 and target 0.6 the first draw moves it to 0.2008.
            fraction += .002f;
            if (fraction >= 1) {
                fraction = 1;
                mode = targetProgress == -1 ? 0 : 2;
            }
            float realProgress = targetProgress == -1 ? currentProgress : targetProgress;
            showProgress += (realProgress - showProgress) * fraction;
            // Replaces the 100 ms schedule with an immediate redraw, so the easing runs every
            // frame until it finishes.
            unscheduleSelf(invalidate);
            invalidateSelf();
        }

        canvas.drawOval(rect, bgPaint);
        // 当前进度如果超过1，显示进度为1
        canvas.drawArc(rect, -90, Math.min(showProgress, 1f) * 360, false, paint);
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        // Pulls the radius in by half the stroke so the stroke stays inside the bounds: 40 by 40
        // bounds with a 4 px stroke give radius 18, a circle spanning 2 to 38.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth() / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public void setProgressColor(@ColorInt int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setProgressColor(String color) {
        try {
            // An unparseable color string is logged and the previous color stays.
            setProgressColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgressBgColor(@ColorInt int color) {
        bgPaint.setColor(color);
        invalidateSelf();
    }
}
