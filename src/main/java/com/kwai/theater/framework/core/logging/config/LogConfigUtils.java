package com.kwai.theater.framework.core.logging.config;

import java.util.concurrent.TimeUnit;

/** Timing shared by the log's channels. */
public final class LogConfigUtils {
    /** How long after start a channel first uploads. */
    public static final long DEFAULT_INIT_DELAY_MS = TimeUnit.SECONDS.toMillis(10);

    private LogConfigUtils() {
    }
}
