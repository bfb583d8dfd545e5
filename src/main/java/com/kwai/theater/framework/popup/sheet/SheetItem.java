/*
 * Holds one immutable list entry that pairs display text with a style. Both are fixed at
 * construction and must be non-null, and the text-only constructor uses the Enable status as the
 * style.
 */
package com.kwai.theater.framework.popup.sheet;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@API(level = APIAccessLevel.PUBLIC)
public final class SheetItem {
    @NotNull
    private final CharSequence mText;
    @NotNull
    private final SheetItemStyleInter mItemStyleInter;

    /**
     * Delegates with SheetItemStatus.Enable; the delegated constructor already rejects null text
     * before this check runs.
     */
    public SheetItem(@NotNull CharSequence text) {
        this(text, SheetItemStatus.Enable);
        Intrinsics.checkNotNullParameter(text, "text");
    }

    @NotNull
    public final SheetItemStyleInter getMItemStyleInter() {
        return mItemStyleInter;
    }

    @NotNull
    public final CharSequence getMText() {
        return mText;
    }

    /**
     * A SheetItemStatus is stored as the item's style, so a status value also serves as a
     * SheetItemStyleInter.
     */
    public SheetItem(@NotNull CharSequence text, @NotNull SheetItemStatus status) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(status, "status");
        this.mText = text;
        this.mItemStyleInter = status;
    }

    public SheetItem(@NotNull CharSequence text, @NotNull SheetItemStyleInter itemStyleInter) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(itemStyleInter, "itemStyleInter");
        this.mText = text;
        this.mItemStyleInter = itemStyleInter;
    }
}
