/*
 * BarrierTask subclass with no members of its own, used through one shared instance created at
 * class load.
 */
package com.kwai.performance.fluency.startup.scheduler.task;

import com.kwai.performance.fluency.startup.scheduler.task.base.BarrierTask;

public final class PrimaryBarrierTask extends BarrierTask {
    public static final PrimaryBarrierTask instance = new PrimaryBarrierTask();


}
