/*
 * Fresco executor supplier sized by the device's processor count, adding a separate unbounded
 * executor for Rx work.
 */
package com.velbeno.image.common.executor;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.concurrent.DefaultThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultKwaiExecutorSupplier extends DefaultExecutorSupplier implements KwaiExecutorSupplier {
    public DefaultKwaiExecutorSupplier() {
        super(Runtime.getRuntime().availableProcessors());
    }

    @Override
    public Executor forRxExecutor() {
        // A value other than the PatchProxyResult.class sentinel from PatchProxy replaces the
        // method's own result.
        Object result = PatchProxy.apply(this, DefaultKwaiExecutorSupplier.class, "1");
        if (result != PatchProxyResult.class) {
            return (Executor) result;
        }
        // Cached thread pool: idle threads are released after 60 seconds.
        return new ThreadPoolExecutor(
                0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new DefaultThreadFactory("kwai-image-cached-pool")
        );
    }
}
