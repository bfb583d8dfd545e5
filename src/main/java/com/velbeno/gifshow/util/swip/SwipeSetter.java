package com.velbeno.gifshow.util.swip;

/**
 * 滑动设置接口
 */
public interface SwipeSetter {

    /**
     * 设置响应滑动事件的处理类
     */
    void setConsumeTouchSwipeHandler(SwipeHandler handler);
}
