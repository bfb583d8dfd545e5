/*
 * Immutable event holding one blocked flag. equals compares only that flag, and hashCode gives 1
 * for true and 0 for false, so equal events always share a hash.
 */
package com.kwai.theater.component.base.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedBlockedEvent {
    public final boolean blocked;

    public FeedBlockedEvent(boolean blocked) {
        this.blocked = blocked;
    }

    public final boolean getBlocked() {
        return this.blocked;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The identity check comes first, and any object that is not a FeedBlockedEvent, null
        // included, is unequal.
        if (this == other) {
            return true;
        } else if (!(other instanceof FeedBlockedEvent)) {
            return false;
        } else {
            FeedBlockedEvent that = (FeedBlockedEvent) other;
            return this.blocked == that.blocked;
        }
    }

    @Override
    public int hashCode() {
        boolean result = this.blocked;
        if (result) {
            result = true;
        }
        return result ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "FeedBlockedEvent(blocked=" + this.blocked + ")";
    }
}
