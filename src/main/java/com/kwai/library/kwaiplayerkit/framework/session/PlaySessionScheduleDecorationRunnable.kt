/*
 * Wraps a session task so that the perf scheduler hears when the task runs and finishes.
 * Afterwards, when a viewid was given, it also reports a cancel of the Surface task keyed by that
 * id.
 */
package com.kwai.library.kwaiplayerkit.framework.session

import com.kwai.library.kwaiplayerkit.framework.schedulers.PerfWorkScheduleManager
import com.kwai.library.kwaiplayerkit.framework.schedulers.TaskScheduleType

internal class PlaySessionScheduleDecorationRunnable constructor(
    private val sessionId: Int,
    private val viewid: Int?,
    private val isAsync: Boolean,
    private val runnable: Runnable
) : Runnable {
    override fun run() {
        PerfWorkScheduleManager.instance
            .onTaskRun(TaskScheduleType.Session, sessionId, isAsync)
        runnable.run()
        // Reached only when the wrapped runnable returns normally. An exception skips both this
        // finish report and the Surface cancel.
        PerfWorkScheduleManager.instance.onTaskFinish(TaskScheduleType.Session, sessionId)
        if (viewid != null) {
            PerfWorkScheduleManager.instance.onTaskCancel(TaskScheduleType.Surface, viewid)
        }
    }
}
