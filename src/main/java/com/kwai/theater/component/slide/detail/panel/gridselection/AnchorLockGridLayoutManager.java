/*
 * Keeps a chosen adapter position pinned to the top of a grid for a short time. lockToPosition
 * records the target and a deadline, then scrolls there. Each layout pass before the deadline
 * scrolls back to that position before laying out, so data changes in that window cannot push the
 * anchor away. The lock ends at the first layout after the deadline, or when unlockOnUserDrag is
 * called.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;

public class AnchorLockGridLayoutManager extends GridLayoutManager {
    private static final long DEFAULT_LOCK_DURATION_MS = 500L;

    /**
     * Adapter position held at the top, or NO_POSITION when no lock is active.
     */
    private int mLockPosition;
    /**
     * Deadline on the elapsedRealtime clock, which counts time since boot and does not jump when
     * the wall clock changes.
     */
    private long mLockUntilMs;

    public AnchorLockGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        if (PatchProxy.applyVoidObjectInt(AnchorLockGridLayoutManager.class, "1", this, context, spanCount)) {
            return;
        }
        mLockPosition = RecyclerView.NO_POSITION;
        mLockUntilMs = 0L;
    }

    public AnchorLockGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        if (PatchProxy.isSupport(AnchorLockGridLayoutManager.class) && PatchProxy.applyVoidFourRefs(context, spanCount, orientation, Boolean.valueOf(reverseLayout), this, AnchorLockGridLayoutManager.class, "2")) {
            return;
        }
        mLockPosition = RecyclerView.NO_POSITION;
        mLockUntilMs = 0L;
    }

    public void lockToPosition(int adapterPosition, long durationMs) {
        if (PatchProxy.isSupport(AnchorLockGridLayoutManager.class) && PatchProxy.applyVoidTwoRefs(adapterPosition, Long.valueOf(durationMs), this, AnchorLockGridLayoutManager.class, "3")) {
            return;
        }
        mLockPosition = adapterPosition;
        // Example: a call at 10000 ms with the default duration sets the deadline to 10500 ms.
        mLockUntilMs = SystemClock.elapsedRealtime() + durationMs;
        scrollToPositionWithOffset(adapterPosition, 0);
    }

    public void lockToPosition(int adapterPosition) {
        if (PatchProxy.applyVoidInt(AnchorLockGridLayoutManager.class, "4", this, adapterPosition)) {
            return;
        }
        lockToPosition(adapterPosition, DEFAULT_LOCK_DURATION_MS);
    }

    @Override
    public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        if (PatchProxy.applyVoidTwoRefs(recycler, state, this, AnchorLockGridLayoutManager.class, "5")) {
            return;
        }
        if (mLockPosition != RecyclerView.NO_POSITION) {
            long now = SystemClock.elapsedRealtime();
            // The deadline is inclusive: with a lock until 10500 ms, a layout at 10400 ms
            // re-anchors, while one at 10600 ms clears the lock and lays out normally.
            if (now <= mLockUntilMs) {
                scrollToPositionWithOffset(mLockPosition, 0);
            } else {
                mLockPosition = RecyclerView.NO_POSITION;
            }
        }
        // Runs in every case, so the lock only changes the scroll target of this pass, not whether
        // layout happens.
        super.onLayoutChildren(recycler, state);
    }

    public void unlockOnUserDrag() {
        mLockPosition = RecyclerView.NO_POSITION;
    }
}
