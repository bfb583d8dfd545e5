package com.kwai.theater.framework.core.widget.swipe;

import android.view.MotionEvent;
import android.view.View;

/**
 * A gesture detector that a swipe layout hands its touch events to first: it sees every event, and
 * one it intercepts or handles (returns true for) is not taken by the layout's own swipe.
 */
public interface TouchDetector {
    void dispatchTouchEvent(View view, MotionEvent event);

    boolean onInterceptTouchEvent(View view, MotionEvent event);

    boolean onTouchEvent(View view, MotionEvent event);
}
