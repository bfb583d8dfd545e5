/*
 * Wraps another click listener and drops clicks that arrive within an interval, 500 ms unless one
 * is given, of the last forwarded click, measured on wall-clock time from
 * System.currentTimeMillis.
 */
package com.kwai.theater.component.base.utils;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class DuplicatedClickListener implements View.OnClickListener {
    private long lastClickTime;
    private long mIntervalTime;
    private View.OnClickListener origin;

    public DuplicatedClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.applyVoidOneRefs(onClickListener, this, DuplicatedClickListener.class, "1")) {
            return;
        }
        this.lastClickTime = 0L;
        this.mIntervalTime = 500L;
        this.origin = onClickListener;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, DuplicatedClickListener.class, "3")) {
            return;
        }
        try {
            // The window starts when the wrapped listener returns, and dropped taps do not extend
            // it: with 500 ms, a forwarded tap ending at 1000 blocks a tap at 1300 but lets one at
            // 1600 through. If origin throws, lastClickTime is not updated and the throwable goes
            // to ServiceProvider.reportSdkCaughtException instead of reaching the view.
            if (System.currentTimeMillis() - this.lastClickTime >= this.mIntervalTime) {
                this.origin.onClick(view);
                this.lastClickTime = System.currentTimeMillis();
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    public DuplicatedClickListener(View.OnClickListener onClickListener, long intervalTime) {
        if (PatchProxy.applyVoidObjectLong(DuplicatedClickListener.class, "2", this, onClickListener, intervalTime)) {
            return;
        }
        this.lastClickTime = 0L;
        this.mIntervalTime = 500L;
        this.origin = onClickListener;
        // The default of 500 set above is replaced by intervalTime.
        this.mIntervalTime = intervalTime;
    }
}
