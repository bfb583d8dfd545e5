package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.ViewCompat;

import java.util.List;

/**
 * AppBarLayout's behavior for the KRN multi-tab container. Beside material's own it keeps:
 * - the scrollable size, how far the header may scroll up, set by the container from its header's
 *   measured height (a negative size means the AppBarLayout's own range);
 * - the extra fixed size, the part of the header that stays when it is scrolled away;
 * - setHeaderTopBottomOffset with the type of the scroll that asks for it, which subclasses
 *   override; the rest of a fling the header can't take goes to the AppBarFlingConsumer beside it;
 * - stopFling, which ends a running fling of the header;
 * - interpolateOffset and updateAppBarLayoutDrawableState, material's private steps of moving the
 *   header, for subclasses that move it themselves.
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

    /**
     * The offset the header is placed at for a scroll offset: inside a child with a scroll
     * interpolator, the child's scrollable height is run through the interpolator.
     */
    int interpolateOffset(AppBarLayout layout, int offset) {
        int absOffset = Math.abs(offset);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (absOffset < child.getTop() || absOffset > child.getBottom()) {
                continue;
            }
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) child.getLayoutParams();
            Interpolator interpolator = lp.getScrollInterpolator();
            if (interpolator == null) {
                break;
            }
            int flags = lp.getScrollFlags();
            int scrollable = 0;
            if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) != 0) {
                scrollable = child.getHeight() + lp.topMargin + lp.bottomMargin;
                if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                    scrollable -= ViewCompat.getMinimumHeight(child);
                }
            }
            if (ViewCompat.getFitsSystemWindows(child)) {
                scrollable -= layout.getTopInset();
            }
            if (scrollable > 0) {
                int inChild = absOffset - child.getTop();
                int interpolated = Math.round(scrollable * interpolator.getInterpolation(inChild / (float) scrollable));
                return Integer.signum(offset) * (child.getTop() + interpolated);
            }
            break;
        }
        return offset;
    }

    /**
     * Lifts the header (its elevated, collapsed look) once the child at the offset is scrolled down
     * to its minimum height, or, with lift-on-scroll, while the scrolling sibling is scrolled. The
     * drawables jump to the new state when asked, or when a sibling overlaps the header.
     */
    void updateAppBarLayoutDrawableState(CoordinatorLayout parent, AppBarLayout layout, int offset, int direction,
            boolean forceJump) {
        View child = null;
        int absOffset = Math.abs(offset);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View c = layout.getChildAt(i);
            if (absOffset >= c.getTop() && absOffset <= c.getBottom()) {
                child = c;
                break;
            }
        }
        if (child == null) {
            return;
        }
        int flags = ((AppBarLayout.LayoutParams) child.getLayoutParams()).getScrollFlags();
        boolean lifted = false;
        if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) != 0) {
            int collapsedAt = child.getBottom() - ViewCompat.getMinimumHeight(child) - layout.getTopInset();
            if (direction > 0 && (flags & (AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED)) != 0) {
                lifted = -offset >= collapsedAt;
            } else if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                lifted = -offset >= collapsedAt;
            }
        }
        if (layout.isLiftOnScroll()) {
            View scrolling = null;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View c = parent.getChildAt(i);
                if (c instanceof NestedScrollingChild) {
                    scrolling = c;
                    break;
                }
            }
            lifted = layout.shouldLift(scrolling);
        }
        boolean changed = layout.setLiftedState(lifted);
        if (forceJump || (changed && overlapsHeader(parent, layout))) {
            layout.jumpDrawablesToCurrentState();
        }
    }

    private static boolean overlapsHeader(CoordinatorLayout parent, AppBarLayout layout) {
        List<View> dependencies = parent.getDependents(layout);
        for (View dependency : dependencies) {
            CoordinatorLayout.Behavior behavior =
                    ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.ScrollingViewBehavior) {
                return ((AppBarLayout.ScrollingViewBehavior) behavior).getOverlayTop() != 0;
            }
        }
        return false;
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
