/*
 * Computes the line height that a TextPaint's current font metrics call for.
 */
package com.kuaishou.novel.read.utils;

import android.text.TextPaint;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PaintExtensionsKt {
    public static final float getTextHeight(@NotNull TextPaint textPaint) {
        Object result = PatchProxy.applyOneRefs(textPaint, null, PaintExtensionsKt.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        Intrinsics.checkNotNullParameter(textPaint, "<this>");
        // ascent is negative above the baseline, so descent - ascent spans the full glyph height,
        // and adding leading gives the line height. For example, ascent -30, descent 8 and leading
        // 2 give 40.
        return textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().leading;
    }
}
