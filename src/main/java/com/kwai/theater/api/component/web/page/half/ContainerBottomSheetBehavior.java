package com.kwai.theater.api.component.web.page.half;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

/**
 * The half-screen container's bottom sheet: the child of a CoordinatorLayout that carries it
 * rests collapsed (its top {@code peekHeight} above the parent's bottom), expanded (all of it
 * shown) or, when hideable, hidden below the parent. It follows the finger, including the nested
 * scrolls of the scrolling view inside it, and on release settles into the nearest state: a fling
 * up expands it, and a pull down by more than {@code hideThreshold} of the peek height hides it.
 * States: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden.
 */
public class ContainerBottomSheetBehavior extends CoordinatorLayout.Behavior<View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /** A fling's projected travel: velocity (px/s) times this many seconds. */
    private static final float FLING_PROJECTION = 0.1f;

    /**
     * Told of every settled state and of each move while the sheet is dragged or settles. The
     * two hooks tune which view inside the sheet counts as its scrolling child.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View sheet, int newState);

        public abstract void onSlide(@NonNull View sheet, float slideOffset);

        /** Whether a nested scroll's target counts as the sheet's scrolling child. */
        public boolean checkViewEquals(View view, View scrollingChild) {
            return BottomSheetCallbackDefaults.checkViewEquals(this, view, scrollingChild);
        }

        /** True to stop the search for the scrolling child at this view. */
        public boolean interceptFindView(View view) {
            return BottomSheetCallbackDefaults.interceptFindView(this, view);
        }
    }

    private int mPeekHeight;
    private boolean mHideable;
    private float mHideThreshold = 0.5f;
    private int mState = STATE_COLLAPSED;
    private BottomSheetCallback mCallback;

    private ViewDragHelper mDragHelper;
    private WeakReference<View> mViewRef;
    private WeakReference<View> mScrollingChildRef;
    private VelocityTracker mVelocityTracker;
    private int mParentHeight;
    private int mMinOffset;
    private int mMaxOffset;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private int mInitialY;
    private boolean mIgnoreEvents;
    private boolean mTouchingScrollingChild;
    private int mLastNestedScrollDy;
    private boolean mNestedScrolled;

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = Math.max(0, peekHeight);
        View sheet = mViewRef != null ? mViewRef.get() : null;
        if (sheet != null) {
            mMaxOffset = Math.max(mParentHeight - mPeekHeight, mMinOffset);
            if (mState == STATE_COLLAPSED) {
                sheet.requestLayout();
            }
        }
    }

    public int getPeekHeight() {
        return mPeekHeight;
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    public boolean isHideable() {
        return mHideable;
    }

    /** The share of the peek height (0..1) that a pull down must pass to hide the sheet. */
    public void setHideThreshold(float hideThreshold) {
        mHideThreshold = hideThreshold;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        mCallback = callback;
    }

    public int getState() {
        return mState;
    }

    /** Moves the sheet to a resting state (3, 4 or 5), sliding it there once it is laid out. */
    public void setState(int state) {
        if (state == mState || state == STATE_DRAGGING || state == STATE_SETTLING
                || (state == STATE_HIDDEN && !mHideable)) {
            return;
        }
        View sheet = mViewRef != null ? mViewRef.get() : null;
        if (sheet == null) {
            // Not laid out yet: onLayoutChild places it in this state.
            mState = state;
            return;
        }
        settleTo(sheet, state);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        mParentHeight = parent.getHeight();
        mMinOffset = Math.max(0, mParentHeight - child.getHeight());
        mMaxOffset = Math.max(mParentHeight - mPeekHeight, mMinOffset);
        int top;
        if (mState == STATE_EXPANDED) {
            top = mMinOffset;
        } else if (mState == STATE_HIDDEN) {
            top = mParentHeight;
        } else if (mState == STATE_COLLAPSED) {
            top = mMaxOffset;
        } else {
            top = savedTop;
        }
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        if (mDragHelper == null) {
            mDragHelper = ViewDragHelper.create(parent, mDragCallback);
        }
        mViewRef = new WeakReference<>(child);
        mScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        if (!child.isShown() || mDragHelper == null) {
            mIgnoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        trackVelocity(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                mInitialY = (int) event.getY();
                View scroll = mScrollingChildRef != null ? mScrollingChildRef.get() : null;
                if (scroll != null && parent.isPointInChildBounds(scroll, x, mInitialY)) {
                    mActivePointerId = event.getPointerId(event.getActionIndex());
                    mTouchingScrollingChild = true;
                }
                mIgnoreEvents = mActivePointerId == MotionEvent.INVALID_POINTER_ID
                        && !parent.isPointInChildBounds(child, x, mInitialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchingScrollingChild = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                if (mIgnoreEvents) {
                    mIgnoreEvents = false;
                    return false;
                }
                break;
            default:
                break;
        }
        if (!mIgnoreEvents && mDragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // A vertical move past the touch slop outside the scrolling child starts a drag.
        View scroll = mScrollingChildRef != null ? mScrollingChildRef.get() : null;
        return action == MotionEvent.ACTION_MOVE && scroll != null && !mIgnoreEvents
                && mState != STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && Math.abs(mInitialY - event.getY()) > mDragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        if (!child.isShown() || mDragHelper == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (mState == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        mDragHelper.processTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        trackVelocity(event);
        if (action == MotionEvent.ACTION_MOVE && !mIgnoreEvents
                && Math.abs(mInitialY - event.getY()) > mDragHelper.getTouchSlop()) {
            mDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
        }
        return !mIgnoreEvents;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        mLastNestedScrollDy = 0;
        mNestedScrolled = false;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        View scroll = mScrollingChildRef != null ? mScrollingChildRef.get() : null;
        if (scroll == null || !isScrollingChild(target, scroll)) {
            return;
        }
        int top = child.getTop();
        int newTop = top - dy;
        if (dy > 0) {
            // Up: the sheet rises to expanded before the content scrolls.
            if (newTop < mMinOffset) {
                consumed[1] = top - mMinOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(STATE_EXPANDED);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            // Down, with the content at its top: the sheet follows.
            if (newTop <= mMaxOffset || mHideable) {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            } else {
                consumed[1] = top - mMaxOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(STATE_COLLAPSED);
            }
        }
        dispatchOnSlide(child.getTop());
        mLastNestedScrollDy = dy;
        mNestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int type) {
        if (child.getTop() == mMinOffset) {
            setStateInternal(STATE_EXPANDED);
            return;
        }
        View scroll = mScrollingChildRef != null ? mScrollingChildRef.get() : null;
        if (scroll == null || !isScrollingChild(target, scroll) || !mNestedScrolled) {
            return;
        }
        int state;
        if (mLastNestedScrollDy > 0) {
            state = STATE_EXPANDED;
        } else if (mHideable && shouldHide(child, yVelocity())) {
            state = STATE_HIDDEN;
        } else if (mLastNestedScrollDy == 0) {
            int top = child.getTop();
            state = Math.abs(top - mMinOffset) < Math.abs(top - mMaxOffset) ? STATE_EXPANDED : STATE_COLLAPSED;
        } else {
            state = STATE_COLLAPSED;
        }
        settleTo(child, state);
        mNestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target,
                                    float velocityX, float velocityY) {
        View scroll = mScrollingChildRef != null ? mScrollingChildRef.get() : null;
        return scroll != null && isScrollingChild(target, scroll)
                && (mState != STATE_EXPANDED || super.onNestedPreFling(parent, child, target, velocityX, velocityY));
    }

    private boolean isScrollingChild(View target, View scroll) {
        return mCallback != null ? mCallback.checkViewEquals(target, scroll) : target == scroll;
    }

    private View findScrollingChild(View view) {
        if (mCallback != null && mCallback.interceptFindView(view)) {
            return null;
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View scrolling = findScrollingChild(group.getChildAt(i));
                if (scrolling != null) {
                    return scrolling;
                }
            }
        }
        return null;
    }

    /** Whether the sheet, moved on by its fling, ends more than the threshold below collapsed. */
    private boolean shouldHide(View child, float yVelocity) {
        if (child.getTop() < mMaxOffset) {
            return false;
        }
        float projectedTop = child.getTop() + yVelocity * FLING_PROJECTION;
        return mPeekHeight <= 0 || (projectedTop - mMaxOffset) / (float) mPeekHeight > mHideThreshold;
    }

    private void settleTo(View child, int state) {
        int top;
        if (state == STATE_EXPANDED) {
            top = mMinOffset;
        } else if (state == STATE_HIDDEN) {
            top = mParentHeight;
        } else {
            state = STATE_COLLAPSED;
            top = mMaxOffset;
        }
        if (mDragHelper != null && mDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            setStateInternal(state);
        }
    }

    private void setStateInternal(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        View sheet = mViewRef != null ? mViewRef.get() : null;
        if (sheet != null && mCallback != null) {
            mCallback.onStateChanged(sheet, state);
        }
    }

    /**
     * 0 at collapsed, 1 at expanded, below 0 (down to -1 at hidden) under collapsed.
     */
    private void dispatchOnSlide(int top) {
        View sheet = mViewRef != null ? mViewRef.get() : null;
        if (sheet == null || mCallback == null) {
            return;
        }
        float offset;
        if (top > mMaxOffset) {
            int range = mParentHeight - mMaxOffset;
            offset = range == 0 ? 0 : (float) (mMaxOffset - top) / range;
        } else {
            int range = mMaxOffset - mMinOffset;
            offset = range == 0 ? 1 : (float) (mMaxOffset - top) / range;
        }
        mCallback.onSlide(sheet, offset);
    }

    private void resetTouch() {
        mActivePointerId = MotionEvent.INVALID_POINTER_ID;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private float yVelocity() {
        if (mVelocityTracker == null) {
            return 0;
        }
        View sheet = mViewRef != null ? mViewRef.get() : null;
        int max = sheet != null ? ViewConfiguration.get(sheet.getContext()).getScaledMaximumFlingVelocity() : 8000;
        mVelocityTracker.computeCurrentVelocity(1000, max);
        return mVelocityTracker.getYVelocity(mActivePointerId == MotionEvent.INVALID_POINTER_ID ? 0 : mActivePointerId);
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (mState == STATE_DRAGGING) {
                return false;
            }
            if (mState == STATE_EXPANDED && mActivePointerId == pointerId) {
                // The content scrolls first while it can.
                View scroll = mScrollingChildRef != null ? mScrollingChildRef.get() : null;
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    return false;
                }
            }
            return mViewRef != null && mViewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int state;
            if (yvel < 0) {
                state = STATE_EXPANDED;
            } else if (mHideable && shouldHide(releasedChild, yvel)) {
                state = STATE_HIDDEN;
            } else if (yvel == 0) {
                int top = releasedChild.getTop();
                state = Math.abs(top - mMinOffset) < Math.abs(top - mMaxOffset) ? STATE_EXPANDED : STATE_COLLAPSED;
            } else {
                state = STATE_COLLAPSED;
            }
            settleTo(releasedChild, state);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return Math.max(mMinOffset, Math.min(top, mHideable ? mParentHeight : mMaxOffset));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return mHideable ? mParentHeight - mMinOffset : mMaxOffset - mMinOffset;
        }
    };

    private class SettleRunnable implements Runnable {
        private final View mView;
        private final int mTargetState;

        SettleRunnable(View view, int targetState) {
            mView = view;
            mTargetState = targetState;
        }

        @Override
        public void run() {
            if (mDragHelper != null && mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(mView, this);
            } else {
                setStateInternal(mTargetState);
            }
        }
    }
}
