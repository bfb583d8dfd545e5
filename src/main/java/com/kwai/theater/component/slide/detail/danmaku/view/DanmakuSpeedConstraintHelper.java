/*
 * Keeps process-wide static bounds, in pixels, for danmaku speed widths, derived from the measured
 * width of a sample string at the current text scale. updateTextScale recomputes both bounds when
 * the scale changes, and the setters can overwrite them until the next change; other code reads
 * them through INSTANCE.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class DanmakuSpeedConstraintHelper {
    private static final int LOWER_LIMIT = 5;

    @NotNull
    public static final DanmakuSpeedConstraintHelper INSTANCE = new DanmakuSpeedConstraintHelper();
    /**
     * Starts at 0, so a first call with scale 0 returns early and the bounds stay 0 and
     * Integer.MAX_VALUE.
     */
    private static float curScale;
    private static int minSpeedWidth = 0;
    private static int maxSpeedWidth = Integer.MAX_VALUE;

    @NotNull
    private static final TextPaint textPaint = new TextPaint();

    @NotNull
    private static final String SAMPLE_TEXT = "哈";
    private static final int UPPER_LIMIT = 20;

    private DanmakuSpeedConstraintHelper() {
    }

    public final int getMaxSpeedWidth() {
        return maxSpeedWidth;
    }

    public final int getMinSpeedWidth() {
        return minSpeedWidth;
    }

    public final void setMaxSpeedWidth(int width) {
        maxSpeedWidth = width;
    }

    public final void setMinSpeedWidth(int width) {
        minSpeedWidth = width;
    }

    public final void updateTextScale(@NotNull Context context, float scale) {
        if (PatchProxy.applyVoidObjectFloat(DanmakuSpeedConstraintHelper.class, "1", this, context, scale)) {
            return;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        if (curScale == scale) {
            return;
        }
        curScale = scale;
        TextPaint paint = textPaint;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 15 dp times the scale; at density
        // 2 and scale 1 that is 30 px.
        paint.setTextSize(TypedValue.applyDimension(1, 15.0f * scale, context.getResources().getDisplayMetrics()));
        // Widths of the sample text repeated 5 and 20 times bound the speed range
        minSpeedWidth = (int) paint.measureText(StringsKt.repeat(SAMPLE_TEXT, 5));
        maxSpeedWidth = (int) paint.measureText(StringsKt.repeat(SAMPLE_TEXT, 20));
    }
}
