package com.kwai.theater.component.base.core.appBehavior;

import android.os.SystemClock;

/**
 * Times the app's stay from the plug-in's start: the start calls {@link #startTimer()} once its
 * init is done.
 */
public class AppStayRecord {
    private static final AppStayRecord INSTANCE = new AppStayRecord();
    private long mStartTime;

    private AppStayRecord() {
    }

    public static AppStayRecord get() {
        return INSTANCE;
    }

    /** Starts the timer; a later call keeps the first start. */
    public synchronized void startTimer() {
        if (mStartTime == 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
    }
}
