/*
 * Tracks each touch gesture from its down point and keeps the parent from intercepting while the
 * finger moves mostly sideways, letting the parent take vertical drags. The down handler stores
 * the start coordinates that the move handler later compares against, and up or cancel releases
 * the parent again.
 */
package com.kwad.tachikoma.viewgroup;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import view.BaseFocusView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 防止嵌套滑动冲突
 */

public class ScrollConflictLayout extends BaseFocusView {
    /**
     * Touch-down coordinates, kept as the baseline that every later move event is measured from.
     */
    private float downX;
    private float downY;

    public ScrollConflictLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any result other than the PatchProxyResult class marker is returned as the Boolean
        // answer in place of normal dispatch.
        Object result = PatchProxy.applyOneRefs(ev, this, ScrollConflictLayout.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, ScrollConflictLayout.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Only the parent's interception flag changes here; the return value always comes from the
        // superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                //禁止父控件拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float absCurrent = Math.abs(moveX - downX);
                // Example: moving 30 right and 10 down gives 10 <= 30, so the gesture is
                // horizontal and the parent is blocked. Moving 10 right and 30 down lets the
                // parent intercept, and equal distances count as horizontal.
                float absMove = Math.abs(moveY - downY);
                //滑动方向
                boolean isX = absMove <= absCurrent;
                //横向滑动时禁止父控件拦截
                getParent().requestDisallowInterceptTouchEvent(isX);
                break;
            // Cancel falls through to up, so an aborted gesture also hands interception back to
            // the parent.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //恢复父控件拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }
        return super.onInterceptTouchEvent(event);
    }
}
