/*
 * Callback contract for media playback, from preparing through prepared, start, first frame,
 * progress, pause and completion. Errors arrive as a code plus an extra value.
 */
package com.kwai.theater.component.base.core.video;

public interface MediaPlayStateListener {
    void onMediaFirstFrame();

    void onMediaPlayCompleted();

    void onMediaPlayError(int code, int extra);

    void onMediaPlayPaused();

    void onMediaPlayProgress(long position, long duration);

    void onMediaPlayStart();

    void onMediaPlaying();

    void onMediaPrepared();

    void onMediaPreparing();
}
