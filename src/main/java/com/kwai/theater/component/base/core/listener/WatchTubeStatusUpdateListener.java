package com.kwai.theater.component.base.core.listener;

/**
 * Told when the app jumps to the recommend slide page (WatchTubeJumpStatusManager).
 */
public interface WatchTubeStatusUpdateListener {
    void jumpRecSlidePage();
}
