/*
 * Base click listener that forwards a tap to perfomClick only when more than mIntervalTime
 * milliseconds of SystemClock uptime, 500 by default, have passed since the previous tap.
 */
package com.kwai.theater.component.base.utils;

import android.os.SystemClock;
import android.view.View;

import com.kwai.robust.PatchProxy;

public abstract class IntervalClickListener implements View.OnClickListener {
    private long mLastClickTime;
    private long mIntervalTime;

    public IntervalClickListener() {
        this(500L);
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.applyVoidOneRefs(view, this, IntervalClickListener.class, "2")) {
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // mLastClickTime is updated on every tap, suppressed or not, so steady tapping faster than
        // the interval stays suppressed: with 500 ms, taps at 1000, 1300 and 1700 forward only the
        // first, and a tap at 2300 goes through. The strict > drops a gap of exactly the interval.
        if (Math.abs(uptimeMillis - this.mLastClickTime) > this.mIntervalTime) {
            perfomClick(view);
        }
        this.mLastClickTime = uptimeMillis;
    }

    public abstract void perfomClick(View view);

    public IntervalClickListener(long intervalTime) {
        if (PatchProxy.applyVoidLong(IntervalClickListener.class, "1", this, intervalTime)) {
            return;
        }
        this.mLastClickTime = 0L;
        this.mIntervalTime = intervalTime;
    }
}
