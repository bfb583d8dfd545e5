package com.kwai.theater.api.core.util;

/**
 * A task whose failure is logged instead of reaching the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
    }
}
