/*
 * Detects a vertical swipe over this container and reports its direction to registered listeners
 * when the finger lifts. An optional TouchDetector sees every event first and can take
 * interception or touch handling before the swipe logic runs. Swipe tracking runs only while at
 * least one listener is registered. In that case dispatchTouchEvent stops ancestors from
 * intercepting, and onInterceptTouchEvent records the down point and takes the gesture once
 * vertical travel passes the paging slop. onTouchEvent then finishes the gesture and notifies on
 * ACTION_UP, with both handlers sharing the start point and mDragState.
 */
package com.kwai.theater.framework.core.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以检测滑动方向
 *
 */
public class VerticalSwipeLayout extends FrameLayout {
    private final static String TAG = "VerticalSwipeLayout";
    /**
     * 拖动的状态
     */
    private final static int DRAG_STATE_NONE = 0;
    /**
     * Named by the sign of dy: TOP means the finger moved down the screen (dy > 0) and leads to
     * onDownSwiped, while DOWN means it moved up and leads to onTopSwiped.
     */
    private final static int DRAGGING_STATE_VERTICAL_TOP = 1;
    private final static int DRAGGING_STATE_VERTICAL_DOWN = 2;
    /**
     * 判定为滑动的最小距离
     */
    private int mTouchSlop;
    /**
     * 事件按下的X
     */
    private float mInitialMotionX;

    /**
     * The down point is set only in handleOnInterceptTouchEvent, and handleOnTouchEvent measures
     * its deltas from it.
     */
    private float mInitialMotionY;
    /**
     * 滑动监听
     */
    private List<OnSwipedListener> mOnSwipedListeners;
    /**
     * Optional hook, null by default, consulted before the swipe logic in dispatch, intercept and
     * touch handling.
     */
    private TouchDetector mTouchDetector;

    /**
     * 拖动的状态
     */
    private int mDragState = DRAG_STATE_NONE;

    public VerticalSwipeLayout(@NonNull Context context) {
        super(context);
        mOnSwipedListeners = new ArrayList<OnSwipedListener>();
        init(context);
    }

