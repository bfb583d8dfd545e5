/*
 * Process-wide success and failure tallies, with ready-made RxJava callbacks that increment them.
 */
package com.velbeno.retrofit.consumer;

import com.kwai.robust.PatchProxy;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkCounter {
    private NetworkCounter() {
    }

    public static final AtomicInteger SUCCESS_COUNT = new AtomicInteger(0);
    public static final AtomicInteger FAILURE_COUNT = new AtomicInteger(0);

    /**
     * Pass ON_COMPLETE and ON_ERROR as a stream's complete and error handlers, and each finished
     * stream adds one to exactly one counter.
     */
    public static final Action ON_COMPLETE = SUCCESS_COUNT::incrementAndGet;
    public static final Consumer<Throwable> ON_ERROR = e -> FAILURE_COUNT.incrementAndGet();

    /**
     * Sets the two counters back to zero one after the other, not as a single atomic step.
     */
    public static void reset() {
        if (PatchProxy.applyVoid(null, NetworkCounter.class, "1")) {
            return;
        }
        SUCCESS_COUNT.set(0);
        FAILURE_COUNT.set(0);
    }
}
