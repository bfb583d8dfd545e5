/*
 * An immutable pair of flags, showPanel and showDetailPage, used as a value. Equals compares both,
 * and the hash and text are built from both in declared order.
 */
package com.kwai.theater.component.model.event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TubeActorsPanelStatusEvent {
    public final boolean showPanel;
    public final boolean showDetailPage;

    public TubeActorsPanelStatusEvent(boolean showPanel, boolean showDetailPage) {
        this.showPanel = showPanel;
        this.showDetailPage = showDetailPage;
    }

    public final boolean getShowDetailPage() {
        return this.showDetailPage;
    }

    public final boolean getShowPanel() {
        return this.showPanel;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TubeActorsPanelStatusEvent)) {
            return false;
        }
        TubeActorsPanelStatusEvent tubeActorsPanelStatusEvent = (TubeActorsPanelStatusEvent) obj;
        if (this.showPanel != tubeActorsPanelStatusEvent.showPanel) {
            return false;
        }
        return this.showDetailPage == tubeActorsPanelStatusEvent.showDetailPage;
    }

    @Override
    public int hashCode() {
        boolean panel = this.showPanel;
        int detailPageHash = 1;
        // The hash is the panel bit times 31 plus the detail-page bit, so the four combinations
        // hash to 0, 1, 31 and 32. Both flags true gives 32.
        int result = 31 * ((panel ? 1 : 0) + 0);
        boolean detailPage = this.showDetailPage;
        // The detail-page hash starts at 1 and is reset to 0 only when the flag is false, which
        // gives the same bit as a plain conversion.
        if (!detailPage) {
            detailPageHash = detailPage ? 1 : 0;
        }
        return result + detailPageHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "TubeActorsPanelStatusEvent(showPanel=" + this.showPanel + ", showDetailPage=" + this.showDetailPage + ')';
    }
}
