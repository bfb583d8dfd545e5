/*
 * Callbacks that LiveCommentsTouchManager fires on each registered listener: taps and long presses
 * carry the stored item view and position, scroll direction comes on lift, and touch state changes
 * on down and on up or cancel.
 */
package com.kwai.theater.widget.comments.view.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface LiveCommentsViewTouchListener {
    /**
     * Touch事件 Click
     */
    void onClick(@NonNull View itemView, int position);

    /**
     * Touch事件 longClick
     */
    boolean onLongClick(@NonNull View itemView,int position);

    /**
     * Touch事件 下滑
     */
    void onScrollDown();
    /**
     * Touch事件 上滑
     */
    void onScrollUp();
    /**
     * Touch事件 双击
     */
    void onDoubleTap(@NonNull MotionEvent event);

    /**
     * Touch事件 触摸状态变化
     */
    void onTouchStatusChanged(boolean isTouching);
}
