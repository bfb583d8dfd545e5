package com.velbeno.gifshow.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and drops the clicks that follow it within
 * MIN_CLICK_INTERVAL_MS, so a double tap doesn't run an action twice.
 */
public abstract class DuplicatedClickFilter implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 500L;

    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
