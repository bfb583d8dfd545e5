/*
 * Immutable event carrying whether a danmaku guide was clicked, compared and hashed by that one
 * flag.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DanmakuGuideEvent {

    public final boolean clicked;

    public DanmakuGuideEvent(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * Identity returns true at once; null or any other type is unequal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof DanmakuGuideEvent) {
                return this.clicked == ((DanmakuGuideEvent) other).clicked;
            }
            return false;
        }
        return true;
    }

    public final boolean isClicked() {
        return this.clicked;
    }

    /**
     * Returns 1 for true and 0 for false, so equal events always share a hash code.
     */
    @Override
    public int hashCode() {
        boolean value = this.clicked;
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "DanmakuGuideEvent(clicked=" + this.clicked + ")";
    }
}
