/*
 * Immutable event carrying one danmaku alpha value, compared and hashed by that value.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuAlphaEvent {

    public final float alpha;

    public DanmakuAlphaEvent(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Float.compare makes NaN equal to NaN and makes 0.0f unequal to -0.0f; hashCode uses
     * floatToIntBits, which agrees with that, so equal events hash alike.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DanmakuAlphaEvent) {
                return Float.compare(this.alpha, ((DanmakuAlphaEvent) other).alpha) == 0;
            }
            return false;
        }
        return true;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.alpha);
    }

    @Override
    @NotNull
    public String toString() {
        return "DanmakuAlphaEvent(alpha=" + this.alpha + ")";
    }
}
