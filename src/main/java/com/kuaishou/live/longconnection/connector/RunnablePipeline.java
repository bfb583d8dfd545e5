package com.kuaishou.live.longconnection.connector;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One connection's work queue: its tasks run in order on a thread of their own, from start to quit.
 * Tasks posted before start, or after quit, are dropped.
 */
public class RunnablePipeline {
    private HandlerThread mThread;
    private Handler mHandler;

    public synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new HandlerThread("live-long-connection");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public synchronized void quit() {
        if (mThread != null) {
            mHandler.removeCallbacksAndMessages(null);
            mThread.quitSafely();
            mThread = null;
            mHandler = null;
        }
    }

    public synchronized void post(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    public synchronized void postDelayed(Runnable runnable, long delayMs) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMs);
        }
    }

    public synchronized void remove(Runnable runnable) {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public synchronized void clear() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
