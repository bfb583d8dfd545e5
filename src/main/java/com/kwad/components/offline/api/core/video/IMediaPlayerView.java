package com.kwad.components.offline.api.core.video;

/**
 * The view a player draws into, as the player factory (IVideo.createMediaPlayer) takes it.
 */
public interface IMediaPlayerView {
}
