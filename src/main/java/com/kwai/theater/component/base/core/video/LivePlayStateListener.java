/*
 * Adds live-stream callbacks for audio enable changes, playback end and resume on top of the video
 * play callbacks.
 */
package com.kwai.theater.component.base.core.video;

public interface LivePlayStateListener extends VideoPlayStateListener {
    void onLiveAudioEnableChange(boolean enable);

    void onLivePlayEnd();

    void onLivePlayResume();
}
