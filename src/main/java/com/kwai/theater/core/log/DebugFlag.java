package com.kwai.theater.core.log;

/** Whether debug-only behaviour is on: the same switch as the develop build's logging. */
public class DebugFlag {
    public static final boolean ENABLED = BuildConfig.isDevelopEnable;
}
