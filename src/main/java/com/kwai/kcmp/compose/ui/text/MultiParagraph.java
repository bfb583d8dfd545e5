/*
 * Holds a line count and a list of placeholder rectangles in final fields and only returns what it
 * was constructed with, computing nothing itself.
 */
package com.kwai.kcmp.compose.ui.text;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.kcmp.compose.ui.geometry.Rect;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class MultiParagraph {
    public static final int $stable = 8;
    private final int lineCount;

    @NotNull
    private final List<Rect> placeholderRects;

    // Default-arguments constructor: bit 1 of the mask selects a line count of 0.
    public MultiParagraph(int lineCount, List list, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // With mask 1 the line count becomes 0 whatever was passed; the list is never defaulted.
        this((mask & 1) != 0 ? 0 : lineCount, list);
    }

    public final int getLineCount() {
        return this.lineCount;
    }

    @NotNull
    public final List<Rect> getPlaceholderRects() {
        return this.placeholderRects;
    }

    public MultiParagraph(int lineCount, @NotNull List<Rect> placeholderRects) {
        // A null list throws here; otherwise it is stored as passed, without a copy.
        Intrinsics.checkNotNullParameter(placeholderRects, "placeholderRects");
        this.lineCount = lineCount;
        this.placeholderRects = placeholderRects;
    }
}
