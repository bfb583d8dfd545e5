/*
 * Defines the contract for a text component's style properties on top of the base props: each text
 * attribute has an abstract getter and setter pair, so a concrete subclass chooses its own storage
 * and defaults. Colour, font family, text and the align, decoration, style and weight enums are
 * declared non-null. System font-size adjustment, ellipsize mode and vertical alignment may be
 * null. Sizes and spacings are plain floats and the line count is an int, with no units or ranges
 * fixed here.
 */
package com.kwai.kcmp.component.kwui.android.component.text;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class KWUITextBaseProps extends KWUIBaseProps {
    /**
     * The Context goes to the base props constructor; this class adds no state of its own.
     */
    public KWUITextBaseProps(@NotNull Context context) {
        super(context);
    }

    @Nullable
    public abstract Boolean getAdjustFontSizeWithSystemChange();

    @NotNull
    public abstract String getColor();

    @Nullable
    public abstract EllipsizeMode getEllipsizeMode();

    @NotNull
    public abstract String getFontFamily();

    public abstract float getFontSize();

    @NotNull
    public abstract FontStyle getFontStyle();

    @NotNull
    public abstract FontWeight getFontWeight();

    public abstract float getLetterSpacing();

    public abstract float getLineHeight();

    public abstract float getLineSpacing();

    public abstract int getNumberOfLines();

    @NotNull
    public abstract String getText();

    @NotNull
    public abstract TextAlign getTextAlign();

    @NotNull
    public abstract TextDecoration getTextDecoration();

    @Nullable
    public abstract TextVerticalAlign getTextVerticalAlign();

    /**
     * Takes a nullable Boolean, matching its getter, so an implementation can accept an absent
     * value.
     */
    public abstract void setAdjustFontSizeWithSystemChange(@Nullable Boolean adjustFontSizeWithSystemChange);

    public abstract void setColor(@NotNull String color);

    public abstract void setEllipsizeMode(@Nullable EllipsizeMode ellipsizeMode);

    public abstract void setFontFamily(@NotNull String fontFamily);

    public abstract void setFontSize(float fontSize);

    public abstract void setFontStyle(@NotNull FontStyle fontStyle);

    public abstract void setFontWeight(@NotNull FontWeight fontWeight);

    public abstract void setLetterSpacing(float letterSpacing);

    public abstract void setLineHeight(float lineHeight);

    public abstract void setLineSpacing(float lineSpacing);

    public abstract void setNumberOfLines(int numberOfLines);

    public abstract void setText(@NotNull String text);

    public abstract void setTextAlign(@NotNull TextAlign textAlign);

    public abstract void setTextDecoration(@NotNull TextDecoration textDecoration);

    public abstract void setTextVerticalAlign(@Nullable TextVerticalAlign textVerticalAlign);
}
