/*
 * Immutable event carrying a danmaku line count, compared and hashed by that int.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuLineEvent {

    public final int lines;

    public DanmakuLineEvent(int lines) {
        this.lines = lines;
    }

    /**
     * Null or any other type is never equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DanmakuLineEvent) {
                return this.lines == ((DanmakuLineEvent) other).lines;
            }
            return false;
        }
        return true;
    }

    public final int getLines() {
        return this.lines;
    }

    /**
     * The count itself is the hash, so 3 lines hash to 3; nothing checks the range, so negative
     * counts pass through unchanged.
     */
    @Override
    public int hashCode() {
        return this.lines;
    }

    @Override
    @NotNull
    public String toString() {
        return "DanmakuLineEvent(lines=" + this.lines + ")";
    }
}
