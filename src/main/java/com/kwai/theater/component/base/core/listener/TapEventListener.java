package com.kwai.theater.component.base.core.listener;

import android.view.MotionEvent;

/**
 * Hears the taps on a video page, as its gesture detector tells them. Returns whether the tap was
 * taken.
 */
public interface TapEventListener {
    boolean onDown(MotionEvent e);

    boolean onSingleTapUp(MotionEvent e);

    boolean onSingleTapConfirmed(MotionEvent e);

    boolean onDoubleTap(MotionEvent e);

    boolean onPointerTapUp(MotionEvent e);
}
