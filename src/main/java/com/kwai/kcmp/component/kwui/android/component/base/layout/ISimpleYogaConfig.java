/*
 * getStyleValue turns a style key into an integer index, and applyLayoutParams applies a value for
 * that index to a node.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ISimpleYogaConfig {
    void applyLayoutParams(@NotNull ISimpleYogaNode node, int styleIndex, @NotNull Object value);

    @Nullable
    Integer getStyleValue(@NotNull String key);
}
