/*
 * Measures running time on SystemClock.elapsedRealtime, with pause and resume adding up separate
 * running spans, and can fire one task on the main thread once a set delay is used up. startTiming
 * resets the total and posts the task. pauseTiming and stopTiming fold the open span into
 * mTimeLength. resumeTiming reopens a span and reposts the task for the delay still left. Call
 * setTask before startTiming, because stopTiming clears the task.
 */
package com.kwai.theater.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class TimerHelper {
    /**
     * Delay before mTask runs, measured against the accumulated time.
     */
    private long mDelayLength;
    private Handler mHandler;
    private boolean mIsStarting;
    /**
     * elapsedRealtime at which the open span began, or -1 while no span is open.
     */
    private long mLastStartTime;
    private Runnable mTask;
    /**
     * Sum of closed spans in milliseconds.
     */
    private long mTimeLength;

    public TimerHelper() {
        if (!PatchProxy.applyVoid(this, TimerHelper.class, "1")) {
            reset();
        }
    }

    public long getTime() {
        Object result = PatchProxy.apply(this, TimerHelper.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // While a span is open, its time so far is added without closing it.
        if (this.mLastStartTime > 0) {
            return this.mTimeLength + (SystemClock.elapsedRealtime() - this.mLastStartTime);
        }
        return this.mTimeLength;
    }

    public boolean isStarting() {
        return this.mIsStarting;
    }

    public void pauseTiming() {
        if (PatchProxy.applyVoid(this, TimerHelper.class, "5") || !this.mIsStarting) {
            return;
        }
        if (this.mLastStartTime > 0) {
            this.mTimeLength += SystemClock.elapsedRealtime() - this.mLastStartTime;
            this.mLastStartTime = -1;
        }
        if (this.mHandler != null && this.mTask != null) {
            this.mHandler.removeCallbacks(this.mTask);
        }
    }

    public void reset() {
        if (!PatchProxy.applyVoid(this, TimerHelper.class, "3")) {
            this.mTimeLength = 0;
            // Leaves mIsStarting, mTask and mDelayLength as they are.
            this.mLastStartTime = -1;
            if (this.mHandler != null) {
                this.mHandler.removeCallbacksAndMessages(null);
                this.mHandler = null;
            }
        }
    }

    public void resumeTiming() {
        if (!PatchProxy.applyVoid(this, TimerHelper.class, "4") && this.mIsStarting) {
            // Opens a span only when none is open, so a repeated resume does not restart the span.
            if (this.mLastStartTime < 0) {
                this.mLastStartTime = SystemClock.elapsedRealtime();
            }
            // Reposts with the remaining delay: with a 5,000 ms delay and 3,000 ms already
            // counted, the task runs 2,000 ms later. Nothing is posted once the delay is used up.
            if (!(this.mHandler == null || this.mTask == null || this.mDelayLength - this.mTimeLength <= 0)) {
                this.mHandler.removeCallbacks(this.mTask);
                this.mHandler.postDelayed(this.mTask, this.mDelayLength - this.mTimeLength);
            }
        }
    }

    public void setTask(Runnable task, long delayLength) {
        this.mTask = task;
        this.mDelayLength = delayLength;
    }

    public void setTimeLength(long timeLength) {
        this.mTimeLength = timeLength;
    }

    public void startTiming() {
        if (!PatchProxy.applyVoid(this, TimerHelper.class, "2")) {
            reset();
            this.mIsStarting = true;
            this.mLastStartTime = SystemClock.elapsedRealtime();
            if (this.mHandler != null) {
                this.mHandler.removeCallbacksAndMessages(null);
            }
            if (this.mTask != null) {
                // The handler is bound to the main looper, so the task runs on the main thread
                // whichever thread starts timing.
                this.mHandler = new Handler(Looper.getMainLooper());
                this.mHandler.postDelayed(this.mTask, this.mDelayLength);
            }
        }
    }

    public long stopTiming() {
        Object result = PatchProxy.apply(this, TimerHelper.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (!this.mIsStarting) {
            return 0;
        }
        this.mIsStarting = false;
        if (this.mLastStartTime > 0) {
            this.mTimeLength += SystemClock.elapsedRealtime() - this.mLastStartTime;
            this.mLastStartTime = -1;
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        // The task is dropped, so a later start posts nothing until setTask is called again.
        this.mTask = null;
        this.mDelayLength = 0;
        return this.mTimeLength;
    }
}
