/*
 * Extends the media callbacks with events for buffering pausing and resuming playback.
 */
package com.kwai.theater.component.base.core.video;

public interface VideoPlayStateListener extends MediaPlayStateListener {
    void onVideoPlayBufferingPaused();

    void onVideoPlayBufferingPlaying();
}
