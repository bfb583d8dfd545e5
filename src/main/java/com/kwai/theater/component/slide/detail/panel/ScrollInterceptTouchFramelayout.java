/*
 * Wraps child views in a FrameLayout that, only while enabled, takes over a touch stream once it
 * becomes a clearly vertical drag, and reports that drag to one listener. onInterceptTouchEvent
 * records the down position and decides on the takeover during moves. onTouchEvent then reports
 * each step's delta and, on release or cancel, the total distance from the first touch.
 */
package com.kwai.theater.component.slide.detail.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout that, when enabled, intercepts mostly vertical drags and reports them to a listener.
 */
public class ScrollInterceptTouchFramelayout extends FrameLayout {
    private float mStartX;
    /**
     * Y of the last handled event: the down point during the takeover test, then the previous move
     * for step deltas.
     */
    private float mLastY;
    /**
     * Y at ACTION_DOWN, used as the base for the total reported at the end.
     */
    private float mInitialY;
    private boolean mIsIntercepting;
    private int mTouchSlop;
    /**
     * Off by default, so the layout behaves as a plain FrameLayout until its owner enables it.
     */
    private boolean mInterceptEnabled;
    private ScrollInterceptTouchFramelayout.OnVerticalScrollListener mListener;

    public interface OnVerticalScrollListener {
        void onScroll(float dy, boolean isEnd);
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        mInterceptEnabled = interceptEnabled;
    }

    public void setVerticalScrollListener(ScrollInterceptTouchFramelayout.OnVerticalScrollListener listener) {
        this.mListener = listener;
    }


    public ScrollInterceptTouchFramelayout(Context context) {
        this(context, null);
    }

    public ScrollInterceptTouchFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mIsIntercepting = false;
        mInterceptEnabled = false;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mInterceptEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mInitialY = mLastY = event.getY();
                mIsIntercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsIntercepting) {
                    float x = Math.abs(event.getX() - mStartX);
                    float y = Math.abs(event.getY() - mLastY);

                    // Intercept once the move passes the touch slop and the vertical distance
                    // is more than twice the horizontal one
                    if (y > mTouchSlop && y > x * 2) {
                        // Example: with a slop of 8, a move 3 px sideways and 20 px down passes
                        // both tests (20 > 8 and 20 > 6), so the rest of the gesture is taken from
                        // the children.
                        mIsIntercepting = true;
                        return true;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInterceptEnabled) {
            return super.onTouchEvent(event);
        }

        if (mIsIntercepting) {
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Step delta from the previous move, not from the start.
                    float dy = y - mLastY;
                    if (mListener != null) {
                        mListener.onScroll(dy, false);
                    }
                    mLastY = y;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clears the takeover so the next ACTION_DOWN starts fresh. A press at y 500
                    // released at 420 reports -80 with isEnd true.
                    mIsIntercepting = false;
                    if (mListener != null) {
                        mListener.onScroll(y - mInitialY, true);
                    }
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
