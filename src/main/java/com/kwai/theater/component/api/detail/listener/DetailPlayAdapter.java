/*
 * Implements every DetailPlayListener callback as an empty method, so a subclass overrides only
 * the playback events it cares about; being abstract, it must be subclassed before it can be
 * registered.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public abstract class DetailPlayAdapter implements DetailPlayListener {

    @Override
    public void onPlayStateChanged(int position, DetailInfo detailInfo, int before, int after) {
    }

    @Override
    public void onPlayStart(int position, DetailInfo detailInfo) {
    }

    @Override
    public void onPlayPause(int position, DetailInfo detailInfo) {
    }

    @Override
    public void onPlayResume(int position, DetailInfo detailInfo) {
    }

    @Override
    public void onPlayComplete(int position, DetailInfo detailInfo) {
    }
}
