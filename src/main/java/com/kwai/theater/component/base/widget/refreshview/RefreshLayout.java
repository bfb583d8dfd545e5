package com.kwai.theater.component.base.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the list pages (the layouts hold it around their lists): a pull
 * past the trigger distance calls the OnRefreshListener, and setRefreshing(false) ends it. androidx's
 * SwipeRefreshLayout under the name that the pages use. The pull itself is told to an
 * OnRefreshStatusListener: the offset while pulling (0 once back at rest), whether a release now
 * refreshes, and the end of a refresh.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    /** SwipeRefreshLayout moves the spinner by half the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    /** SwipeRefreshLayout's default distance to trigger a refresh, in dp. */
    private static final int DEFAULT_TRIGGER_DP = 64;

    private OnRefreshStatusListener mStatusListener;
    private float mTriggerDistance;
    private float mDownY = -1;
    private boolean mPastTrigger;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerDistance = DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshStatusListener(OnRefreshStatusListener listener) {
        mStatusListener = listener;
    }

    /** Where the spinner starts, in pixels from the top; the pull distance stays the same. */
    public void setRefreshInitialOffset(float offset) {
        int distance = getProgressViewEndOffset() - getProgressViewStartOffset();
        setProgressViewOffset(false, (int) offset, (int) offset + distance);
    }

    @Override
    public void setDistanceToTriggerSync(int distance) {
        super.setDistanceToTriggerSync(distance);
        mTriggerDistance = distance;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        boolean wasRefreshing = isRefreshing();
        super.setRefreshing(refreshing);
        if (wasRefreshing && !refreshing && mStatusListener != null) {
            mStatusListener.refreshComplete();
            mStatusListener.pullProgress(0f, mTriggerDistance, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (mStatusListener == null || !isEnabled() || isRefreshing()) {
            return handled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = canChildScrollUp() ? -1 : ev.getY();
                mPastTrigger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0 && !canChildScrollUp()) {
                    mDownY = ev.getY();
                }
                if (mDownY >= 0) {
                    float offset = Math.max(0f, (ev.getY() - mDownY) * DRAG_RATE);
                    mStatusListener.pullProgress(offset, mTriggerDistance, true);
                    boolean pastTrigger = offset > mTriggerDistance;
                    if (pastTrigger != mPastTrigger) {
                        mPastTrigger = pastTrigger;
                        if (pastTrigger) {
                            mStatusListener.releaseToRefresh();
                        } else {
                            mStatusListener.pullToRefresh();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0 && !isRefreshing()) {
                    mStatusListener.pullProgress(0f, mTriggerDistance, false);
                }
                mDownY = -1;
                mPastTrigger = false;
                break;
            default:
                break;
        }
        return handled;
    }

    /** The pull as it goes: offset and trigger distance in pixels, byUser while the finger moves. */
    public interface OnRefreshStatusListener {
        void pullProgress(float offset, float maxOffset, boolean byUser);

        void releaseToRefresh();

        void pullToRefresh();

        void refreshComplete();
    }
}
