package com.kwai.theater.api.core.util;

/**
 * A unit of work handed to a thread or a handler (MainThreadUtils.runOnMainThread): running it
 * executes it.
 */
public abstract class RunnableTask implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
