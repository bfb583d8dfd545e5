/*
 * A scroll view that routes each touch event to an optional SwipeHandler first, and lets the base
 * view handle it only when the handler is null or returns false. The handler is set through
 * setConsumeTouchSwipeHandler, and passing null reverts to unmodified base behaviour. The three
 * constructors only forward to the matching base constructors.
 */
package com.velbeno.gifshow.util.swip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.util.swip.SwipeHandler;
import com.velbeno.gifshow.util.swip.SwipeSetter;
import com.velbeno.widget.RecyclerViewCompatScrollView;

public class SwipeRecyclerViewCompatScrollView extends RecyclerViewCompatScrollView
        implements SwipeSetter {

    /**
     * 优先消费ConsumeTouchSwipeHandler的手势
     */
    private SwipeHandler mConsumeTouchSwipeHandler;

    public SwipeRecyclerViewCompatScrollView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public SwipeRecyclerViewCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public SwipeRecyclerViewCompatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A result from PatchProxy other than the PatchProxyResult.class sentinel is returned in
        // place of the normal logic.
        Object result = PatchProxy.applyOneRefs(event, this, SwipeRecyclerViewCompatScrollView.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Precedence makes this (handler != null && handler claims) || super, so once the handler
        // claims an event the base view's intercept logic does not see it.
        return mConsumeTouchSwipeHandler != null && mConsumeTouchSwipeHandler.onInterceptTouchEvent(event)
                || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, SwipeRecyclerViewCompatScrollView.class, "2");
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
