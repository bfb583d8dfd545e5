/*
 * Receives debug rendering events: the list of SchedulerDebugItem values on each update, and a
 * separate clear signal.
 */
package com.kwai.performance.fluency.startup.scheduler.debug.render;

import java.util.List;

import com.kwai.performance.fluency.startup.scheduler.debug.SchedulerDebugItem;

import org.jetbrains.annotations.NotNull;

public interface DebugRenderListener {

    void onDataUpdate(@NotNull List<SchedulerDebugItem> items);

    void onClear();

}
