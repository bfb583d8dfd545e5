package com.kwai.theater.core.log;

/** Build switches of the logging module. */
public final class BuildConfig {
    public static final boolean isDevelopEnable = false;
}
