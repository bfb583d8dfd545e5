package com.kwai.theater.framework.base.compact.swipe;

/**
 * Direction of a swipe gesture, passed along to the status callbacks.
 */
public enum SwipeType {
    // 手势没有范围
    NONE,
    // 下滑
    DOWN,
    // 右滑
    RIGHT,
}
