/*
 * An immutable carrier of one startSpeed flag. It equals another instance exactly when the flags
 * match, and its hash and text come from that flag.
 */
package com.kwai.theater.component.model.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpeedClearScreenEvent {
    public final boolean startSpeed;

    public SpeedClearScreenEvent(boolean startSpeed) {
        this.startSpeed = startSpeed;
    }

    public final boolean getStartSpeed() {
        return this.startSpeed;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeedClearScreenEvent)) {
            return false;
        }
        return this.startSpeed == ((SpeedClearScreenEvent) obj).startSpeed;
    }

    @Override
    public int hashCode() {
        boolean speed = this.startSpeed;
        // The hash is just the flag bit, 1 for true and 0 for false, which is consistent with
        // equals comparing that single flag.
        return 0 + (speed ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "SpeedClearScreenEvent(startSpeed=" + this.startSpeed + ')';
    }
}
