/*
 * Leaves interception to its base layout but controls whether the parent may take the touch: a
 * down blocks the parent, a move keeps the block only while the drag is not mostly vertical, and
 * up or cancel lifts it. The down position kept in two fields is the reference for each move.
 */
package com.kwad.tachikoma.viewgroup;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import layout.BaseLayout;

public class InterceptTouchLayout extends BaseLayout {
    private float startX;
    private float startY;

    public InterceptTouchLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object applyResult = PatchProxy.applyOneRefs(ev, this, InterceptTouchLayout.class, "1");
        if (applyResult != PatchProxyResult.class) {
            return ((Boolean) applyResult).booleanValue();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Object applyResult = PatchProxy.applyOneRefs(ev, this, InterceptTouchLayout.class, "2");
        if (applyResult != PatchProxyResult.class) {
            return ((Boolean) applyResult).booleanValue();
        }
        switch (ev.getAction()) {
            // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel; any other code
            // leaves the parent's state unchanged.
            case 0:
                startX = ev.getX();
                startY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case 2:
                // Example: down at (100, 100) and a move to (130, 110) gives 10 vertical against
                // 30 horizontal, so the block stays; a move to (105, 140) gives 40 against 5 and
                // lifts it. Equal distances keep the block.
                float endX = ev.getX();
                float endY = ev.getY();
                // Keep the touch from the parent unless the gesture moves more vertically than horizontally
                getParent().requestDisallowInterceptTouchEvent(Math.abs(endY - startY) <= Math.abs(endX - startX));
                break;
            case 3:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
