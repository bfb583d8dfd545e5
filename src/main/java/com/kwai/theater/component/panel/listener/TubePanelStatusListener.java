/*
 * Process-wide holder for one OnTabClickListener, reached through INSTANCE.
 */
package com.kwai.theater.component.panel.listener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TubePanelStatusListener {

    @NotNull
    public static final TubePanelStatusListener INSTANCE = new TubePanelStatusListener();
    @Nullable
    private static OnTabClickListener mTabClickListener;

    private TubePanelStatusListener() {
    }

    @Nullable
    public final OnTabClickListener getMTabClickListener() {
        return mTabClickListener;
    }

    public final void setMTabClickListener(@Nullable OnTabClickListener onTabClickListener) {
        mTabClickListener = onTabClickListener;
    }

    /**
     * Same effect as setMTabClickListener; null clears the slot.
     */
    public final void setOnTabClickListener(@Nullable OnTabClickListener onTabClickListener) {
        mTabClickListener = onTabClickListener;
    }
}
