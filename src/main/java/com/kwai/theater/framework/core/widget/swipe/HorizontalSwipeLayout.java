package com.kwai.theater.framework.core.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners of a left or right swipe across it (the pages close on a right swipe), as
 * {@link VerticalSwipeLayout} does up and down. A direction can be left to the children
 * ({@link #disableInterceptLeft}, {@link #disableInterceptRight}), and a swipe that starts in the
 * bottom strip ({@link #setBottomLimitSwipeSpaceHeight}, where the seek bar lies) counts for nothing.
 */
public class HorizontalSwipeLayout extends FrameLayout {
    private static final int DRAG_STATE_NONE = 0;
    /** The finger moved left (dx < 0): a right-to-left swipe, onLeftSwiped on release. */
    private static final int DRAGGING_STATE_LEFT = 1;
    /** The finger moved right (dx > 0): a left-to-right swipe, onRightSwiped on release. */
    private static final int DRAGGING_STATE_RIGHT = 2;

    private final List<OnSwipedListener> mOnSwipedListeners = new ArrayList<>();
    private int mTouchSlop;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private int mDragState = DRAG_STATE_NONE;
    private boolean mDisableInterceptLeft;
    private boolean mDisableInterceptRight;
    private int mBottomLimitSwipeSpaceHeight;
    // The gesture began in the bottom strip: it is no swipe.
    private boolean mIgnoreGesture;

    public HorizontalSwipeLayout(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public synchronized void addOnSwipedListener(@NonNull OnSwipedListener onSwipedListener) {
        mOnSwipedListeners.add(onSwipedListener);
    }

    public synchronized void removeOnSwipedListener(OnSwipedListener onSwipedListener) {
        mOnSwipedListeners.remove(onSwipedListener);
    }

    public void addSwipeListener(@NonNull SwipeListener swipeListener) {
        addOnSwipedListener(swipeListener);
    }

    public void removeSwipeListener(SwipeListener swipeListener) {
        removeOnSwipedListener(swipeListener);
    }

    /** A right-to-left swipe is left to the children and tells no listener. */
    public void disableInterceptLeft(boolean disable) {
        mDisableInterceptLeft = disable;
    }

    /** A left-to-right swipe is left to the children and tells no listener. */
    public void disableInterceptRight(boolean disable) {
        mDisableInterceptRight = disable;
    }

    /** The height of the bottom strip in which a swipe may not start. */
    public void setBottomLimitSwipeSpaceHeight(int height) {
        mBottomLimitSwipeSpaceHeight = height;
    }

    private synchronized boolean hasListeners() {
        return !mOnSwipedListeners.isEmpty();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hasListeners() && getParent() != null) {
            // Once a horizontal swipe is taken the parent leaves the rest of the gesture here;
            // until then a vertical drag stays the parent's.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mDragState == DRAG_STATE_NONE && updateDragState(ev)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hasListeners()) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mDragState = DRAG_STATE_NONE;
                mIgnoreGesture = mBottomLimitSwipeSpaceHeight > 0
                        && ev.getY() > getHeight() - mBottomLimitSwipeSpaceHeight;
            } else if (updateDragState(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasListeners()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the press: the gesture comes here; onInterceptTouchEvent saw its start.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateDragState(ev);
                return true;
            case MotionEvent.ACTION_UP:
                int state = mDragState;
                mDragState = DRAG_STATE_NONE;
                if (state == DRAGGING_STATE_LEFT) {
                    notifyLeftSwiped();
                } else if (state == DRAGGING_STATE_RIGHT) {
                    notifyRightSwiped();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragState = DRAG_STATE_NONE;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Takes the direction once a horizontal move passes the slop; true once one is taken. */
    private boolean updateDragState(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        if (action != MotionEvent.ACTION_MOVE || mIgnoreGesture || mDragState != DRAG_STATE_NONE) {
            return mDragState != DRAG_STATE_NONE;
        }
        float dx = ev.getX() - mInitialMotionX;
        float adx = Math.abs(dx);
        float ady = Math.abs(ev.getY() - mInitialMotionY);
        if (adx > mTouchSlop && adx > ady) {
            if (dx < 0 && !mDisableInterceptLeft) {
                mDragState = DRAGGING_STATE_LEFT;
            } else if (dx > 0 && !mDisableInterceptRight) {
                mDragState = DRAGGING_STATE_RIGHT;
            }
        }
        return mDragState != DRAG_STATE_NONE;
    }

    private void notifyLeftSwiped() {
        for (OnSwipedListener listener : copyListeners()) {
            listener.onLeftSwiped();
        }
    }

    private void notifyRightSwiped() {
        for (OnSwipedListener listener : copyListeners()) {
            listener.onRightSwiped();
        }
    }

    private synchronized List<OnSwipedListener> copyListeners() {
        return new ArrayList<>(mOnSwipedListeners);
    }

    public interface OnSwipedListener {
        void onLeftSwiped();

        void onRightSwiped();
    }

    /** The same two calls, under the name the swipe-back presenters use. */
    public interface SwipeListener extends OnSwipedListener {
    }
}
