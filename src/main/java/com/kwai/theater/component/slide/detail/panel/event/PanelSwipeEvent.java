/*
 * Immutable event carrying one swipe-direction flag. Equality, hash and text form are all built
 * from that flag alone, so two events made with the same argument compare equal and hash alike.
 */
package com.kwai.theater.component.slide.detail.panel.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PanelSwipeEvent {
    public final boolean isSlideUp;

    public PanelSwipeEvent(boolean isSlideUp) {
        this.isSlideUp = isSlideUp;
    }

    public final boolean isSlideUp() {
        return this.isSlideUp;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (!(obj instanceof PanelSwipeEvent)) {
                return false;
            }
            PanelSwipeEvent panelSwipeEvent = (PanelSwipeEvent) obj;
            if (this.isSlideUp != panelSwipeEvent.isSlideUp) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 1 or 0 from the flag, which agrees with equals because equals compares only
        // that flag.
        return this.isSlideUp ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PanelSwipeEvent(isSlideUp=");
        return sb.append(this.isSlideUp).append(")").toString();
    }
}
