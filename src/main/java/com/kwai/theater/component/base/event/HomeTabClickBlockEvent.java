/*
 * Immutable event holding one block flag. Two instances are equal exactly when their flags match,
 * and hashCode yields 1 for true and 0 for false, which keeps it consistent with equals.
 */
package com.kwai.theater.component.base.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeTabClickBlockEvent {
    public final boolean block;

    public HomeTabClickBlockEvent(boolean block) {
        this.block = block;
    }

    public final boolean getBlock() {
        return this.block;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same instance returns true at once; null or any other type fails the instanceof test
        // and returns false.
        if (this == other) {
            return true;
        } else if (!(other instanceof HomeTabClickBlockEvent)) {
            return false;
        } else {
            HomeTabClickBlockEvent that = (HomeTabClickBlockEvent) other;
            return this.block == that.block;
        }
    }

    @Override
    public int hashCode() {
        boolean result = this.block;
        if (result) {
            result = true;
        }

        return result ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "HomeTabClickBlockEvent(block=" + this.block + ")";
    }
}
