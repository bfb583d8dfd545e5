/*
 * Immutable event carrying one boolean, fixed in the constructor and read only through
 * getShowLocking.
 */
package com.kwai.theater.component.event.iaa;

public final class EpisodeLockStatusEvent {

    private final boolean showLocking;

    public EpisodeLockStatusEvent(boolean showLocking) {
        this.showLocking = showLocking;
    }

    public final boolean getShowLocking() {
        return this.showLocking;
    }
}
