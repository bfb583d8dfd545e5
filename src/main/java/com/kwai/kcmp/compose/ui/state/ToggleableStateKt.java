package com.kwai.kcmp.compose.ui.state;

import org.jetbrains.annotations.NotNull;

public final class ToggleableStateKt {
    /**
     * Maps a Boolean to the On or Off state.
     *
     * @param value whether the component is checked.
     */
    @NotNull
    public static final ToggleableState ToggleableState(boolean value) {
        return value ? ToggleableState.On : ToggleableState.Off;
    }
}
