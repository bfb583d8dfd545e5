/*
 * Reserves a blank slot inside text. draw paints nothing, and getSize returns size as the width.
 * When size is taller than the font's line spacing, getSize also stretches the line's font metrics
 * so the slot fits.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaceholderSpan extends ReplacementSpan {
    /**
     * Serves both as the width returned by getSize and as the height the line must make room for.
     */
    private int size;

    public PlaceholderSpan(int size) {
        if (PatchProxy.applyVoidInt(PlaceholderSpan.class, "1", this, size)) {
            return;
        }
        this.size = size;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @Nullable CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        if (PatchProxy.isSupport(PlaceholderSpan.class) && PatchProxy.applyVoid(new Object[]{canvas, charSequence, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, PlaceholderSpan.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
    }

    public final int getSize() {
        return this.size;
    }

    @Override
    public int getSize(@NotNull Paint paint, @Nullable CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        if (PatchProxy.isSupport(PlaceholderSpan.class)) {
            Object result = PatchProxy.apply(new Object[]{paint, charSequence, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt}, this, PlaceholderSpan.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        Intrinsics.checkNotNullParameter(paint, "paint");
        // Passing null returns the font's recommended line spacing without filling a metrics
        // object; that spacing is the height compared against size.
        int textHeight = paint.getFontMetricsInt(null);
        int spanSize = this.size;
        // Only grows the line. When size fits within the text height, or no metrics object is
        // supplied, the metrics stay unchanged. Example: textHeight 40, size 60 and old bottom 10
        // give newTop -50, with descent and bottom both -50+60+10 = 20.
        if (spanSize > textHeight && fontMetricsInt != null) {
            int bottom = fontMetricsInt.bottom;
            int newTop = -((textHeight + spanSize) / 2);
            fontMetricsInt.top = newTop;
            fontMetricsInt.ascent = newTop;
            fontMetricsInt.descent = newTop + spanSize + bottom;
            fontMetricsInt.bottom = newTop + spanSize + bottom;
        }
        return spanSize;
    }
}
