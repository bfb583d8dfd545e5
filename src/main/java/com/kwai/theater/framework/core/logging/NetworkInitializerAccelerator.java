package com.kwai.theater.framework.core.logging;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.Async;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;

/**
 * Once the user has agreed to the privacy terms, sets up the TLS stack on a worker thread, so the
 * first API request does not pay for it on the way.
 */
public final class NetworkInitializerAccelerator {
    private static final String TAG = "NetworkInitAccelerator";
    private static final AtomicBoolean sStarted = new AtomicBoolean(false);

    private NetworkInitializerAccelerator() {
    }

    public static void init() {
        if (!sStarted.compareAndSet(false, true)) {
            return;
        }
        Async.execute(() -> {
            try {
                SSLContext.getDefault().getSocketFactory();
            } catch (Throwable e) {
                Logger.w(TAG, "TLS warm-up failed: " + e);
            }
        });
    }
}
