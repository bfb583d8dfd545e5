/*
 * Runs a countdown that calls onTick with the remaining milliseconds at a fixed interval and calls
 * onFinish when the time is up, with pause and resume. start fixes an end time on the
 * elapsed-realtime clock and posts a message to InnerHandler. Each handled message computes the
 * remaining time, ticks, and reposts itself after a delay corrected for how long onTick took.
 * pause saves the leftover time and drops pending messages, and resume rebuilds the end time from
 * it. cancel sets a flag that the handler checks before doing any work.
 */
package com.kwai.theater.component.slide.detail.detail.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public abstract class CountDownTimer {
    private static final int MSG = 1;
    private long mCountdownInterval;
    private boolean mCancelled = false;
    private boolean mIsPause;
    /**
     * Remaining milliseconds captured by pause and consumed by resume.
     */
    private long mLeftoverTime;
    private long mMillisInFuture;
    private Handler mHandler = null;
    /**
     * Absolute end time on SystemClock.elapsedRealtime, so changes to the wall clock do not shift
     * it.
     */
    private long mStopTimeInFuture;

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        if (PatchProxy.applyVoidLongLong(CountDownTimer.class, "1", this, millisInFuture, countDownInterval)) {
            return;
        }
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
        // The handler holds the timer only weakly, so a queued message does not keep the timer
        // alive.
        this.mHandler = new InnerHandler(this);
    }

    public final synchronized void cancel() {
        if (PatchProxy.applyVoid(this, CountDownTimer.class, "2")) {
            return;
        }
        this.mCancelled = true;
        this.mHandler.removeMessages(1);
    }

    public final synchronized CountDownTimer start() {
        Object result = PatchProxy.apply(this, CountDownTimer.class, "3");
        if (result != PatchProxyResult.class) {
            return (CountDownTimer) result;
        }
        this.mCancelled = false;
        // A zero or negative duration finishes at once on the caller's thread, and no message is
        // posted.
        if (this.mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() + this.mMillisInFuture;
        this.mStopTimeInFuture = elapsedRealtime;
        this.mIsPause = false;
        Handler handler = this.mHandler;
        // The first tick is delivered immediately rather than after one interval.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public final synchronized void pause() {
        if (PatchProxy.applyVoid(this, CountDownTimer.class, "4")) {
            return;
        }
        // If pause is called after the end time, the leftover is negative; resume then posts a
        // message that finishes straight away.
        this.mLeftoverTime = this.mStopTimeInFuture - SystemClock.elapsedRealtime();
        this.mHandler.removeMessages(1);
        this.mIsPause = true;
    }

    public final synchronized void resume() {
        if (PatchProxy.applyVoid(this, CountDownTimer.class, "5")) {
            return;
        }
        // Without an earlier pause the countdown is already running, so there is nothing to resume.
        if (!this.mIsPause) {
            return;
        }
        this.mStopTimeInFuture = SystemClock.elapsedRealtime() + this.mLeftoverTime;
        this.mIsPause = false;
        Handler handler = this.mHandler;
        handler.sendMessage(handler.obtainMessage(1));
    }

    public static class InnerHandler extends Handler {
        private WeakReference<CountDownTimer> mOuterObjRef;

        public InnerHandler(CountDownTimer countDownTimer) {
            if (PatchProxy.applyVoidOneRefs(countDownTimer, this, InnerHandler.class, "1")) {
                return;
            }
            this.mOuterObjRef = new WeakReference<>(countDownTimer);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            if (PatchProxy.applyVoidOneRefs(message, this, InnerHandler.class, "2")) {
                return;
            }
            synchronized (this) {
                CountDownTimer countDownTimer = this.mOuterObjRef.get();
                if (countDownTimer == null || countDownTimer.mCancelled) {
                    return;
                }
                if (countDownTimer.mIsPause) {
                    return;
                }
                long elapsedRealtime = countDownTimer.mStopTimeInFuture - SystemClock.elapsedRealtime();
                // At or below zero remaining, the countdown ends and no further message is posted.
                if (elapsedRealtime <= 0) {
                    countDownTimer.onFinish();
                } else {
                    long elapsedRealtime2 = SystemClock.elapsedRealtime();
                    countDownTimer.onTick(elapsedRealtime);
                    // This measures how long onTick itself took, so the next delay can be
                    // shortened by that amount.
                    long elapsedRealtime3 = SystemClock.elapsedRealtime() - elapsedRealtime2;
                    long delay = 0;
                    // Example: with interval 1000, 400 remaining and onTick taking 50, the next
                    // message comes in 350 and lands on the end time. A negative result leaves the
                    // delay at 0.
                    if (elapsedRealtime < countDownTimer.mCountdownInterval) {
                        long remainingDelay = elapsedRealtime - elapsedRealtime3;
                        if (remainingDelay >= 0) {
                            delay = remainingDelay;
                        }
                    } else {
                        // skip whole intervals that onTick took longer than
                        long nextDelay = countDownTimer.mCountdownInterval - elapsedRealtime3;
                        // Example: with interval 1000 and onTick taking 2300, the value goes from
                        // -1300 to -300 to 700, so ticks stay on the interval grid.
                        while (nextDelay < 0) {
                            nextDelay += countDownTimer.mCountdownInterval;
                        }
                        delay = nextDelay;
                    }
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    }
}
