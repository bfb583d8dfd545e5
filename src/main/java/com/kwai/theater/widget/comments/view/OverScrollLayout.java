package com.kwai.theater.widget.comments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The container of a live comment list: when its list can scroll no further in a direction that
 * its {@link OverScrollType} allows, a drag moves the list along (at half the finger's distance)
 * and it springs back on release.
 */
public class OverScrollLayout extends FrameLayout {

    public enum OverScrollType {
        /** No over-scroll: the list stays put. */
        NONE,
        /** Only a downward drag, at the list's top, moves it. */
        ONLY_DOWN_DRAG
    }

    private OverScrollType mOverScrollType = OverScrollType.NONE;
    private float mDownY;
    private boolean mDragging;

    public OverScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public OverScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverScrollType(OverScrollType type) {
        mOverScrollType = type;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mOverScrollType == OverScrollType.NONE || getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag while the list shows its first item is the container's.
                if (ev.getY() > mDownY && !getChildAt(0).canScrollVertically(-1)) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.max(0, (ev.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                content.animate().translationY(0).start();
                return true;
            default:
                return true;
        }
    }
}
