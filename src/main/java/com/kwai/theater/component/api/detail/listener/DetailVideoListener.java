package com.kwai.theater.component.api.detail.listener;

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
}
