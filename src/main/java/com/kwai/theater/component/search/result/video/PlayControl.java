package com.kwai.theater.component.search.result.video;

/**
 * Start and pause hooks that SearchPlayController calls on players registered by list position.
 */
public interface PlayControl {
    void startPlay();

    void pausePlay(boolean z10);
}
