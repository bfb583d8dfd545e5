/*
 * Event holding a single showLocking flag that is set at construction.
 */
package com.kwai.theater.component.slide.detail.event.iaa;

import com.kwai.robust.PatchProxy;

public final class EpisodeLockStatusEvent {
  private boolean showLocking;

  public EpisodeLockStatusEvent(boolean showLocking) {
    // A true proxy result returns before the assignment, leaving showLocking at its default of
    // false.
    if (PatchProxy.applyVoidBoolean(EpisodeLockStatusEvent.class, "1", this, showLocking)) {
      return;
    }
    this.showLocking = showLocking;
  }

  public final boolean getShowLocking() {
    return this.showLocking;
  }
}
