/*
 * Marker interface; it declares no methods.
 */
package com.kwai.performance.fluency.startup.scheduler.task.base;

public interface SchedulableTask {

}
