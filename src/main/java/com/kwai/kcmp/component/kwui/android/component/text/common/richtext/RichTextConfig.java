/*
 * Contract of getters supplying text settings: a typeface, font size, weight, style and
 * decoration, the getHeadIntent value, a SizeF-typed callback from sizeGetter, and whether font
 * size follows system changes.
 */
package com.kwai.kcmp.component.kwui.android.component.text.common.richtext;

import android.graphics.Typeface;
import android.util.SizeF;

import fw.ClickCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RichTextConfig {

    @NotNull
    ClickCallback<SizeF> sizeGetter();

    @NotNull
    Typeface getTypeface();

    @Nullable
    String getTextDecoration();

    @Nullable
    String getFontWeight();

    @Nullable
    String getFontStyle();

    int getFontSize();

    int getHeadIntent();

    boolean adjustFontSizeWithSystemChange();
}
