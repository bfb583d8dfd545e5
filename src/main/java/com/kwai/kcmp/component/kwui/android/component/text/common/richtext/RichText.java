/*
 * Mutable holder for one piece of rich text: its string, colors, font settings, link, background,
 * image and placeholder sizes, margins, index range and emoji data. Private values sit behind
 * plain getters and setters that store whatever they receive, with no checks. Fields marked
 * JvmField are public and are read and written directly. The setters for text, link color and
 * background image, and the no-argument constructor, first call PatchProxy and return early when
 * that call returns true. Two private helpers lazily create scratch point objects and reuse them.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext;

import android.graphics.PointF;
import android.graphics.Typeface;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RichText {

    @Nullable
    private String color;

    @Nullable
    private Map<String, ? extends Object> fontFace;

    @Nullable
    private String fontFamily;

    @Nullable
    private String href;

    private int lineHeight;
    private float marginRight;
    private float marginLeft;
    /**
     * Set to the given string by the one-argument constructor and to the empty string by the
     * no-argument one; setText replaces it only when the PatchProxy check lets the call through.
     */
    @NotNull
    private String text;

    /**
     * Fields marked JvmField, like this one, have no accessors, so any code holding the object can
     * change them directly.
     */
    @JvmField
    @Nullable
    public String textDecoration;

    @JvmField
    @Nullable
    public String textShadow;

    @JvmField
    @Nullable
    public String fontWeight;

    @JvmField
    @Nullable
    public String fontStyle;

    @JvmField
    @Nullable
    public String verticalAlign;

    @JvmField
    public float offsetY;

    @JvmField
    public int mVerticalOffsetPX;

    /**
     * The start and end indexes are stored exactly as given; neither setter checks that start is
     * not above end or that both fall within text.
     */
    private int mStartIndex;
    private int mEndIndex;

    @JvmField
    @Nullable
    public String backgroundColor;

    /**
     * Set to the empty string rather than null on the constructors' normal path, and replaced only
     * through setBackgroundImage.
     */
    @NotNull
    private String backgroundImage;

    @JvmField
    @Nullable
    public String image;

    private int imageWidth;

    private int imageHeight;

    private int placeHolderWidth;
    private int placeHolderHeight;

    /**
     * Created on the first call to getTempPointF and kept, so later calls hand back the same
     * mutable PointF.
     */
    @Nullable
    private PointF mTempPointF;

    @JvmField
    public float letterSpacing;

    /**
     * Two-element scratch array, allocated on the first call to getTempPoint and reused
     * afterwards.
     */
    @Nullable
    private int[] mTempPoint;

    private boolean mIsEmoji;
    @Nullable
    private String emojiText;

    private int mLeftSpaceCount;
    private int mRightSpaceCount;

    @JvmField
    public float mRealTextSizeDP;

    @JvmField
    @Nullable
    public String mRealTextColor;

    @JvmField
    @Nullable
    public Typeface mTypeface;

    @JvmField
    public int fontSize;

    /**
     * Starts as the literal "#0000EE" in both constructors' normal path, until setHrefColor
     * replaces it.
     */
    @NotNull
    private String hrefColor;

    public final float getMarginRight() {
        return marginRight;
    }

    public final void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public final float getMarginLeft() {
        return marginLeft;
    }

    public final void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    public final void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public final int getPlaceHolderWidth() {
        return this.placeHolderWidth;
    }

    public final void setPlaceHolderWidth(int placeHolderWidth) {
        this.placeHolderWidth = placeHolderWidth;
    }

    public final int getPlaceHolderHeight() {
        return this.placeHolderHeight;
    }

    public final void setPlaceHolderHeight(int placeHolderHeight) {
        this.placeHolderHeight = placeHolderHeight;
    }

    @Nullable
    public final String getColor() {
        return this.color;
    }

    public final void setColor(@Nullable String color) {
        this.color = color;
    }

    @Nullable
    public final String getHref() {
        return this.href;
    }

    public final void setHref(@Nullable String href) {
        this.href = href;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public final void setText(@NotNull String text) {
        // When this PatchProxy call returns true, the method returns at once and the previous text
        // stays in place.
        if (PatchProxy.applyVoidOneRefs(text, this, RichText.class, "1")) {
            return;
        }
        this.text = text;
    }

    @Nullable
    public final String getFontFamily() {
        return this.fontFamily;
    }

    public final void setFontFamily(@Nullable String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * Returns the stored map itself, cast from its wildcard type without a check, so changes made
     * through the result affect this object's map.
     */
    @Nullable
    public final Map<String, Object> getFontFace() {
        return (Map<String, Object>) this.fontFace;
    }

    public final void setFontFace(@Nullable Map<String, ? extends Object> fontFace) {
        this.fontFace = fontFace;
    }

    public final int getMStartIndex() {
        return this.mStartIndex;
    }

    public final void setMStartIndex(int mStartIndex) {
        this.mStartIndex = mStartIndex;
    }

    public final int getMEndIndex() {
        return this.mEndIndex;
    }

    public final void setMEndIndex(int mEndIndex) {
        this.mEndIndex = mEndIndex;
    }

    @NotNull
    public final String getBackgroundImage() {
        return this.backgroundImage;
    }

    public final void setBackgroundImage(@NotNull String backgroundImage) {
        // A true result from PatchProxy skips the assignment and keeps the old background image.
        if (PatchProxy.applyVoidOneRefs(backgroundImage, this, RichText.class, "3")) {
            return;
        }
        this.backgroundImage = backgroundImage;
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    public final void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public final int getImageHeight() {
        return this.imageHeight;
    }

    public final void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    private final PointF getTempPointF() {
        // Any result other than the PatchProxyResult class object is returned as the point in
        // place of the cached field.
        Object patched = PatchProxy.apply(this, RichText.class, "5");
        if (patched != PatchProxyResult.class) {
            return (PointF) patched;
        }
        // Allocated only once, so every caller on this path shares one PointF and sees values
        // written by the others.
        if (this.mTempPointF == null) {
            this.mTempPointF = new PointF();
        }
        return this.mTempPointF;
    }

    private final int[] getTempPoint() {
        if (this.mTempPoint == null) {
            this.mTempPoint = new int[2];
        }
        return this.mTempPoint;
    }

    public final boolean getMIsEmoji() {
        return this.mIsEmoji;
    }

    public final void setMIsEmoji(boolean mIsEmoji) {
        this.mIsEmoji = mIsEmoji;
    }

    @Nullable
    public final String getEmojiText() {
        return this.emojiText;
    }

    public final void setEmojiText(@Nullable String emojiText) {
        this.emojiText = emojiText;
    }

    public final int getMLeftSpaceCount() {
        return this.mLeftSpaceCount;
    }

    public final void setMLeftSpaceCount(int mLeftSpaceCount) {
        this.mLeftSpaceCount = mLeftSpaceCount;
    }

    public final int getMRightSpaceCount() {
        return this.mRightSpaceCount;
    }

    public final void setMRightSpaceCount(int mRightSpaceCount) {
        this.mRightSpaceCount = mRightSpaceCount;
    }

    @NotNull
    public final String getHrefColor() {
        return this.hrefColor;
    }

    public final void setHrefColor(@NotNull String hrefColor) {
        // A true result from PatchProxy leaves the current link color unchanged.
        if (PatchProxy.applyVoidOneRefs(hrefColor, this, RichText.class, "2")) {
            return;
        }
        this.hrefColor = hrefColor;
    }

    public RichText(@NotNull String text) {
        // text is first set to the empty string and then overwritten with the argument, so the
        // argument is what remains; the other two defaults match the no-argument constructor.
        this.text = "";
        this.hrefColor = "#0000EE";
        this.backgroundImage = "";
        this.text = text;
    }

    public RichText() {
        // If PatchProxy.applyVoid returns true, the constructor returns before any of the defaults
        // below are assigned.
        if (PatchProxy.applyVoid(this, RichText.class, "4")) {
            return;
        }
        this.text = "";
        this.hrefColor = "#0000EE";
        this.backgroundImage = "";
    }
}
