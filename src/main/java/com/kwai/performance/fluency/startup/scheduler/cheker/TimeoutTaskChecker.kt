/*
 * Starts a background timer that watches the barrier tasks in the list and fails when one stays
 * current too long. Starting after one second and then once a second, it finds the first barrier
 * in state 3 and times how long that barrier has stayed the current one. After ten seconds it
 * draws all tasks to UmlGraph and throws a TimeoutException naming the barrier and its
 * dependencies not in state 2. The timer cancels itself once every barrier reports state 2.
 */
package com.kwai.performance.fluency.startup.scheduler.cheker

import android.os.SystemClock
import com.kwai.performance.fluency.startup.scheduler.debug.UmlGraph
import com.kwai.performance.fluency.startup.scheduler.task.base.BarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeoutException

class TimeoutTaskChecker : TaskChecker {

  companion object {

    /**
     * Milliseconds one barrier may stay the current state-3 barrier before the timeout fires.
     */
    private const val TIMEOUT_DURATION: Long = 10_000L

    /**
     * Used as both the initial delay and the interval between checks, in milliseconds.
     */
    private const val CHECK_PERIOD: Long = 1_000L
  }

  override fun check(tasks: List<DependencyTask>) {
    val barriers: MutableList<BarrierTask> = mutableListOf()

    for (task: DependencyTask in tasks) {
      if (task is BarrierTask) {
        barriers.add(task)
      }
    }

    // Not a daemon timer; it is cancelled once every barrier has finished.
    val timer: Timer = Timer()

    val timerTask: TimerTask =
        object : TimerTask() {

          // Reset from elapsedRealtime whenever the watched barrier changes, so the duration is
          // measured per barrier and not from the start of check.
          private var mCurrentBarrierStartTime: Long = 0L

          private var mCurrentBarrierTask: BarrierTask? = null

          override fun run() {
            // With no barriers in the list, all() is true on the first run, so the timer stops
            // after one second.
            if (barriers.all { barrier: BarrierTask -> barrier.getCurrentState() == 2 }) {
              timer.cancel()
              return
            }

            val currentBarrierTask: BarrierTask? =
                barriers.firstOrNull { barrier: BarrierTask ->
                  barrier.getCurrentState() == 3
                }
            if (currentBarrierTask == null) {
              return
            }

            // Example: if barrier A is first seen at 5000 ms, it is timed from 5000. If B becomes
            // the first state-3 barrier at 8000, timing restarts at 8000, and A's earlier time is
            // not carried over.
            if (mCurrentBarrierTask != currentBarrierTask) {
              mCurrentBarrierTask = currentBarrierTask
              mCurrentBarrierStartTime = SystemClock.elapsedRealtime()
            }

            val currentBarrierDuration: Long =
                SystemClock.elapsedRealtime() - mCurrentBarrierStartTime
            if (currentBarrierDuration < TIMEOUT_DURATION) {
              return
            }

            val runningTasks: MutableList<DependencyTask> = mutableListOf()
            for (dependency: DependencyTask in currentBarrierTask.dependencyTasks) {
              if (dependency.getCurrentState() != 2) {
                runningTasks.add(dependency)
              }
            }

            for (task: DependencyTask in tasks) {
              UmlGraph.startTask(task = task, outputDependency = true)
            }

            UmlGraph.draw(fatal = true)

            // Thrown on the timer's thread, not on the thread that called check.
            throw TimeoutException(
                "${currentBarrierTask.name()}:${runningTasks.map { task: DependencyTask -> task.name() }}")
          }
        }

    timer.schedule(timerTask, CHECK_PERIOD, CHECK_PERIOD)
  }
}
