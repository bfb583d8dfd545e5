/*
 * Declares the props a text area component reads, as abstract getter and setter pairs on top of
 * KWUIBaseProps, grouped into text style, colour, alignment and text area behaviour. A concrete
 * subclass stores the values. Getters marked Nullable, such as placeholder, maxLength, autoFocus,
 * returnKeyType and numberOfLines, may return null, so callers must handle the absent case. Text,
 * colour, font family, font weight, alignment and keyboard type are declared non-null.
 */
package com.kwai.kcmp.component.kwui.android.component.textarea;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class KWUITextAreaBaseProps extends KWUIBaseProps {

    public KWUITextAreaBaseProps(@NotNull Context context) {
        super(context);
        // Java requires super(context) to run first, so a null context reaches KWUIBaseProps
        // before this check can throw.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    //---text styles

    public abstract float getLineHeight();

    public abstract void setLineHeight(float f);

    public abstract float getFontSize();

    public abstract void setFontSize(float f);

    @NotNull
    public abstract String getFontFamily();

    public abstract void setFontFamily(@NotNull String str);

    @NotNull
    public abstract FontWeight getFontWeight();

    public abstract void setFontWeight(@NotNull FontWeight fontWeight);

    //---text color

    @NotNull
    public abstract String getColor();

    /**
     * Colour is held as a string, as are placeholderColor and cursorColor; these props declare no
     * parsing of it.
     */
    public abstract void setColor(@NotNull String str);

    //---text align

    @NotNull
    public abstract TextAlign getTextAlign();

    public abstract void setTextAlign(@NotNull TextAlign textAlign);

    //---textarea props

    @Nullable
    public abstract String getPlaceholder();

    public abstract void setPlaceholder(@Nullable String str);

    @Nullable
    public abstract String getPlaceholderColor();

    public abstract void setPlaceholderColor(@Nullable String str);

    @Nullable
    public abstract String getCursorColor();

    public abstract void setCursorColor(@Nullable String str);

    public abstract boolean getEditable();

    public abstract void setEditable(boolean z);

    @Nullable
    public abstract Integer getMaxLength();

    /**
     * A boxed Integer, so null can be stored apart from any numeric limit.
     */
    public abstract void setMaxLength(@Nullable Integer num);

    @Nullable
    public abstract Boolean getAutoFocus();

    public abstract void setAutoFocus(@Nullable Boolean bool);

    @NotNull
    public abstract String getText();

    public abstract void setText(@NotNull String str);

    @NotNull
    public abstract KeyboardType getKeyboardType();

    public abstract void setKeyboardType(@NotNull KeyboardType keyboardType);

    @Nullable
    public abstract ReturnKeyType getReturnKeyType();

    public abstract void setReturnKeyType(@Nullable ReturnKeyType returnKeyType);

    @Nullable
    public abstract Integer getNumberOfLines();

    public abstract void setNumberOfLines(@Nullable Integer num);
}
