package com.kwai.theater.framework.core;

/** Build switches of the framework module. */
public final class BuildConfig {
    public static final boolean isDevelopEnable = false;
}
