/*
 * Immutable event pairing an isRefresh flag with a lastFavoriteTime long. Equality needs both
 * fields to match, and the flag is compared first. Only lastFavoriteTime has a getter, so readers
 * take isRefresh from the public field.
 */
package com.kwai.theater.component.base.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MinePageRefreshEvent {
    public final boolean isRefresh;
    public final long lastFavoriteTime;

    public MinePageRefreshEvent(boolean isRefresh, long lastFavoriteTime) {
        this.isRefresh = isRefresh;
        this.lastFavoriteTime = lastFavoriteTime;
    }

    public final long getLastFavoriteTime() {
        return this.lastFavoriteTime;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MinePageRefreshEvent)) {
            return false;
        } else {
            MinePageRefreshEvent that = (MinePageRefreshEvent) other;
            if (this.isRefresh != that.isRefresh) {
                return false;
            } else {
                return this.lastFavoriteTime == that.lastFavoriteTime;
            }
        }
    }

    @Override
    public int hashCode() {
        int refreshHash = this.isRefresh ? 1 : 0;
        // The flag becomes 1 or 0 and is then weighted by 31 before the time's hash is added. For
        // example, isRefresh true with lastFavoriteTime 5 gives 1*31 + 5 = 36, and false with 5
        // gives 5.
        return (refreshHash * 31 + Long.hashCode(this.lastFavoriteTime));
    }

    @Override
    @NotNull
    public String toString() {
        return "MinePageRefreshEvent(isRefresh=" + this.isRefresh + ", lastFavoriteTime=" + this.lastFavoriteTime + ")";
    }
}
