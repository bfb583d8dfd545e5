package com.velbeno.gifshow.util.swip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps a page's content and, while enabled, lets a rightward drag move the page with the finger;
 * released past a third of the width, the page is swiped away (the listener is told), otherwise it
 * springs back. Disabled, it passes every touch on unchanged.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Told when a swipe goes past the threshold on release.
     */
    public interface OnSwipedListener {
        void onSwiped();
    }

    private final int mTouchSlop;
    private OnSwipedListener mOnSwipedListener;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipedListener(OnSwipedListener listener) {
        mOnSwipedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Only a mostly horizontal drag to the right takes the gesture from the children.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mDragging) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) -dx, 0);
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                if (dx > getWidth() / 3f && mOnSwipedListener != null) {
                    mOnSwipedListener.onSwiped();
                } else {
                    scrollTo(0, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                scrollTo(0, 0);
                break;
            default:
                break;
        }
        return true;
    }
}
