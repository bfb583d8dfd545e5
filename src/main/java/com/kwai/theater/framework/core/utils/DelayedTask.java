package com.kwai.theater.framework.core.utils;

/** A task that is posted to run later; its {@link #doTask()} runs guarded like {@link SafeRunnable}. */
public abstract class DelayedTask extends SafeRunnable {
}
