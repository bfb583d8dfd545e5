/*
 * Runs a wrapped Runnable and sends any Exception it throws to Logger.exception instead of letting
 * it escape run(), unless PatchProxy's applyVoid reports true, in which case the task is skipped.
 */
package com.kuaishou.android.vader.concurrent;

import com.kuaishou.android.vader.Logger;
import com.kwai.robust.PatchProxy;

public class LogExceptionRunnable implements Runnable {

    private Logger logger;
    private Runnable runnable;

    public LogExceptionRunnable(Logger logger, Runnable runnable) {
        if (PatchProxy.applyVoidTwoRefs(logger, runnable, this, LogExceptionRunnable.class, "1")) {
            return;
        }
        this.logger = logger;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (PatchProxy.applyVoid(this, LogExceptionRunnable.class, "2")) {
            return;
        }
        try {
            runnable.run();
        } catch (Exception e) {
            // Only Exception subclasses are caught; Errors still propagate to the calling thread.
            logger.exception(e);
        }
    }
}
