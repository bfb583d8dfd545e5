/*
 * Single no-argument callback, so it can be passed as a lambda.
 */
package com.kwai.theater.component.api.recslide;

public interface SlideHomeListener {
    void onSlideHomeEvent();
}
