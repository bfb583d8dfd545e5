package com.kwai.theater.component.slide.detail.detail.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.kwai.theater.component.base.widget.refreshview.SlidePlayRefreshView;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;

import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The slide pager's touch handling over the vertical pager: a drag up past the last valid item or
 * down past the first one is told to the OnTouchOnBoundListeners (load more, load earlier), and
 * while pull-to-refresh is on, the pager at its first item lets the refresh container around it
 * take a pull down. A disabled pager takes no touches.
 */
public class SlidePlayTouchViewPager extends VerticalViewPager {

    /** Which way the pager has just moved; the bounds are taken again after each move. */
    public enum TargetBoundUpdatedType {
        ON_MOVE_TO_NEXT,
        ON_MOVE_TO_PRE
    }

    /** Told when a drag goes past the pager's ends. */
    public interface OnTouchOnBoundListener {
        /** A drag up at the last valid item. */
        void upTouchOnBottomBound();

        /** A drag down at the first valid item. */
        void downTouchOnTopBound();
    }

    @Nullable
    protected SlidePlayRefreshView mRefreshLayout;
    @Nullable
    protected HomePageHelper mHomePageHelper;
    protected boolean mEnablePullToRefresh;
    protected boolean mEnableShowNoMoreTips;

    private final List<OnTouchOnBoundListener> mOnTouchOnBoundListeners = new CopyOnWriteArrayList<>();
    private final int mTouchSlop;
    private int mFirstBound;
    private int mLastBound;
    private float mDownY;
    private boolean mBoundTold;
    /** The reasons (flags) that hold the pager disabled; it takes touches only while none does. */
    private final BitSet mDisabledFlags = new BitSet();

    public SlidePlayTouchViewPager(Context context) {
        this(context, null);
    }

    public SlidePlayTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addOnTouchOnBoundListener(OnTouchOnBoundListener listener) {
        mOnTouchOnBoundListeners.add(listener);
    }

    public void removeOnTouchOnBoundListener(OnTouchOnBoundListener listener) {
        mOnTouchOnBoundListeners.remove(listener);
    }

    /** Lets the pager take touches again. */
    public void setEnabled() {
        setEnabled(true);
    }

    /**
     * Disables the pager for one reason (a panel, a dialog or a guide over it, each with its own
     * flag) or lifts that reason; the pager is enabled again once no reason holds it.
     */
    public void setEnabledWithFlag(boolean enabled, int flag) {
        if (enabled) {
            mDisabledFlags.clear(flag);
        } else {
            mDisabledFlags.set(flag);
        }
        setEnabled(mDisabledFlags.isEmpty());
    }

    /** Whether a panel, dialog or guide holds the pager (setEnabledWithFlag): then it is not to move on its own. */
    public boolean isDisableOperation() {
        return !mDisabledFlags.isEmpty();
    }

    /** The first page that holds an item; subclasses with offset positions say which. */
    public int getFirstValidItemPosition() {
        return 0;
    }

    /** The last page that holds an item. */
    public int getLastValidItemPosition() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? -1 : adapter.getCount() - 1;
    }

    /** Takes the pager's ends again after it moved (the valid range may follow the position). */
    public void updateTargetBound(TargetBoundUpdatedType type) {
        takeBounds();
    }

    private void takeBounds() {
        mFirstBound = getFirstValidItemPosition();
        mLastBound = getLastValidItemPosition();
    }

    /** While pull-to-refresh is on, the first item can't scroll up, so the refresh view pulls. */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return !mEnablePullToRefresh || getCurrentItem() > getFirstValidItemPosition();
        }
        return getCurrentItem() < getLastValidItemPosition();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBoundTold = false;
                takeBounds();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBoundTold) {
                    float dy = ev.getY() - mDownY;
                    int current = getCurrentItem();
                    if (dy < -mTouchSlop && current >= mLastBound) {
                        mBoundTold = true;
                        for (OnTouchOnBoundListener listener : mOnTouchOnBoundListeners) {
                            listener.upTouchOnBottomBound();
                        }
                    } else if (dy > mTouchSlop && current <= mFirstBound) {
                        mBoundTold = true;
                        for (OnTouchOnBoundListener listener : mOnTouchOnBoundListeners) {
                            listener.downTouchOnTopBound();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
