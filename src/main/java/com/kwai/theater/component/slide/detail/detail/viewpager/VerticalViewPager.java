package com.kwai.theater.component.slide.detail.detail.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: touches reach the pager with their axes swapped, and each
 * page is moved back onto the vertical axis as it scrolls. When a scroll comes to rest the
 * OnPageScrollEndListener is told.
 */
public class VerticalViewPager extends ViewPager {

    /** Told each time a scroll settles on a page. */
    public interface OnPageScrollEndListener {
        void onScrollEnd();
    }

    @Nullable
    private OnPageScrollEndListener mOnPageScrollEndListener;

    /** The page the pager is to open on, before its first layout. */
    protected int mInitStartPosition;

    private final VerticalPageTransformer mPageTransformer = new VerticalPageTransformer();

    private int mSelectedItem;
    private int mPreItem;
    private int mScrollState = SCROLL_STATE_IDLE;

    /**
     * A page asked for while the adapter held no items (the pager's callers position it before
     * they hand it the first list), taken up once the adapter has that many; -1 for none.
     */
    private int mPendingItem = -1;
    @Nullable
    private PagerAdapter mObservedAdapter;
    private final DataSetObserver mPendingItemObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            PagerAdapter adapter = getAdapter();
            if (mPendingItem >= 0 && adapter != null && mPendingItem < adapter.getCount()) {
                int item = mPendingItem;
                mPendingItem = -1;
                VerticalViewPager.super.setCurrentItem(item, false);
            }
        }
    };

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, mPageTransformer);
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPreItem = mSelectedItem;
                mSelectedItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                if (state == SCROLL_STATE_IDLE && mOnPageScrollEndListener != null) {
                    mOnPageScrollEndListener.onScrollEnd();
                }
            }
        });
    }

    /**
     * Pages added after the last scroll (the adapter's items came later) were transformed where
     * they stood before this layout placed them, off the pager's axis and hidden: each page takes
     * its place for the pager's scroll again.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; width > 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                mPageTransformer.transformPage(child, (child.getLeft() - getScrollX()) / (float) width);
            }
        }
    }

    /** The page that was selected before the current one (0 before any change). */
    public int getPreItem() {
        return mPreItem;
    }

    /** SCROLL_STATE_IDLE, _DRAGGING or _SETTLING, as the pager last told it. */
    public int getScrollState() {
        return mScrollState;
    }

    public void setOnPageScrollEndListener(@Nullable OnPageScrollEndListener listener) {
        mOnPageScrollEndListener = listener;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mPendingItemObserver);
        }
        mPendingItem = -1;
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mPendingItemObserver);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (!holdWhileEmpty(item)) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!holdWhileEmpty(item)) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /** Keeps the item for later when the adapter holds no items yet; true if it was kept. */
    private boolean holdWhileEmpty(int item) {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() == 0) {
            mPendingItem = item;
            return true;
        }
        mPendingItem = -1;
        return false;
    }

    public void setInitStartPosition(int initStartPosition) {
        mInitStartPosition = initStartPosition;
    }

    /**
     * Caps how long a page takes to settle after a fling or a jump (the pager's own cap is 600 ms).
     * The pager's scroller is private, so it is replaced by one that keeps to the cap.
     */
    public void setMaxSettleDuration(int maxSettleDuration) {
        try {
            java.lang.reflect.Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new CappedScroller(getContext(), maxSettleDuration));
        } catch (ReflectiveOperationException e) {
            // A pager without that field keeps its own settle time.
        }
    }

    /** The pager's scroller with the same ease-out curve, each scroll at most maxDuration long. */
    private static class CappedScroller extends Scroller {
        private static final Interpolator EASE_OUT = t -> {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        };
        private final int mMaxDuration;

        CappedScroller(Context context, int maxDuration) {
            super(context, EASE_OUT);
            mMaxDuration = maxDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, Math.min(duration, mMaxDuration));
        }
    }

    /** Scrolls to the item; a velocity other than 0 scrolls smoothly, 0 jumps. */
    public void setCurrentItemWithVelocity(int item, int velocity) {
        super.setCurrentItem(item, velocity != 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The event goes on to the children as it came.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /** Maps the event's x onto y and y onto x, scaled by the pager's size. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    /** Cancels the horizontal slide of each page and moves it by its own height instead. */
    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
                return;
            }
            page.setAlpha(1);
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
