/*
 * Event holding one flag, postByEpisode, which is set at construction and read back through its
 * getter.
 */
package com.kwai.theater.component.slide.detail.event;

import com.kwai.robust.PatchProxy;

public final class RecSlideToRemoveFeedAdEvent {
  private boolean postByEpisode;

  public RecSlideToRemoveFeedAdEvent(boolean postByEpisode) {
    // If the proxy call returns true, construction stops here and postByEpisode keeps its default
    // of false.
    if (PatchProxy.applyVoidBoolean(RecSlideToRemoveFeedAdEvent.class, "1", this, postByEpisode)) {
      return;
    }
    this.postByEpisode = postByEpisode;
  }

  public final boolean getPostByEpisode() {
    return this.postByEpisode;
  }
}
