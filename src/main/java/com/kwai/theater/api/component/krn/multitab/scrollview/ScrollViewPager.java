/*
 * Adds an on/off switch for swiping to ViewPager, off by default. While off, it reports that it
 * cannot scroll horizontally and neither handles nor intercepts touches, while still dispatching
 * events to its children. While on, it asks its parent not to intercept on ACTION_DOWN, and it
 * gives the gesture back to the parent when the finger moves right on the first page.
 */
package com.kwai.theater.api.component.krn.multitab.scrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 支持设置是否可滑动，并处理与父容器滑动冲突的ViewPager
 */
public class ScrollViewPager extends ViewPager {

    /**
     * Starts false, so a new pager ignores swipes until setScrollable(true) is called.
     */
    private boolean mScrollable = false;
    /**
     * X position of the previous dispatched event, updated on every event while scrollable; it is
     * used to find the direction of a move.
     */
    private int mLastX;

    public ScrollViewPager(@NonNull Context context) {
        super(context);
        if (PatchProxy.applyVoidOneRefs(context, this, ScrollViewPager.class, "1")) {
            return;
        }
    }

    public ScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, ScrollViewPager.class, "2")) {
            return;
        }
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        Object result = PatchProxy.applyInt(ScrollViewPager.class, "5", this, direction);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Telling callers that no horizontal scroll is possible lets parents or nested scroll
        // handling take horizontal gestures.
        if (!mScrollable) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, ScrollViewPager.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Short-circuit order means ViewPager's own touch handling never runs while swiping is
        // off.
        return mScrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Object result = PatchProxy.applyOneRefs(ev, this, ScrollViewPager.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mScrollable && super.onInterceptTouchEvent(ev);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object result = PatchProxy.applyOneRefs(ev, this, ScrollViewPager.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // With swiping off, no parent intercept request is made and mLastX is not updated.
        if (!mScrollable) {
            return super.dispatchTouchEvent(ev);
        }

        int x = (int) ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the start so that a horizontal scrolling parent cannot
                // take it before the pager decides.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                // Example: item 0 with mLastX 100 and x 130 gives deltaX 30, so the parent may
                // intercept; a left move or any later page keeps the pager in control.
                if (getCurrentItem() == 0 && deltaX > 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Stored after the switch so the next ACTION_MOVE measures from this event; the first move
        // is measured from the down point.
        mLastX = x;
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrollable() {
        return mScrollable;
    }

}
