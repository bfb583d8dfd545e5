/*
 * Inserts a fixed-width blank gap into text. getSize reports mSpace pixels as the width for
 * whatever characters the span covers, and draw paints nothing, so the replaced characters never
 * appear.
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

public final class SpaceSpan extends ReplacementSpan {
    /**
     * Width in pixels. It is the only value that shapes the span, because the text and its range
     * are ignored.
     */
    private int mSpace;

    public SpaceSpan(int space) {
        if (PatchProxy.applyVoidInt(SpaceSpan.class, "1", this, space)) {
            return;
        }
        this.mSpace = space;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @NotNull CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        // Apart from the PatchProxy hook and the null checks, the body is empty, which is what
        // leaves the gap blank.
        if (PatchProxy.isSupport(SpaceSpan.class) && PatchProxy.applyVoid(new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, SpaceSpan.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(paint, "paint");
    }

    @Override
    public int getSize(@NotNull Paint paint, @NotNull CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        if (PatchProxy.isSupport(SpaceSpan.class)) {
            Object result = PatchProxy.apply(new Object[]{paint, text, Integer.valueOf(start), Integer.valueOf(end), fontMetricsInt}, this, SpaceSpan.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(text, "text");
        // Font metrics are left untouched, so unlike PlaceholderSpan this span never changes the
        // line height. A value of 0 collapses the covered characters to no width.
        return this.mSpace;
    }
}
