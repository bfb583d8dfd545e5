/*
 * Holds the settings for a scroll picker's items as plain fields that are read and written through
 * getters and setters: how many items show per screen, each item's width and height, and their
 * background and text colors. The numeric fields start at zero and the colors are set in the
 * constructor.
 */
package com.kwai.kcmp.core.views;

import com.kwai.kcmp.core.base.Color;
import com.kwai.kcmp.core.base.ComposeAttr;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ScrollPickerAttr
        extends ComposeAttr {
    /**
     * Stays 0 until it is set, and the setter accepts any int, including zero or negative counts.
     */
    private int countPerScreen;

    /**
     * Width and height are stored as given, with no check against zero or negative sizes.
     */
    private float itemHeight;
    private float itemWidth;

    @NotNull
    private Color itemBackGroundColor;
    @NotNull
    private Color itemTextColor;

    public ScrollPickerAttr() {
        if (PatchProxy.applyVoid(this, ScrollPickerAttr.class, "1")) {
            return;
        }
        // By default each item has a transparent background and black text until the setters
        // replace these colors.
        this.itemBackGroundColor = Color.Companion.getTRANSPARENT();
        this.itemTextColor = Color.Companion.getBLACK();
    }

    public final int getCountPerScreen() {
        return this.countPerScreen;
    }

    @NotNull
    public final Color getItemBackGroundColor() {
        return this.itemBackGroundColor;
    }

    public final float getItemHeight() {
        return this.itemHeight;
    }

    @NotNull
    public final Color getItemTextColor() {
        return this.itemTextColor;
    }

    public final float getItemWidth() {
        return this.itemWidth;
    }

    public final void setCountPerScreen(int i) {
        this.countPerScreen = i;
    }

    public final void setItemBackGroundColor(@NotNull Color color) {
        if (PatchProxy.applyVoidOneRefs(color, this, ScrollPickerAttr.class, "2")) {
            return;
        }
        // A null color throws NullPointerException here, before the field is touched, so the
        // previous color is kept.
        Intrinsics.checkNotNullParameter(color, "<set-?>");
        this.itemBackGroundColor = color;
    }

    public final void setItemHeight(float f) {
        this.itemHeight = f;
    }

    public final void setItemTextColor(@NotNull Color color) {
        if (PatchProxy.applyVoidOneRefs(color, this, ScrollPickerAttr.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(color, "<set-?>");
        this.itemTextColor = color;
    }

    public final void setItemWidth(float f) {
        this.itemWidth = f;
    }
}
