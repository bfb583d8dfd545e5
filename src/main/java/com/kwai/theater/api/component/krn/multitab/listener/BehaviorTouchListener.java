package com.kwai.theater.api.component.krn.multitab.listener;

import android.view.MotionEvent;

/**
 * Touch hooks that a list view asks before its own handling; true takes the event.
 */
public interface BehaviorTouchListener {

    boolean onInterceptTouchEvent(MotionEvent event);

    boolean onTouchEvent(MotionEvent event);
}
