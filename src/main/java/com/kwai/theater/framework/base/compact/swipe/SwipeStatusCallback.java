/*
 * Receives drag start, spring-back and completed swipe, each tagged with its swipe direction.
 */
package com.kwai.theater.framework.base.compact.swipe;

public interface SwipeStatusCallback {

    // 开始滑动的回调
    void onStartMove(SwipeType swipeType);
    // 还原的回调
    void onRestore(SwipeType swipeType);

    // 划过界面
    void onSwiped(SwipeType swipeType);
}
