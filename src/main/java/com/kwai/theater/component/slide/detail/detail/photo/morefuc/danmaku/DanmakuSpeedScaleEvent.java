/*
 * Immutable event carrying one danmaku speed scale, compared and hashed by that float.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuSpeedScaleEvent {

    public final float speedScale;

    public DanmakuSpeedScaleEvent(float speedScale) {
        this.speedScale = speedScale;
    }

    /**
     * Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f; hashCode uses
     * floatToIntBits, which follows the same rules, so equal events always share a hash.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DanmakuSpeedScaleEvent) {
                return Float.compare(this.speedScale, ((DanmakuSpeedScaleEvent) other).speedScale) == 0;
            }
            return false;
        }
        return true;
    }

    public final float getSpeedScale() {
        return this.speedScale;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.speedScale);
    }

    @Override
    @NotNull
    public String toString() {
        return "DanmakuSpeedScaleEvent(speedScale=" + this.speedScale + ")";
    }
}
