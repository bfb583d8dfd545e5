package com.kwai.theater.component.base.core.listener;

/**
 * Hears likes given by tapping a video: a double tap, and each further tap of a run of taps, at
 * the tap's point on screen. Returns whether the like was taken.
 */
public interface LikeEventListener {
    boolean doubleClickToLike(float x, float y);

    boolean continuousClickToLike(float x, float y);
}
