package com.kwai.theater.framework.core.widget.slide;

import android.view.MotionEvent;

/** Receives the touches that a view hands on, such as a drag across the home tab strip. */
public interface OnSlideListener {
    void onSlide(MotionEvent motionEvent);
}
