/*
 * Gives a listener the first look at each touch event in PhotoSpeedControlFrameLayout; returning
 * true consumes it.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.MotionEvent;

public interface SpeedControlListener {
    boolean dispatchEvent(MotionEvent event);
}
