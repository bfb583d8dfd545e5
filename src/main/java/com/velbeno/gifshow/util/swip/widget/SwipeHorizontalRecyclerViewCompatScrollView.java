/*
 * A horizontal scroll view that lets an attached SwipeHandler take touch events ahead of its own
 * scrolling. Both touch callbacks first ask the handler and fall back to the base view only when
 * the handler is absent or declines. setConsumeTouchSwipeHandler swaps the handler at any time,
 * and null restores plain base behaviour.
 */
package com.velbeno.gifshow.util.swip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.util.swip.SwipeHandler;
import com.velbeno.gifshow.util.swip.SwipeSetter;
import com.velbeno.widget.HorizontalRecyclerViewCompatScrollView;

public class SwipeHorizontalRecyclerViewCompatScrollView extends HorizontalRecyclerViewCompatScrollView
        implements SwipeSetter {

    /**
     * 优先消费ConsumeTouchSwipeHandler的手势
     */
    private SwipeHandler mConsumeTouchSwipeHandler;

    public SwipeHorizontalRecyclerViewCompatScrollView(Context context) {
        super(context);
    }

    public SwipeHorizontalRecyclerViewCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any value PatchProxy returns other than the PatchProxyResult.class sentinel replaces
        // this method's own result.
        Object result = PatchProxy.applyOneRefs(event, this, SwipeHorizontalRecyclerViewCompatScrollView.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Because && binds tighter than || and short-circuits, super is not called at all for an
        // event the handler claims.
        return mConsumeTouchSwipeHandler != null && mConsumeTouchSwipeHandler.onInterceptTouchEvent(event)
                || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, SwipeHorizontalRecyclerViewCompatScrollView.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mConsumeTouchSwipeHandler != null && mConsumeTouchSwipeHandler.onTouchEvent(event)
                || super.onTouchEvent(event);
    }

    @Override
    public void setConsumeTouchSwipeHandler(SwipeHandler swipeHandler) {
        mConsumeTouchSwipeHandler = swipeHandler;
    }
}
