/*
 * An empty final class that declares no members or behavior.
 */
package com.kwai.performance.fluency.startup.scheduler.analyser;

public final class SchedulerAnalyser {


}