    public VerticalSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mOnSwipedListeners = new ArrayList<>();
        init(context);
    }

    public VerticalSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnSwipedListeners = new ArrayList<OnSwipedListener>();
        init(context);
    }

    /**
     * Returns true once the gesture counts as a vertical drag, which makes onInterceptTouchEvent
     * take the rest of it from child views. With a slop of 16, a move of dx = 5, dy = 20 gives 20
     * > 16 and 20 > 5, so the state becomes DRAGGING_STATE_VERTICAL_TOP. A move of dx = 30, dy =
     * 20 stays NONE because horizontal travel dominates.
     */
    private boolean handleOnInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                /**
                 * 记录最开始 按下的位置
                 */
                final float x = ev.getX();
                mInitialMotionX = x;
                final float y = ev.getY();
                mInitialMotionY = y;
                // Each gesture starts undecided, so a state left from an earlier gesture cannot
                // trigger interception.
                mDragState = DRAG_STATE_NONE;
                Logger.d(TAG, "onInterceptTouchEvent ACTION_DOWN mInitialMotionX=" + mInitialMotionX);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 判断是否拖动
                final float x1 = ev.getX();
                float dx = x1 - mInitialMotionX;
                // 绝对值
                float adx = Math.abs(dx);
                final float y1 = ev.getY();
                float dy = y1 - mInitialMotionY;
                // 绝对值
                float ady = Math.abs(dy);

                // 竖直方向位移超过阈值且大于水平位移时视为竖直拖动
                if (ady > mTouchSlop && ady > adx) {
                    if (dy > 0) {
                        mDragState = DRAGGING_STATE_VERTICAL_TOP;
                    } else {
                        mDragState = DRAGGING_STATE_VERTICAL_DOWN;
                    }
                }
                Logger.d(TAG, "onInterceptTouchEvent ACTION_MOVE mDragState=" + mDragState + "--dx=" + dx);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mDragState = DRAG_STATE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                mDragState = DRAG_STATE_NONE;
                Logger.d(TAG, "onInterceptTouchEvent ACTION_UP");
                break;
        }
        return mDragState != DRAG_STATE_NONE;
    }


    private void init(Context context) {
        // The paging slop is the larger platform threshold meant for page-level swipes, so small
        // finger jitter does not count as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /**
     * 监听滑动
     *
     * @param onSwipedListener
     */
    public synchronized void addOnSwipedListener(@NonNull OnSwipedListener onSwipedListener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per swipe.
        mOnSwipedListeners.add(onSwipedListener);
    }

    public synchronized void clearOnSwipedListeners() {
        mOnSwipedListeners.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchDetector != null) {
            mTouchDetector.dispatchTouchEvent(this, ev);
        }
        // Only when listeners exist does the layout ask its ancestors not to intercept, which
        // keeps a scrolling parent from taking the vertical gesture. The request is released on UP
        // or CANCEL.
        if (mOnSwipedListeners == null || mOnSwipedListeners.isEmpty()) {
        } else {
            // 按下时请求父元素不要拦截触摸事件，抬起或取消时恢复
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // 交给父类
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the internal list itself rather than a copy, so changes made through it affect
     * notification directly.
     */
    public synchronized List<OnSwipedListener> getOnSwipedListeners() {
        return mOnSwipedListeners;
    }


    public synchronized boolean hasOnSwipedListener(OnSwipedListener onSwipedListener) {
        return mOnSwipedListeners.contains(onSwipedListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector gets first say. When it intercepts, the swipe tracker never sees the event,
        // including an ACTION_DOWN whose start point would otherwise be recorded.
        if (mTouchDetector != null) {
            if (mTouchDetector.onInterceptTouchEvent(this, ev)) {
                Logger.d(TAG, "onInterceptTouchEvent true");
                return true;
            }
        }
        if (mOnSwipedListeners != null && !mOnSwipedListeners.isEmpty()) {
            if (handleOnInterceptTouchEvent(ev)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchDetector != null) {
            if (mTouchDetector.onTouchEvent(this, ev)) {
                Logger.d(TAG, "handlerTouchEvent true");
                return true;
            }
        }
        if (mOnSwipedListeners != null && !mOnSwipedListeners.isEmpty()) {
            if (handleOnTouchEvent(ev)) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Completes a gesture this layout owns, either because it intercepted it or because no child
     * consumed ACTION_DOWN. Returning true on ACTION_DOWN keeps the rest of the gesture coming
     * here, and later returns report whether a direction is set.
     */
    private boolean handleOnTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                Logger.d(TAG, "onTouchEvent ACTION_DOWN mInitialMotionX=" + mInitialMotionX);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // 判断是否拖动
                final float nowX = ev.getX();
                float dx = nowX - mInitialMotionX;
                // 绝对值
                float adx = Math.abs(dx);
                final float nowY = ev.getY();
                float dy = nowY - mInitialMotionY;
                // 绝对值
                float ady = Math.abs(dy);

                // The direction is fixed by the first move past the slop and is not re-evaluated.
                // A drag that later reverses still reports its initial direction.
                if (mDragState == DRAG_STATE_NONE) {
                    // 竖直方向位移超过阈值且大于水平位移时视为竖直拖动
                    if (ady > mTouchSlop && ady > adx) {
                        if (dy > 0) {
                            mDragState = DRAGGING_STATE_VERTICAL_TOP;
                        } else {
                            mDragState = DRAGGING_STATE_VERTICAL_DOWN;
                        }
                    }
                }
                Logger.d(TAG, "onTouchEvent ACTION_MOVE mDragState=" + mDragState + "--dx=" + dx);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mDragState = DRAG_STATE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "onTouchEvent ACTION_UP mDragState=" + mDragState);
                // A gesture that never passed the slop ends here with no notification.
                if (mOnSwipedListeners != null && !mOnSwipedListeners.isEmpty()) {
                    switch (mDragState) {
                        case DRAGGING_STATE_VERTICAL_TOP: {
                            // 从上向下滑动
                            notifyOnDownSwiped();
                            break;
                        }
                        case DRAGGING_STATE_VERTICAL_DOWN: {
                            // 从下向上滑动
                            notifyOnTopSwiped();
                            break;
                        }
                    }
                }
                // Reset after notifying so the next gesture starts undecided, which also makes
                // ACTION_UP return false.
                mDragState = DRAG_STATE_NONE;
                break;
        }
        return mDragState != DRAG_STATE_NONE;
    }


    private synchronized void notifyOnTopSwiped() {
        // Iterates over a copy so a listener may add or remove listeners inside its callback
        // without breaking the loop.
        for (OnSwipedListener onSwipedListener : new ArrayList<>(mOnSwipedListeners)) {
            onSwipedListener.onTopSwiped();
        }
    }

    private synchronized void notifyOnDownSwiped() {
        for (OnSwipedListener onSwipedListener : new ArrayList<>(mOnSwipedListeners)) {
            onSwipedListener.onDownSwiped();
        }
    }

    public synchronized void removeOnSwipedListener(OnSwipedListener onSwipedListener) {
        mOnSwipedListeners.remove(onSwipedListener);
    }

    public void setTouchDetector(TouchDetector touchDetector) {
        mTouchDetector = touchDetector;
    }

    /**
     * Callbacks run while this layout's lock is held, on the thread delivering touch events.
     */
    public interface OnSwipedListener {
        void onTopSwiped();

        void onDownSwiped();
    }
}
