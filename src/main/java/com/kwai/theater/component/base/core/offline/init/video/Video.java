/*
 * Creates offline-facing player views and players backed by host classes. Each view wraps a new
 * DetailVideoView, and a player can only be built from such a view, reusing its delegate to
 * construct a DetailMediaPlayerImpl. Call createMediaPlayerView first and pass its result to
 * createMediaPlayer.
 */
package com.kwai.theater.component.base.core.offline.init.video;

import android.content.Context;

import com.kwad.components.offline.api.core.video.BaseMediaPlayerView;
import com.kwad.components.offline.api.core.video.BaseMediaPlayer;
import com.kwad.components.offline.api.core.video.IMediaPlayerView;
import com.kwad.components.offline.api.core.video.IVideo;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;

public class Video implements IVideo {

  @Override
  public BaseMediaPlayerView createMediaPlayerView(Context context) {
    Object result = PatchProxy.applyOneRefs(context, this, Video.class, "1");
    if (result != PatchProxyResult.class) {
      return (BaseMediaPlayerView) result;
    }
    final DetailVideoView detailVideoView = new DetailVideoView(context);
    return new KsMediaPlayerView(context).setDelegate(detailVideoView);
  }

  @Override
  public BaseMediaPlayer createMediaPlayer(IMediaPlayerView mediaPlayerView) {
    Object result = PatchProxy.applyOneRefs(mediaPlayerView, this, Video.class, "2");
    if (result != PatchProxyResult.class) {
      return (BaseMediaPlayer) result;
    }
    // Any other IMediaPlayerView, null included, fails here because the player is built around
    // that view's delegate.
    if (!(mediaPlayerView instanceof KsMediaPlayerView)) {
      throw new IllegalArgumentException("playerView not instanceof KsMediaPlayerView");
    }
    return new KsMediaPlayer().setDelegate(
        new DetailMediaPlayerImpl(((KsMediaPlayerView) mediaPlayerView).getDelegate(), 0));
  }
}
