/*
 * Divides an int by a long as floats, so ratio(3, 4) gives 0.75; a total of 0 yields infinity or
 * NaN rather than an exception.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

public final class DanmakuRatioUtils {

    public static final float ratio(int $this$ratio, long other) {
        return computeRatio($this$ratio, other);
    }

    public static final float computeRatio(int $this$computeRatio, long total) {
        return (float) $this$computeRatio / (float) total;
    }
}
