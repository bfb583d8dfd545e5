/*
 * Supplies empty bodies for the playback callbacks of DetailVideoListener, so a subclass overrides
 * only the events it needs.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public abstract class DetailVideoAdapter implements DetailVideoListener {

    /**
     * Receives the media's current playback position and total length as ints, along with the
     * item's list position.
     */
    @Override
    public void onProgress(int position, DetailInfo mDetailInfo, int mediaPosition, int mediaPositionTotal) {
    }

    @Override
    public void onStart(int position, DetailInfo mDetailInfo) {
    }

    @Override
    public void onPause(int position, DetailInfo mDetailInfo) {
    }

    @Override
    public void onResume(int position, DetailInfo mDetailInfo) {
    }

    @Override
    public void onComplete(int position, DetailInfo mDetailInfo) {
    }
}
