/*
 * Process-wide holder for one OnScrollListener, reached through INSTANCE.
 */
package com.kwai.theater.component.panel.listener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TubeEpisodeScrollListener {

    @NotNull
    public static final TubeEpisodeScrollListener INSTANCE = new TubeEpisodeScrollListener();
    @Nullable
    private static OnScrollListener mEpisodeScrollListener;

    private TubeEpisodeScrollListener() {
    }

    @Nullable
    public final OnScrollListener getMEpisodeScrollListener() {
        return mEpisodeScrollListener;
    }

    public final void setMEpisodeScrollListener(@Nullable OnScrollListener onScrollListener) {
        mEpisodeScrollListener = onScrollListener;
    }

    /**
     * Same effect as setMEpisodeScrollListener; passing null clears the slot.
     */
    public final void setOnEpisodeScrollListener(@Nullable OnScrollListener onScrollListener) {
        mEpisodeScrollListener = onScrollListener;
    }
}
