/*
 * Static helpers, one for each callback of LiveCommentsViewTouchListener, each taking the listener
 * first and then that callback's own arguments. The bodies shown contain no statements, except
 * dispatchLongClick, which returns false for every input.
 */
package com.kwai.theater.widget.comments.view.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public final class TouchListenerDispatch {
    /**
     * Touch事件 longClick
     */
    public static boolean dispatchLongClick(LiveCommentsViewTouchListener listener, @NonNull View itemView, int position) {
        return false;
    }

    /**
     * Touch事件 Click
     */
    public static void dispatchClick(LiveCommentsViewTouchListener listener, @NonNull View itemView, int position) {
    }

    /**
     * Touch事件 上滑
     */
    public static void dispatchScrollUp(LiveCommentsViewTouchListener listener) {
    }

    /**
     * Touch事件 下滑
     */
    public static void dispatchScrollDown(LiveCommentsViewTouchListener listener) {
    }

    public static void dispatchTouchStatusChanged(LiveCommentsViewTouchListener listener, boolean isTouching) {
    }

    public static void dispatchDoubleTap(LiveCommentsViewTouchListener listener,@NonNull MotionEvent event) {
    }
}
