/*
 * Draws two translucent sine waves that fill the view from a rising level down to the bottom.
 * onSizeChanged samples one sine period across the width. Each onDraw rotates those samples by two
 * phase offsets into wave1 and wave2, draws one vertical line per pixel column for each wave,
 * advances the phases and posts another invalidate, so drawing repeats frame after frame. The fill
 * level is initHeight plus progress times endHeight, and progress is driven by setProgress or by
 * the timers in animateProgress and animateToFull.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.CountDownTimer;
import android.view.View;

import face.tracker.ConfigValues;
import logging.Logger2;

/**
 * A simple dual-phase waveform drawing.
 */
public class WaveView extends View{
    private static final String TAG = WaveView.class.getSimpleName();
    // 初始高度
    private float initHeight = 0;
    // 高度
    private int height;
    // 进度
    private float progress = 0f;
    // 宽度
    private int width;
    // 浅色
    private Paint paint;
    // 采样
    private float[] waveSamples;
    private DrawFilter drawFilter;
    private int speed1;
    private int speed2;

    private float[] wave1;
    private float[] wave2;
    // 第一个波偏移值
    private int phase1;
    // 第二个波偏移值
    private int phase2;

    // 结束波浪高度
    private float endHeight;

    private float angularStep;

    private CountDownTimer progressTimer;
    private CountDownTimer finishTimer;

    public WaveView(Context context) {
        super(context);
        // Each frame the phases advance by these pixel distances, so the two waves drift at
        // different speeds.
        speed1 = ConfigValues.dpToPx(context, 6);
        speed2 = ConfigValues.dpToPx(context, 8);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // 分别为透明度、红、绿、蓝
        paint.setColor(0x1AFFFFFF);
        // 取样,消除锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public void setInitHeight(float x) {
        this.initHeight = x;
        invalidate();
    }

    public void setEndHeight(float x) {
        this.endHeight = x;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public final void shiftWaves() {
        if (waveSamples == null || wave1 == null || wave2 == null) {
            Logger2.log(TAG,"mYPositions is null！");
            return;
        }
        // Rotates waveSamples left by the phase: with length 360 and phase 100, wave1 gets samples
        // 100 to 359 followed by 0 to 99. The check skips the copy when the phase is not below the
        // length, which can happen after the view shrinks.
        int delta1 = waveSamples.length - phase1;
        if (delta1 > 0) {
            System.arraycopy(waveSamples, phase1, wave1, 0, delta1);
            System.arraycopy(waveSamples, 0, wave1, delta1, phase1);
        }
        int delta2 = waveSamples.length - phase2;
        if (delta2 > 0) {
            System.arraycopy(waveSamples, phase2, wave2, 0, delta2);
            System.arraycopy(waveSamples, 0, wave2, delta2, phase2);
        }
    }

    public void animateProgress(int duration, float target) {
        progress = 0;
        progressTimer = new CountDownTimer(duration, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress grows linearly from 0 to target: with duration 2000, target 0.6 and
                // 1500 ms left, it is 500 * 0.6 / 2000 = 0.15. onFinish then sets the target
                // exactly, because the last tick may stop short of it.
                setProgress((duration - millisUntilFinished) * target / duration);
            }

            @Override
            public void onFinish() {
                setProgress(target);
            }
        }.start();
    }

    public void animateToFull(int duration, final OnFinishListener listener) {
        // Stopping the progress timer keeps it from overwriting the fill. The fill then runs from
        // the current progress to 1: starting at 0.6 over 1000 ms, it reaches 0.7 after 250 ms.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        float start = progress;
        float span = 1.0f - start;
        finishTimer = new CountDownTimer(duration, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(start + (duration - millisUntilFinished) * span / duration);
            }

            @Override
            public void onFinish() {
                setProgress(1.0f);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        shiftWaves();
        // width stays 0 until onSizeChanged, so this loop never reads the wave arrays before they
        // exist. Each line top is measured up from the bottom: height 800, a wave value of 24,
        // initHeight 100, endHeight 500 and progress 0.5 give 800 - 24 - 100 - 250 = 426.
        for (int i = 0; i < width; i++) {
            canvas.drawLine(i, height - wave1[i] - initHeight - progress * endHeight, i, height, paint);
            canvas.drawLine(i, height - wave2[i] - initHeight - progress * endHeight, i, height, paint);
        }
        phase1 += speed1;
        phase2 += speed2;
        if (phase1 >= width) {
            phase1 = 0;
        }
        if (phase2 >= width) {
            phase2 = 0;
        }
        postInvalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        waveSamples = new float[width];
        wave1 = new float[width];
        wave2 = new float[width];
        // One full sine period spans the width with an amplitude of 24 pixels: at width 360,
        // column 90 holds sin(pi/2) * 24 = 24.
        angularStep = (float) (2 * Math.PI / width);
        for (int i = 0; i < width; i++) {
            waveSamples[i] = (float) (Math.sin(angularStep * i) * 24 + 0);
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
