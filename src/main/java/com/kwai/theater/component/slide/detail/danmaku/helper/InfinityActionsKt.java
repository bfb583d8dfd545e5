/*
 * Converts an integer position to a fraction of a duration, e.g. 250 over 1000 gives 0.25.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

public final class InfinityActionsKt {
    static final float toFraction(int $this$toFraction, long duration) {
        return (float)$this$toFraction / (float)duration;
    }
}
