package com.kwai.theater.component.base.core.listener;

/**
 * Told when the viewer taps the episode to pause or resume it (isPause true when the tap paused it).
 */
public interface OnUserVideoClickListener {
    void onPlayClick(boolean isPause);
}
