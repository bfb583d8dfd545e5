package com.velbeno.utility;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task every interval on a looper (the main one by default) between start and stop.
 */
public class ScheduleHandler {

    public interface Task extends Runnable {
        void run();
    }

    private final Handler mHandler;
    private final long mInterval;
    private final Runnable mTask;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mTask.run();
            if (mRunning) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public ScheduleHandler(long interval, Runnable task) {
        this(Looper.getMainLooper(), interval, task);
    }

    public ScheduleHandler(Looper looper, long interval, Runnable task) {
        mHandler = new Handler(looper);
        mInterval = interval;
        mTask = task;
    }

    public void start() {
        delayStart(0);
    }

    /** Starts the ticks after delayMs; a running handler starts over. */
    public void delayStart(long delayMs) {
        stop();
        mRunning = true;
        mHandler.postDelayed(mTick, delayMs);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public boolean isRunning() {
        return mRunning;
    }
}
