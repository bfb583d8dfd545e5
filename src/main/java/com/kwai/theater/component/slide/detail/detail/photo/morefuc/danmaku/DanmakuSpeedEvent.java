/*
 * Immutable event carrying one danmaku speed value, compared and hashed by that float.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuSpeedEvent {

    public final float speed;

    public DanmakuSpeedEvent(float speed) {
        this.speed = speed;
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, and the
     * floatToIntBits hash matches that, so equal events give equal hash codes.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DanmakuSpeedEvent) {
                return Float.compare(this.speed, ((DanmakuSpeedEvent) other).speed) == 0;
            }
            return false;
        }
        return true;
    }

    public final float getSpeed() {
        return this.speed;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.speed);
    }

    @Override
    @NotNull
    public String toString() {
        return "DanmakuSpeedEvent(speed=" + this.speed + ")";
    }
}
