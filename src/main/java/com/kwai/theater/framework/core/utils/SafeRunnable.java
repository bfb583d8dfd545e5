package com.kwai.theater.framework.core.utils;

import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * A Runnable whose body, {@link #doTask()}, never lets an exception escape: a throwable is
 * reported as a caught exception.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            doTask();
        } catch (Throwable t) {
            ServiceProvider.reportSdkCaughtException(t);
        }
    }

    public abstract void doTask();
}
