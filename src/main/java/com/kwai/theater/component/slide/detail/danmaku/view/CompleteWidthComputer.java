/*
 * Declares a single computation, the complete width of one DanmakuData, and a shared
 * WIDTH_UNDEFINED value of -1 reachable both on the interface and through its companion.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

import org.jetbrains.annotations.NotNull;

public interface CompleteWidthComputer {
    @NotNull
    public static final Companion INSTANCE = Companion.$$INSTANCE;
    public static final int WIDTH_UNDEFINED = -1;

    public final class Companion {
        public static final int WIDTH_UNDEFINED = -1;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    int computeCompleteWidth(@NotNull DanmakuData danmakuData);
}
