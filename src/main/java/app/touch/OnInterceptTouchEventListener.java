package app.touch;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Listener that decides whether a ViewGroup should intercept a touch event.
 */
public interface OnInterceptTouchEventListener {

    /**
     * Invoked to decide whether the given ViewGroup intercepts the motion event.
     *
     * @param sourceViewGroup ViewGroup receiving the motion event.
     * @param event           Motion event being processed.
     * @return true to intercept the event.
     */
    boolean onInterceptTouchEvent(ViewGroup sourceViewGroup, MotionEvent event);
}
