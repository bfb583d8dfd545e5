/*
 * Plain event object that pairs one recycler lifecycle code, ENTER (1) through REFRESH (6), with a
 * first-page flag.
 */
package com.kwai.theater.api.component.krn.multitab.event;

import com.kwai.robust.PatchProxy;

public class LifecycleEvent {

    public static final int ENTER = 1;
    public static final int PAGE_UNSELECT = 2;
    public static final int PAGE_SELECT = 3;
    public static final int PAUSE = 4;
    public static final int DESTROY = 5;
    public static final int REFRESH = 6;

    public @interface RecyclerLifecycle {
    }

    @RecyclerLifecycle
    public int mLifecycle;
    /**
     * The constructor does not set this, so it stays false unless a caller assigns it.
     */
    public boolean mIsFirstPage;

    public LifecycleEvent(@RecyclerLifecycle int lifecycle) {
        if (PatchProxy.applyVoidInt(LifecycleEvent.class, "1", this, lifecycle)) {
            return;
        }
        mLifecycle = lifecycle;
    }
}
