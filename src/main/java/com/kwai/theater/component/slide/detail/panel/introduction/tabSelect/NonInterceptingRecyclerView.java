/*
 * RecyclerView that negotiates touch ownership with its parent. On a press it stops the parent
 * from intercepting, and on each move it keeps that block only while horizontal travel from the
 * press point is at least the vertical travel. On release or cancel it lifts the block.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NonInterceptingRecyclerView extends RecyclerView {
    public float downX, downY;

    public NonInterceptingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                // Example: a press at (100,100) and a move to (130,110) give dX 30 and dY 10, so
                // the block stays; a move to (105,140) gives dY 40, and the parent may intercept.
                float dX = Math.abs(moveX - downX);
                float dY = Math.abs(moveY - downY);

                // Keep horizontal drags for this list, hand vertical ones back to the parent
                getParent().requestDisallowInterceptTouchEvent(dY <= dX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

}
