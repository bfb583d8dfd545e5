/*
 * Turns raw touches on a LiveCommentsView into item click, long-click, double-tap,
 * scroll-direction and touch-state callbacks for a set of registered listeners. onTouch updates
 * the manager's per-gesture state on down, move and up/cancel, then hands every event to a
 * GestureDetector, whose callbacks dispatch taps and long presses. Click and long-click both read
 * and then clear the shared mTouchDataWrapper. A double tap blocks single-tap clicks for one
 * second. release cancels pending posts, detaches from the view and drops all listeners.
 */
package com.kwai.theater.widget.comments.view.touch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.utility.Utils;
import com.kwai.theater.widget.comments.model.LiveCommentsConfig;
import com.kwai.theater.widget.comments.view.LiveCommentsView;

import java.util.HashSet;
import java.util.Set;

public class LiveCommentsTouchManager implements View.OnTouchListener {
    /**
     * How long isTouchingCommentsView keeps reporting true after the finger lifts or the gesture
     * is cancelled.
     */
    private static final long MESSAGE_LIST_CANCEL_IN_TOUCHING_DELAY_MS = 1000;
    /**
     * Length of the window after a double tap during which dispatchClickEvent drops single taps.
     */
    private static final long RESET_SINGLE_TAP_ENABLED_TIME = 1000;
    /**
     * Raw screen Y at ACTION_DOWN; a move more than 10 px away from it turns long press off for
     * the rest of the gesture.
     */
    private float mActionDownY;
    //弹幕视图
    @NonNull
    private LiveCommentsView mLiveCommentsView;
    @NonNull
    private LiveCommentsConfig mCommentsConfig;

    private Activity mActivity;
    //手势检测器
    private GestureDetector mGestureDetector;
    //是否处于触摸中
    private boolean mIsTouchingCommentsView;
    /**
     * Touch 事件相关
     */
    //TouchEvent 状态监听者
    @NonNull
    private Set<LiveCommentsViewTouchListener> mTouchListeners = new HashSet<>();
    //是否可以响应 ItemClick 事件
    private boolean mItemClickEnabled = true;
    /**
     * Item and position handed to onClick or onLongClick; each dispatch clears it, so it serves at
     * most one event.
     */
    @Nullable
    private TouchDataWrapper mTouchDataWrapper;

    /**
     * 处理 DoubleTap 事件的相关
     */
    private boolean mIsSingleTapEnabled = true;
    /**
     * Posted by onDoubleTap to re-enable single-tap clicks once the window ends.
     */
    private Runnable mResetSingleTapEnabledRunnable = () -> mIsSingleTapEnabled = true;

    /**
     * Per-direction drag counts: index 0 for upward drags (positive detector distanceY), index 1
     * for downward ones; nothing here resets them.
     */
    @NonNull
    private int[] mScrollGestures = new int[2];
    /**
     * Summed detector distanceY for the current gesture; it is cleared on down and once its size
     * passes touch slop.
     */
    private float mCurrentScrollDistanceY = 0;

    /**
     * Local Y at ACTION_DOWN, the base that mScrollDistance is measured from.
     */
    private float mDownEventY = 0.0f;
    /**
     * Local Y of the latest move minus mDownEventY; negative means the finger went up, e.g. down
     * at 400 and last move at 250 gives -150.
     */
    private float mScrollDistance = 0.0f;

