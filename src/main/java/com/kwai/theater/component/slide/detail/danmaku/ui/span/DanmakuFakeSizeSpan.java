/*
 * Supplies a replacement span that paints nothing and reports zero advance, so the characters it
 * covers take no horizontal room in laid-out text. The constructor's width is only stored and
 * handed back by getWidth; neither draw nor getSize reads it.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuFakeSizeSpan extends ReplacementSpan {
    private int width;

    public DanmakuFakeSizeSpan(int width) {
        if (PatchProxy.applyVoidInt(DanmakuFakeSizeSpan.class, "1", this, width)) {
            return;
        }
        this.width = width;
    }

    /**
     * Draws nothing: after the patch check and the non-null checks on canvas and paint the method
     * returns, so the covered text is never rendered.
     */
    @Override
    public void draw(@NotNull Canvas canvas, @Nullable CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        if (PatchProxy.isSupport(DanmakuFakeSizeSpan.class) && PatchProxy.applyVoid(new Object[]{canvas, charSequence, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, DanmakuFakeSizeSpan.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
    }

    /**
     * Returns 0 unless a patch supplies a value, and leaves fontMetricsInt untouched, so the span
     * adds no width and does not change line height.
     */
    @Override
    public int getSize(@NotNull Paint paint, @Nullable CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        if (PatchProxy.isSupport(DanmakuFakeSizeSpan.class)) {
            Object result = PatchProxy.apply(new Object[]{paint, charSequence, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt}, this, DanmakuFakeSizeSpan.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        Intrinsics.checkNotNullParameter(paint, "paint");
        return 0;
    }

    public final int getWidth() {
        return this.width;
    }
}
