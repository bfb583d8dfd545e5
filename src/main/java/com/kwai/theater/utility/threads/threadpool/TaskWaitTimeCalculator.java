/*
 * Exposes the average time tasks waited before starting to run.
 */
package com.kwai.theater.utility.threads.threadpool;

public interface TaskWaitTimeCalculator {
    long getTaskWaitTimeAvg();
}