    /**
     * The manager sets itself as the view's touch listener and builds its detector with the
     * activity as context.
     */
    @SuppressLint("ClickableViewAccessibility")
    public LiveCommentsTouchManager(
            @NonNull LiveCommentsConfig config,
            @NonNull LiveCommentsView recyclerView,
            @NonNull Activity activity) {
        mCommentsConfig = config;
        mActivity = activity;
        mLiveCommentsView = recyclerView;
        mLiveCommentsView.setOnTouchListener(this);
        mGestureDetector =
                new GestureDetector(
                        activity,
                        new GestureDetector.SimpleOnGestureListener() {
                            // Fires only once the detector has ruled out a second tap; it also
                            // does nothing while clicks are disabled or the activity is finishing,
                            // and returns true either way.
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                // 触摸到弹幕布局顶部渐隐区不触发事件
                                if (mItemClickEnabled
                                        && (!mActivity.isFinishing())
                                        && (e.getY()
                                        > mLiveCommentsView.getCustomFadingEdgeTop())) {
                                    dispatchClickEvent();
                                }
                                return true;
                            }

                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                // 两次点击时间内不触发单击事件
                                if (e != null) {
                                    for (LiveCommentsViewTouchListener listener : mTouchListeners) {
                                        listener.onDoubleTap(e);
                                    }
                                    // Removing before posting restarts the window, so a second
                                    // double tap extends it instead of queuing two resets; the
                                    // post carries this manager as the token that resetStatus
                                    // clears.
                                    mIsSingleTapEnabled = false;
                                    Utils.removeUiThreadCallbacks(mResetSingleTapEnabledRunnable);
                                    Utils.runOnUiThreadDelay(
                                            mResetSingleTapEnabledRunnable,
                                            LiveCommentsTouchManager.this,
                                            RESET_SINGLE_TAP_ENABLED_TIME);
                                }

                                // 覆盖点击和双击事件的一些行为
                                return true;
                            }

                            @Override
                            public void onLongPress(MotionEvent event) {
                                // The flag check matters because onTouch turns long press off once
                                // a drag passes 10 px or the finger lifts.
                                super.onLongPress(event);
                                // 触摸到弹幕布局顶部渐隐区不触发事件
                                if (!(mGestureDetector.isLongpressEnabled())
                                        || (event.getY()
                                        <= mLiveCommentsView.getCustomFadingEdgeTop())) {
                                    return;
                                }

                                dispatchLongClickEvent();
                            }

                            @Override
                            public boolean onScroll(
                                    MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                                // distanceY is the previous Y minus the current one, so upward
                                // finger motion adds positive amounts; recordScrollTimes reads the
                                // sum on lift.
                                mCurrentScrollDistanceY += distanceY;
                                return super.onScroll(e1, e2, distanceX, distanceY);
                            }
                        });
    }

    private void setLongPressTimeout(int timeout) {
        // 不修改长按超时时间
    }

    /**
     * Counts at most one drag per lift into mScrollGestures; with a slop of 16, a sum of 30 raises
     * index 0 and clears the sum, while a sum of -5 counts nothing.
     */
    private void recordScrollTimes() {
        ViewConfiguration configuration = ViewConfiguration.get(mActivity);
        // If no ViewConfiguration is returned, slop stays 0 and any nonzero sum counts.
        float touchSlop = 0.0f;
        if (configuration != null) {
            touchSlop = configuration.getScaledTouchSlop();
        }

        // A drag within touch slop counts nothing; the next down clears its sum.
        if (mCurrentScrollDistanceY == 0) {
            return;
        }

        if (Math.abs(mCurrentScrollDistanceY) > touchSlop) {
            if (mCurrentScrollDistanceY > 0) {
                mScrollGestures[0] += 1;
            } else {
                mScrollGestures[1] += 1;
            }
            mCurrentScrollDistanceY = 0;
        }
    }

    /**
     * Reports drag direction from mScrollDistance. When sliding is available, only ACTION_UP gets
     * past the first check; otherwise a cancel reports too. A zero distance reports nothing.
     */
    private void recordScrollTimesNew(@NonNull MotionEvent event) {
        if (mCommentsConfig.mIsSlideAvailable && event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }

        if (mScrollDistance == 0.0f) {
            return;
        }

        if (mScrollDistance < 0.0f) {
            for (LiveCommentsViewTouchListener listener : mTouchListeners) {
                listener.onScrollUp();
            }
        } else {
            for (LiveCommentsViewTouchListener listener : mTouchListeners) {
                listener.onScrollDown();
            }
        }
    }

    private void setItemLongPressEnabled(boolean enabled) {
        mGestureDetector.setIsLongpressEnabled(enabled);
    }

    /**
     * Touching starts at once and cancels a pending clear, while ending is deferred, so a new down
     * within that second keeps the flag true throughout.
     */
    private void setTouchingCommentsView(boolean isTouching) {
        if (isTouching) {
            Utils.removeUiThreadCallbacks(mDelayCancelTouchingRunnable);
            mIsTouchingCommentsView = true;
        } else {
            Utils.runOnUiThreadDelay(
                    mDelayCancelTouchingRunnable, MESSAGE_LIST_CANCEL_IN_TOUCHING_DELAY_MS);
        }
    }

    public void addTouchListener(@NonNull LiveCommentsViewTouchListener listener) {
        mTouchListeners.add(listener);
    }

    /**
     * Single taps inside the double-tap window, or with no item recorded, are dropped.
     */
    public void dispatchClickEvent() {
        // 双击的时候不回调ItemClick
        if (!mIsSingleTapEnabled || mTouchDataWrapper == null) {
            return;
        }
        for (LiveCommentsViewTouchListener listener : mTouchListeners) {
            listener.onClick(mTouchDataWrapper.mItemView,mTouchDataWrapper.mPosition);
        }
        mTouchDataWrapper = null;
    }

    public void dispatchLongClickEvent() {
        if (mTouchDataWrapper == null) {
            return;
        }

        for (LiveCommentsViewTouchListener listener : mTouchListeners) {
            listener.onLongClick(mTouchDataWrapper.mItemView,mTouchDataWrapper.mPosition);
        }
        mTouchDataWrapper = null;
    }

    /**
     * Returns the live array, so callers see later counts, and any write to it changes them.
     */
    @NonNull
    public int[] getScrollGestures() {
        return mScrollGestures;
    }

    public boolean isTouchingCommentsView() {
        return mIsTouchingCommentsView;
    }

    /**
     * Own state is updated before the detector sees each event, so long press is already off when
     * ACTION_UP reaches it; the detector's result is returned as the consumed flag.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mActionDownY = event.getRawY();
            setTouchingCommentsView(true);
            setLongPressTimeout(350);
            setItemLongPressEnabled(true);
            for (LiveCommentsViewTouchListener listener : mTouchListeners) {
                listener.onTouchStatusChanged(true);
            }
            mDownEventY = event.getY();
            mScrollDistance = 0.0f;
            // Clears the detector sum before the detector handles this down, so each gesture is
            // counted on its own.
            mCurrentScrollDistanceY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {

            setTouchingCommentsView(false);
            setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
            setItemLongPressEnabled(false);

            for (LiveCommentsViewTouchListener listener : mTouchListeners) {
                listener.onTouchStatusChanged(false);
            }

            // Only a real lift counts scroll times; the next down clears the sum.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                recordScrollTimes();
            }

            // Runs for both up and cancel; recordScrollTimesNew decides which of them report.
            recordScrollTimesNew(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getRawY() - mActionDownY) > 10) {
                setItemLongPressEnabled(false);
            }
            // Overwritten on every move, so only the last position counts, not the path taken.
            mScrollDistance = event.getY() - mDownEventY;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void release() {
        resetStatus();
        mLiveCommentsView.setOnTouchListener(null);
        mTouchListeners.clear();
    }

    public void removeTouchListener(@NonNull LiveCommentsViewTouchListener listener) {
        mTouchListeners.remove(listener);
    }

    /**
     * Restores defaults; the touching flag clears at once rather than after the usual delay.
     */
    public void resetStatus() {
        mTouchDataWrapper = null;
        mIsTouchingCommentsView = false;
        mItemClickEnabled = true;
        mIsSingleTapEnabled = true;

        Utils.removeUiThreadCallbacks(mDelayCancelTouchingRunnable);
        // Drops the single-tap reset posted under this token, since the flag is set true directly
        // above.
        Utils.removeUiThreadCallbacksByToken(LiveCommentsTouchManager.this);
    }

    public void setItemClickEnabled(boolean enabled) {
        mItemClickEnabled = enabled;
    }

    /**
     * Declared after the constructor, but field initializers run before its body, so it is set
     * before any touch arrives.
     */
    private Runnable mDelayCancelTouchingRunnable =
            new Runnable() {
                @Override
                public void run() {
                    mIsTouchingCommentsView = false;
                }
            };

    /**
     * Pairs an item view with its position for the click and long-click callbacks.
     */
    public static final class TouchDataWrapper {
        private View mItemView;
        private int mPosition;

        public TouchDataWrapper(@NonNull View itemView, int position) {
            mItemView = itemView;
            mPosition = position;
        }
    }
}
