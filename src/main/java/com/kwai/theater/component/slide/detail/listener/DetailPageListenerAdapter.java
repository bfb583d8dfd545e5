/*
 * Gives an empty implementation of every page lifecycle callback, so a subclass overrides only the
 * enter, leave, pause or resume events it needs.
 */
package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.component.model.response.model.CtAdTemplate;

public abstract class DetailPageListenerAdapter implements DetailPageListener {
    @Override
    public void onPageEnter(int position, CtAdTemplate model) {

    }

    @Override
    public void onPageLeave(int position, CtAdTemplate model) {

    }

    @Override
    public void onPagePause(int position, CtAdTemplate model) {

    }

    @Override
    public void onPageResume(int position, CtAdTemplate model) {

    }
}
