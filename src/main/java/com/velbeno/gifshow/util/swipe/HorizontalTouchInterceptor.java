package com.velbeno.gifshow.util.swipe;

import android.view.MotionEvent;

/**
 * 水平方向接线拦截器，定义了水平方向接线是否要被拦截
 */
public interface HorizontalTouchInterceptor {
    /**
     * 是否要拦截水平方向触摸事件
     *
     * @param event 当前手势事件
     * @param isMoveFromLeft 是从左向右滑动还是从右向左滑动
     * @return 是否要拦截
     */
    boolean shouldIntercept(MotionEvent event, boolean isMoveFromLeft);
}
