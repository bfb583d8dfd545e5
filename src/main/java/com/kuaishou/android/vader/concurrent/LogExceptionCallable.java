/*
 * Wraps a Callable so that any Exception it throws is passed to Logger.exception and swallowed,
 * with null returned in its place. A PatchProxy result other than the PatchProxyResult.class
 * sentinel replaces the whole call.
 */
package com.kuaishou.android.vader.concurrent;

import com.kuaishou.android.vader.Logger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.Callable;

public class LogExceptionCallable<V> implements Callable<V> {

    private Logger logger;
    private Callable<V> callable;

    public LogExceptionCallable(Logger logger, Callable<V> callable) {
        if (PatchProxy.applyVoidTwoRefs(logger, callable, this, LogExceptionCallable.class, "1")) {
            return;
        }
        this.logger = logger;
        this.callable = callable;
    }

    @Override
    public V call() throws Exception {
        Object result = PatchProxy.apply(this, LogExceptionCallable.class, "2");
        if (result != PatchProxyResult.class) {
            return (V) result;
        }
        try {
            return callable.call();
        } catch (Exception e) {
            // Only Exception subclasses are caught, so Errors still propagate; callers cannot tell
            // a logged failure from a callable that returned null.
            logger.exception(e);
            return null;
        }
    }
}
