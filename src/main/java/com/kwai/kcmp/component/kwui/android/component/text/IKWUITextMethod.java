/*
 * Declares one operation that measures a text string within a given width and height.
 */
package com.kwai.kcmp.component.kwui.android.component.text;

import org.jetbrains.annotations.NotNull;

public interface IKWUITextMethod {
    @NotNull
    MeasureForText measureForText(@NotNull String text, int width, int height);
}
