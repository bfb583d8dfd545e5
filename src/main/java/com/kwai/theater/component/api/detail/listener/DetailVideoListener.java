package com.kwai.theater.component.api.detail.listener;

import android.app.Activity;

import com.kwai.theater.component.model.response.model.DetailInfo;

/**
 * Playback state callbacks for the video at a given list position.
 */
public interface DetailVideoListener {
    void onVideoPlayCompleted(int position, DetailInfo detailInfo);

    /**
     * The what and extra codes come from the player and are passed through unchanged.
     */
    void onVideoPlayError(int position, DetailInfo detailInfo, int what, int extra);

    void onVideoPlayPaused(int position, DetailInfo detailInfo);

    void onVideoPlayResume(int position, DetailInfo detailInfo);

    void onVideoPlayStart(int position, DetailInfo detailInfo);

    /**
     * The start as HomeListenerManager delivers it, with the activity that plays (null when
     * unknown); a listener that does not care which activity plays gets the two-argument call.
     */
    default void onVideoPlayStart(int position, DetailInfo detailInfo, Activity activity) {
        onVideoPlayStart(position, detailInfo);
    }
}
