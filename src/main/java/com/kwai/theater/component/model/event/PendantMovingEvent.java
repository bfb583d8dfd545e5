/*
 * An immutable pair of an integer status and a hidden flag, compared, hashed and printed by those
 * two fields. No range is enforced on status.
 */
package com.kwai.theater.component.model.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PendantMovingEvent {
    public final int status;
    public final boolean hidden;

    public PendantMovingEvent(int status, boolean hidden) {
        this.status = status;
        this.hidden = hidden;
    }

    public final boolean getHidden() {
        return this.hidden;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendantMovingEvent)) {
            return false;
        }
        PendantMovingEvent pendantMovingEvent = (PendantMovingEvent) obj;
        // Status is compared first, so unequal statuses return false without reading the flag.
        if (this.status != pendantMovingEvent.status) {
            return false;
        }
        return this.hidden == pendantMovingEvent.hidden;
    }

    @Override
    public int hashCode() {
        // The hash is status times 31 plus the hidden bit, so status 3 gives 93 when hidden is
        // false and 94 when it is true. Negative statuses give negative hashes.
        int result = this.status * 31;
        boolean isHidden = this.hidden;
        return result + (isHidden ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PendantMovingEvent(status=" + this.status + ", hidden=" + this.hidden + ')';
    }
}
