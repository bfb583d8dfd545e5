package com.kwai.theater.component.slide.detail.detail.photo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A GestureDetector for taps whose double-tap window can be changed while it runs (the like
 * presenters widen it during a run of likes, so that quick taps keep counting as double taps). It
 * tells its listener onDown and onSingleTapUp, onDoubleTap and onDoubleTapEvent for a second tap
 * inside the window and near the first, and onSingleTapConfirmed once the window has passed without
 * a second tap.
 */
public class CustomDoubleTapGestureDetector extends GestureDetector {

    /** The platform's double-tap window, the detector's own until changed. */
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /** A second down sooner than this after the first up is a bounce, not a double tap. */
    private static final int DOUBLE_TAP_MIN_TIME = 40;

    private final OnGestureListener mListener;
    @Nullable
    private final OnDoubleTapListener mDoubleTapListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlopSquare;
    private final int mDoubleTapSlopSquare;
    private long mDoubleTapTimeout = DOUBLE_TAP_TIMEOUT;

    @Nullable
    private MotionEvent mCurrentDown;
    @Nullable
    private MotionEvent mPreviousUp;
    private boolean mStillDown;
    private boolean mInTapRegion;
    private boolean mTapPending;
    private boolean mDeferConfirm;
    private boolean mIsDoubleTapping;

    private final Runnable mTapConfirm = new Runnable() {
        @Override
        public void run() {
            mTapPending = false;
            if (mStillDown) {
                mDeferConfirm = true;
            } else if (mDoubleTapListener != null && mCurrentDown != null) {
                mDoubleTapListener.onSingleTapConfirmed(mCurrentDown);
            }
        }
    };

    public CustomDoubleTapGestureDetector(Context context, @NonNull OnGestureListener listener) {
        super(context, listener);
        mListener = listener;
        mDoubleTapListener = listener instanceof OnDoubleTapListener ? (OnDoubleTapListener) listener : null;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlopSquare = configuration.getScaledTouchSlop() * configuration.getScaledTouchSlop();
        mDoubleTapSlopSquare = configuration.getScaledDoubleTapSlop() * configuration.getScaledDoubleTapSlop();
    }

    /** The longest gap between a first up and a second down that makes a double tap. */
    public void setDoubleTapTimeout(long timeout) {
        mDoubleTapTimeout = timeout;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTapPending && mDoubleTapListener != null && isDoubleTap(ev)) {
                    mHandler.removeCallbacks(mTapConfirm);
                    mTapPending = false;
                    mIsDoubleTapping = true;
                    handled |= mDoubleTapListener.onDoubleTap(mCurrentDown);
                    handled |= mDoubleTapListener.onDoubleTapEvent(ev);
                } else {
                    mHandler.removeCallbacks(mTapConfirm);
                    mHandler.postDelayed(mTapConfirm, mDoubleTapTimeout);
                    mTapPending = true;
                }
                recycle(mCurrentDown);
                mCurrentDown = MotionEvent.obtain(ev);
                mStillDown = true;
                mInTapRegion = true;
                mDeferConfirm = false;
                handled |= mListener.onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsDoubleTapping && mDoubleTapListener != null) {
                    handled |= mDoubleTapListener.onDoubleTapEvent(ev);
                } else if (mInTapRegion && mCurrentDown != null && distanceSquare(mCurrentDown, ev) > mTouchSlopSquare) {
                    mInTapRegion = false;
                    mTapPending = false;
                    mHandler.removeCallbacks(mTapConfirm);
                }
                break;
            case MotionEvent.ACTION_UP:
                mStillDown = false;
                if (mIsDoubleTapping && mDoubleTapListener != null) {
                    handled |= mDoubleTapListener.onDoubleTapEvent(ev);
                } else if (mInTapRegion) {
                    handled |= mListener.onSingleTapUp(ev);
                    if (mDeferConfirm && mDoubleTapListener != null) {
                        mDoubleTapListener.onSingleTapConfirmed(ev);
                    }
                }
                recycle(mPreviousUp);
                mPreviousUp = MotionEvent.obtain(ev);
                mIsDoubleTapping = false;
                mDeferConfirm = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mTapConfirm);
                mStillDown = false;
                mTapPending = false;
                mIsDoubleTapping = false;
                mDeferConfirm = false;
                mInTapRegion = false;
                break;
            default:
                break;
        }
        return handled;
    }

    /** A second down inside the window after the first up, and near the first down. */
    private boolean isDoubleTap(MotionEvent secondDown) {
        if (mCurrentDown == null || mPreviousUp == null || !mInTapRegion) {
            return false;
        }
        long gap = secondDown.getEventTime() - mPreviousUp.getEventTime();
        if (gap > mDoubleTapTimeout || gap < DOUBLE_TAP_MIN_TIME) {
            return false;
        }
        return distanceSquare(mCurrentDown, secondDown) < mDoubleTapSlopSquare;
    }

    private static float distanceSquare(MotionEvent a, MotionEvent b) {
        float dx = b.getX() - a.getX();
        float dy = b.getY() - a.getY();
        return dx * dx + dy * dy;
    }

    private static void recycle(@Nullable MotionEvent event) {
        if (event != null) {
            event.recycle();
        }
    }
}
