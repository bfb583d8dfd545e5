/*
 * Creates single-thread executors whose worker threads come from a NamedThreadFactory, so thread
 * names carry the given prefix and each thread runs at Android background priority. Either method
 * returns a PatchProxy result instead when it is not the PatchProxyResult.class sentinel.
 */
package com.kuaishou.android.vader.concurrent;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * thread-safe
 */
public class MoreExecutors {
    public static ExecutorService newSingleThreadExecutor(String prefix) {
        Object result = PatchProxy.applyOneRefs(prefix, null, MoreExecutors.class, "1");
        if (result != PatchProxyResult.class) {
            return (ExecutorService) result;
        }
        // Each call builds a new NamedThreadFactory, which takes the next pool number, so two
        // executors with the same prefix still get distinct thread names such as prefix-1-1 and
        // prefix-2-1.
        return Executors.newSingleThreadExecutor(new NamedThreadFactory(prefix));
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(final String prefix) {
        Object result = PatchProxy.applyOneRefs(prefix, null, MoreExecutors.class, "2");
        if (result != PatchProxyResult.class) {
            return (ScheduledExecutorService) result;
        }
        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(prefix));
    }
}
