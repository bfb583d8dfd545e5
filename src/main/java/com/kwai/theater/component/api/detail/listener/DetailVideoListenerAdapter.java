/*
 * Gives a no-op body to each of the five abstract DetailVideoListener callbacks, so a subclass
 * overrides only those it needs.
 */
package com.kwai.theater.component.api.detail.listener;

import com.kwai.theater.component.model.response.model.DetailInfo;

public abstract class DetailVideoListenerAdapter implements DetailVideoListener {
    @Override // com.kwai.theater.component.api.detail.listener.DetailVideoListener
    public void onVideoPlayCompleted(int position, DetailInfo detailInfo) {
    }

    @Override // com.kwai.theater.component.api.detail.listener.DetailVideoListener
    public void onVideoPlayError(int position, DetailInfo detailInfo, int what, int extra) {
    }

    @Override // com.kwai.theater.component.api.detail.listener.DetailVideoListener
    public void onVideoPlayPaused(int position, DetailInfo detailInfo) {
    }

    @Override // com.kwai.theater.component.api.detail.listener.DetailVideoListener
    public void onVideoPlayResume(int position, DetailInfo detailInfo) {
    }

    /**
     * The three-argument onVideoPlayStart is not overridden here, so its interface default
     * forwards to this method. A subclass that overrides only this one still receives starts that
     * carry an Activity.
     */
    @Override // com.kwai.theater.component.api.detail.listener.DetailVideoListener
    public void onVideoPlayStart(int position, DetailInfo detailInfo) {
    }
}
