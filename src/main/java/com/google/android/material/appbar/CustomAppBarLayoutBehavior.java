package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * AppBarLayout's behavior for the KRN multi-tab container. Beside material's own it keeps:
 * - the scrollable size, how far the header may scroll up, set by the container from its header's
 *   measured height (a negative size means the AppBarLayout's own range);
 * - the extra fixed size, the part of the header that stays when it is scrolled away;
 * - setHeaderTopBottomOffset with the type of the scroll that asks for it, which subclasses
 *   override; the rest of a fling the header can't take goes to the AppBarFlingConsumer beside it;
 * - stopFling, which ends a running fling of the header.
 */
public class CustomAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private int mScrollableSize = -1;
    private int mExtraFixedSize;

    public CustomAppBarLayoutBehavior() {
    }

    public CustomAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAppBarLayoutBehavior(AppBarBehaviorParams params) {
    }

    public int getScrollableSize() {
        return mScrollableSize;
    }

    public void setScrollableSize(int scrollableSize) {
        mScrollableSize = scrollableSize;
    }

    public int getExtraFixedSize() {
        return mExtraFixedSize;
    }

    public void setExtraFixedSize(int extraFixedSize) {
        mExtraFixedSize = extraFixedSize;
    }

    /** Ends a fling of the header; the fling's last step then reports it finished. */
    public void stopFling() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    int getScrollRangeForDragFling(AppBarLayout view) {
        return mScrollableSize >= 0 ? mScrollableSize : super.getScrollRangeForDragFling(view);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            AppBarFlingConsumer consumer = findFlingConsumer(parent);
            if (consumer != null) {
                consumer.onAppBarTouchDown();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset,
            int minOffset, int maxOffset) {
        return setHeaderTopBottomOffset(coordinatorLayout, header, newOffset, minOffset, maxOffset, -1);
    }

    /**
     * Moves the header as material does and returns the distance it took. While the header is
     * flung up, what it can't take any more is scrolled by the AppBarFlingConsumer beside it.
     */
    public int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, AppBarLayout header, int newOffset,
            int minOffset, int maxOffset, int type) {
        int asked = getTopBottomOffsetForScrollingSibling() - newOffset;
        int consumed = super.setHeaderTopBottomOffset(coordinatorLayout, header, newOffset, minOffset, maxOffset);
        int rest = asked - consumed;
        if (rest > 0 && scroller != null && !scroller.isFinished()) {
            AppBarFlingConsumer consumer = findFlingConsumer(coordinatorLayout);
            if (consumer != null) {
                consumer.consumeAppBarFling(0, rest);
            }
        }
        return consumed;
    }

    private static AppBarFlingConsumer findFlingConsumer(CoordinatorLayout parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof AppBarFlingConsumer) {
                return (AppBarFlingConsumer) child;
            }
        }
        return null;
    }
}
