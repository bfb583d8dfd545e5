/*
 * Gives empty bodies for every video and live play callback, so a listener can subclass it and
 * override only the events it needs. LivePlayStateListener already extends VideoPlayStateListener,
 * so one object can serve both kinds of player.
 */
package com.kwai.theater.component.base.core.video;

public class VideoPlayStateListenerAdapter
        implements VideoPlayStateListener, LivePlayStateListener {
    private static final boolean DEBUG = false;
    private static final String TAG = "VideoPlayStateListenerAdapter";

    @Override
    public void onLiveAudioEnableChange(boolean enable) {
    }

    @Override
    public void onLivePlayEnd() {
    }

    @Override
    public void onLivePlayResume() {
    }

    @Override
    public void onMediaFirstFrame() {
    }

    @Override
    public void onMediaPlayCompleted() {
    }

    /**
     * Errors are dropped here unless a subclass overrides this method.
     */
    @Override
    public void onMediaPlayError(int code, int extra) {
    }

    @Override
    public void onMediaPlayPaused() {
    }

    @Override
    public void onMediaPlayProgress(long position, long duration) {
    }

    @Override
    public void onMediaPlayStart() {
    }

    @Override
    public void onMediaPlaying() {
    }

    @Override
    public void onMediaPrepared() {
    }

    @Override
    public void onMediaPreparing() {
    }

    @Override
    public void onVideoPlayBufferingPaused() {
    }

    @Override
    public void onVideoPlayBufferingPlaying() {
    }
}
