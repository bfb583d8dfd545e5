/*
 * Keeps a record of why the pager's current page changed and passes app bar fling deltas and stop
 * requests on to the RecyclerView of the current tab. Each setCurrentItem variant records the
 * caller's reason before it moves the pager. An internal page listener then labels any selection
 * that no setter recorded: selections during a touch-up become "userScroll" and any other new
 * position becomes "unknown1". As an app bar fling consumer, it first offers each delta to an
 * optional AppBarFlingConsumer and scrolls the current RecyclerFragment's list only when that
 * consumer does not take the delta.
 */
package com.kwai.theater.api.component.krn.multitab.scrollview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.component.krn.multitab.adapter.KrnMultiTabFragmentAdapter;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.krn.multitab.recycler.RecyclerFragment;

public class NestedScrollViewPager extends ScrollViewPager
        implements com.google.android.material.appbar.AppBarFlingConsumer {

    /**
     * Optional hook that sees each app bar fling delta first; while it is null, every delta goes
     * to the current page's list.
     */
    private AppBarFlingConsumer mAppBarFlingConsumer;

    public NestedScrollViewPager(@NonNull Context context) {
        super(context);
        // When PatchProxy reports that it handled construction, initReasonRecorder is skipped and
        // page selections get no automatic reason.
        if (PatchProxy.applyVoidOneRefs(context, this, NestedScrollViewPager.class, "1")) {
            return;
        }
        initReasonRecorder();
    }

    public NestedScrollViewPager(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, NestedScrollViewPager.class, "2")) {
            return;
        }
        initReasonRecorder();
    }

    /**
     * Last position given a reason; -1 means nothing is recorded yet, which is also the state that
     * setAdapter restores.
     */
    private int mItemSelectionPos = -1;


    /**
     * True only while super.onTouchEvent handles an ACTION_UP, so a page selection fired inside
     * that call counts as a user swipe.
     */
    private boolean mDuringTouchEventUpAction;
    /**
     * Reason text and its two timestamps, all written together by recordItemSelectionReason; the
     * reason is null after setAdapter.
     */
    private String mItemSelectionReason;
    private long mItemSelectionReasonTs;
    private long mItemSelectionReasonUtcTs;


    /**
     * Registered once per instance by initReasonRecorder; only onPageSelected does any work.
     */
    private ViewPager.OnPageChangeListener mInnerOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                return;
            }

            // The touch-up check comes first, so a swipe is labelled "userScroll" even when a
            // setter had already recorded that same position.
            if (mDuringTouchEventUpAction) {
                recordItemSelectionReason(position, "userScroll");

            } else if (mItemSelectionPos != position) {

                // Reached only when no setter recorded this position first; for example, after
                // setAdapter stores -1, the next selection of page 0 is labelled "unknown1".
                recordItemSelectionReason(position, "unknown1");
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    };

    private void initReasonRecorder() {
        if (PatchProxy.applyVoid(this, NestedScrollViewPager.class, "3")) {
            return;
        }
        addOnPageChangeListener(mInnerOnPageChangeListener);
    }


    /**
     * Stores the position, the reason and two timestamps: elapsed realtime from SystemClock and
     * wall clock time from System.
     */
    private void recordItemSelectionReason(int pos, String reason) {
        if (PatchProxy.applyVoidIntObject(NestedScrollViewPager.class, "12", this, pos, reason)) {
            return;
        }
        mItemSelectionPos = pos;
        mItemSelectionReason = reason;
        mItemSelectionReasonTs = SystemClock.elapsedRealtime();
        mItemSelectionReasonUtcTs = System.currentTimeMillis();
    }

    /**
     * Nested Scrolling block
     */
    @Override
    public void consumeAppBarFling(int deltaX, int deltaY) {
        if (PatchProxy.applyVoidIntInt(NestedScrollViewPager.class, "4", this, deltaX, deltaY)) {
            return;
        }
        // A null consumer counts as not consuming. A consumer that returns true takes the whole
        // delta and the list does not move. If it returns false for (0, 40), the current list
        // scrolls by 40 pixels.
        boolean needScroll = mAppBarFlingConsumer != null ? !mAppBarFlingConsumer.onFlingConsume(deltaX,
                deltaY) : true;
        if (needScroll) {
            PagerAdapter adapter = getAdapter();
            // Only the multi-tab adapter whose current fragment is a RecyclerFragment gets the scroll;
            // any other adapter or page ignores the delta.
            if (adapter instanceof KrnMultiTabFragmentAdapter) {
                Fragment currentFragment = ((KrnMultiTabFragmentAdapter) adapter).getCurrentFragment();
                if (currentFragment instanceof RecyclerFragment) {
                    RecyclerView view = ((RecyclerFragment) currentFragment).getRecyclerView();
                    view.scrollBy(deltaX, deltaY);
                }
            }
        }
    }

    /**
     * A touch on the app bar stops any non-touch (fling) nested scroll still running in the
     * current tab's list.
     */
    @Override
    public void onAppBarTouchDown() {
        if (PatchProxy.applyVoid(this, NestedScrollViewPager.class, "5")) {
            return;
        }
        stopChildNestedScroll();
    }

    public void setAppBarFlingConsumer(AppBarFlingConsumer consumer) {
        mAppBarFlingConsumer = consumer;
    }

    /**
     * Uses the same adapter and fragment checks as consumeAppBarFling and does nothing for other
     * adapters or pages.
     */
    public void stopChildNestedScroll() {
        if (PatchProxy.applyVoid(this, NestedScrollViewPager.class, "6")) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof KrnMultiTabFragmentAdapter) {
            Fragment currentFragment = ((KrnMultiTabFragmentAdapter) adapter).getCurrentFragment();
            if (currentFragment instanceof RecyclerFragment) {
                RecyclerView view = ((RecyclerFragment) currentFragment).getRecyclerView();
                view.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    /**
     * Return true to claim a fling delta so that the pager does not scroll the list with it.
     */
    public interface AppBarFlingConsumer {

        boolean onFlingConsume(int deltaX, int deltaY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object result = PatchProxy.applyOneRefs(ev, this, NestedScrollViewPager.class, "13");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The action is masked so that pointer index bits do not hide an ACTION_UP.
        mDuringTouchEventUpAction = (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent
                .ACTION_UP;

        boolean handled = super.onTouchEvent(ev);

        // Cleared straight after super returns so that later selections made outside this touch-up
        // are not labelled "userScroll".
        mDuringTouchEventUpAction = false;
        return handled;
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (PatchProxy.applyVoidOneRefs(adapter, this, NestedScrollViewPager.class, "7")) {
            return;
        }
        // Clears the record before the new adapter is attached, so the first selection it produces
        // differs from -1 and gets a reason from the listener.
        recordItemSelectionReason(-1, null);
        super.setAdapter(adapter);
    }


    @Override
    public void setCurrentItem(int item) {
        if (PatchProxy.applyVoidInt(NestedScrollViewPager.class, "8", this, item)) {
            return;
        }
        // Recorded before super so that onPageSelected finds the position already stored and
        // leaves "unknown" in place.
        recordItemSelectionReason(item, "unknown");
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (PatchProxy.applyVoidIntBoolean(NestedScrollViewPager.class, "9", this, item, smoothScroll)) {
            return;
        }

        // Routes through the reason-taking overload so both arguments reach super with the default
        // reason "unknown".
        setCurrentItem(item, smoothScroll, "unknown");
    }


    public void setCurrentItem(int item, String reason) {
        if (PatchProxy.applyVoidIntObject(NestedScrollViewPager.class, "10", this, item, reason)) {
            return;
        }
        recordItemSelectionReason(item, reason);
        super.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll, String reason) {
        if (PatchProxy.isSupport(NestedScrollViewPager.class)
                && PatchProxy.applyVoidThreeRefs(item, smoothScroll, reason, this, NestedScrollViewPager.class, "11")) {
            return;
        }
        // As in the other setters, the reason is stored before the move so the listener sees a
        // matching position and keeps it.
        recordItemSelectionReason(item, reason);
        super.setCurrentItem(item, smoothScroll);
    }

}
