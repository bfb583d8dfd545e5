package com.kwai.theater.framework.core.utils;

/**
 * A task for the plug-in's threads: {@link #doTask()} runs guarded like {@link SafeRunnable}.
 */
public abstract class TaskRunnable extends SafeRunnable {
}
