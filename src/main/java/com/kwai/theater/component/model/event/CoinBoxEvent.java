/*
 * Carries two flags, whether the coin box is shown and whether it is full screen, as a value
 * object. Equality, hash and text all come from this pair of flags, and both fields stay public
 * and writable after construction.
 */
package com.kwai.theater.component.model.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoinBoxEvent {
    public boolean isShow;
    public boolean isFullScreen;

    public CoinBoxEvent(boolean isShow, boolean isFullScreen) {
        this.isShow = isShow;
        this.isFullScreen = isFullScreen;
    }

    public final boolean getFullScreen() {
        return this.isFullScreen;
    }

    public final boolean getShow() {
        return this.isShow;
    }

    /** The Kotlin property getters of the same flags, as the Java callers call them. */
    public final boolean isShow() {
        return this.isShow;
    }

    public final boolean isFullScreen() {
        return this.isFullScreen;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CoinBoxEvent)) {
            return false;
        }
        CoinBoxEvent coinBoxEvent = (CoinBoxEvent) obj;
        if (this.isShow != coinBoxEvent.isShow) {
            return false;
        }
        return this.isFullScreen == coinBoxEvent.isFullScreen;
    }

    @Override
    public int hashCode() {
        boolean show = this.isShow;
        int fullScreenHash = 1;
        // The hash is 31 times the show bit plus the full-screen bit, so the four flag pairs map
        // to 0, 1, 31 and 32. For example, show true with full screen false gives 31.
        int result = 31 * ((show ? 1 : 0) + 0);
        boolean fullScreen = this.isFullScreen;
        if (!fullScreen) {
            fullScreenHash = fullScreen ? 1 : 0;
        }
        return result + fullScreenHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "CoinBoxEvent(isShow=" + this.isShow + ", isFullScreen=" + this.isFullScreen + ')';
    }
}
