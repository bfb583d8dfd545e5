/*
 * A vertical scroll view that offers each touch event to an optional SwipeHandler before its own
 * scrolling. The base class gets the event only when the handler is null or returns false.
 * setConsumeTouchSwipeHandler may replace or clear the handler at any time.
 */
package com.velbeno.gifshow.util.swip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.util.swip.SwipeHandler;
import com.velbeno.gifshow.util.swip.SwipeSetter;
import com.velbeno.widget.VerticalRecyclerViewCompatScrollView;

public class SwipeVerticalRecyclerViewCompatScrollView extends VerticalRecyclerViewCompatScrollView
        implements SwipeSetter {

    /**
     * 优先消费ConsumeTouchSwipeHandler的手势
     */
    private SwipeHandler mConsumeTouchSwipeHandler;

    public SwipeVerticalRecyclerViewCompatScrollView(Context context) {
        super(context);
    }

    public SwipeVerticalRecyclerViewCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // PatchProxy's answer wins whenever it differs from the PatchProxyResult.class sentinel.
        Object result = PatchProxy.applyOneRefs(event, this, SwipeVerticalRecyclerViewCompatScrollView.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // A true return from the handler stops this intercept call from reaching the base view.
        return mConsumeTouchSwipeHandler != null && mConsumeTouchSwipeHandler.onInterceptTouchEvent(event)
                || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, SwipeVerticalRecyclerViewCompatScrollView.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Short-circuit evaluation means a handler that consumes the event keeps it from
        // super.onTouchEvent entirely.
        return mConsumeTouchSwipeHandler != null && mConsumeTouchSwipeHandler.onTouchEvent(event)
                || super.onTouchEvent(event);
    }

    @Override
    public void setConsumeTouchSwipeHandler(SwipeHandler swipeHandler) {
        mConsumeTouchSwipeHandler = swipeHandler;
    }
}
