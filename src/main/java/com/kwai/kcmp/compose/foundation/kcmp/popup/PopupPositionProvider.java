/*
 * Contract that turns anchor bounds, layout direction and popup content size into a packed popup
 * position.
 */
package com.kwai.kcmp.compose.foundation.kcmp.popup;

import com.kwai.kcmp.compose.ui.unit.LayoutDirection;

import org.jetbrains.annotations.NotNull;

public interface PopupPositionProvider {
    long calculatePosition_8nqi5_o(long anchorBounds, @NotNull LayoutDirection direction, long popupContentSize);
}
