/*
 * Receives the three stages of a swipe, start, return to rest and completion, each tagged with its
 * SwipeType.
 */
package com.velbeno.gifshow.util.swip;

public interface SwipeStatusCallback {
    /**
     * 滑动开始
     */
    void onStartMove(@SwipeType int swipeType);

    /**
     * 滑动取消，回滚，依据自身情况实现本方法
     */
    void onRestore(@SwipeType int swipeType);

    /**
     * 滑动退出，处理finish等操作
     */
    void onSwiped(@SwipeType int swipeType);

}
