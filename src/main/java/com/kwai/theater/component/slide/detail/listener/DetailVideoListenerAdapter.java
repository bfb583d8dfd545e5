/*
 * No-op base for the five video playback callbacks. A subclass overrides only the events it cares
 * about, such as start or error, and every other call from a dispatcher does nothing.
 */
package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.component.model.response.model.CtAdTemplate;

public abstract class DetailVideoListenerAdapter implements DetailVideoListener {
    @Override
    public void onVideoPlayCompleted(int position, CtAdTemplate model) {

    }

    @Override
    public void onVideoPlayError(int position, CtAdTemplate model, int what, int extra) {

    }

    @Override
    public void onVideoPlayPaused(int position, CtAdTemplate model) {

    }

    @Override
    public void onVideoPlayResume(int position, CtAdTemplate model) {

    }

    @Override
    public void onVideoPlayStart(int position, CtAdTemplate model) {

    }
}
