/*
 * Declares the two modifier factories a Box-style scope offers its children: aligning a child by
 * an Alignment and sizing it to match the parent.
 */
package com.kwai.kcmp.compose.foundation.layout;

import androidx.compose.runtime.Immutable;
import androidx.compose.runtime.Stable;

import com.kwai.kcmp.compose.ui.Alignment;
import com.kwai.kcmp.compose.ui.Modifier;

import org.jetbrains.annotations.NotNull;

@LayoutScopeMarker
@Immutable
public interface BoxScope {
    @NotNull
    @Stable
    Modifier align(@NotNull Modifier modifier, @NotNull Alignment alignment);

    @NotNull
    @Stable
    Modifier matchParentSize(@NotNull Modifier modifier);
}
