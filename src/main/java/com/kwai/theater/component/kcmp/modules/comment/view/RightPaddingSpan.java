/*
 * Replaces a range of text with an empty gap of fixed width. getSize reports paddingPx as the
 * width whatever the paint, text or range, and draw paints nothing. Example: new
 * RightPaddingSpan(24) set over one character makes that character take 24 pixels of blank space.
 */
package com.kwai.theater.component.kcmp.modules.comment.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RightPaddingSpan extends ReplacementSpan {
    private int paddingPx;
    
    public RightPaddingSpan(int paddingPx) {
        super();
        
        // If the PatchProxy hook handles the constructor, paddingPx keeps its default of 0, and
        // the unpatched getSize then reports no width.
        if (PatchProxy.applyVoidInt(RightPaddingSpan.class, "1", this, paddingPx)) {
            return;
        }
        this.paddingPx = paddingPx;
    }
    
    @Override 
    public void draw(@NotNull Canvas canvas, @Nullable CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        if (PatchProxy.isSupport(RightPaddingSpan.class) && PatchProxy.applyVoid(new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, RightPaddingSpan.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        
    }
    
    @Override
    public int getSize(@NotNull Paint paint, @Nullable CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetrics) {
        if (PatchProxy.isSupport(RightPaddingSpan.class)) {
            Object result = PatchProxy.apply(new Object[]{paint, text, Integer.valueOf(start), Integer.valueOf(end), fontMetrics}, this, RightPaddingSpan.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        Intrinsics.checkNotNullParameter(paint, "paint");
        // fontMetrics is never written; the value returned is the width alone, and a negative
        // paddingPx is passed through unchanged.
        return this.paddingPx;
    }
}
