/*
 * Groups the slide scene names as String constants on an annotation; each value equals its own
 * name, and SlideLocalScene.mSlideScene is marked with it.
 */
package com.kwai.theater.component.model.response.model;

public @interface SlidePage {
    String UNKNOWN = "UNKNOWN";
    String REC_SLIDE = "REC_SLIDE";
    String PREVIEW_SLIDE = "PREVIEW_SLIDE";
    String LIVE_SLIDE = "LIVE_SLIDE";
    String GAME_SLIDE = "GAME_SLIDE";
    String FLOAT_WINDOW = "FLOAT_WINDOW";
    String EPISODE_SLIDE = "EPISODE_SLIDE";
    String DRAMA_LIST_SLIDE = "DRAMA_LIST_SLIDE";
    String LANDSCAPE_EPISODE_SLIDE = "LANDSCAPE_EPISODE_SLIDE";
}
