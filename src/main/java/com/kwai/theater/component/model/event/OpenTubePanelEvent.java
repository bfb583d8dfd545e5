/*
 * An immutable pair of a position and a detail-expanded flag. Two events are equal only when both
 * fields match, and the hash and text are built from the same two fields in that order.
 */
package com.kwai.theater.component.model.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenTubePanelEvent {
    public final int position;
    public final boolean detailExpanded;

    public OpenTubePanelEvent(int position, boolean detailExpanded) {
        this.position = position;
        this.detailExpanded = detailExpanded;
    }

    public final boolean getDetailExpanded() {
        return this.detailExpanded;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenTubePanelEvent)) {
            return false;
        }
        OpenTubePanelEvent openTubePanelEvent = (OpenTubePanelEvent) obj;
        if (this.position != openTubePanelEvent.position) {
            return false;
        }
        return this.detailExpanded == openTubePanelEvent.detailExpanded;
    }

    @Override
    public int hashCode() {
        // The hash is position times 31 plus the flag bit, so position 2 with detailExpanded true
        // hashes to 63. Int multiplication wraps silently for large positions, which only spreads
        // the hashes and leaves equality intact.
        int result = this.position * 31;
        boolean expanded = this.detailExpanded;
        return result + (expanded ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "OpenTubePanelEvent(position=" + this.position + ", detailExpanded=" + this.detailExpanded + ')';
    }
}
