/*
 * Playback callbacks that DetailEventDispatcher invokes synchronously; onPlayStateChanged receives
 * the previous and new state values, the others a position with its detail info.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public interface DetailPlayListener {

    void onPlayStateChanged(int position, DetailInfo detailInfo, int last, int now);

    void onPlayStart(int position, DetailInfo detailInfo);

    void onPlayPause(int position, DetailInfo detailInfo);

    void onPlayResume(int position, DetailInfo detailInfo);

    void onPlayComplete(int position, DetailInfo detailInfo);
}
