/*
 * Records startup task timings in debug mode and hands them to the renderers once. The scheduler
 * calls startTask, finishTask, wakeupTask and awaitTask while it runs; these fill UmlTaskItem
 * records and two side maps. The first startTask fixes the base time, attaches the shared item
 * list to both renderers and starts a 500 ms poll for a flag file. draw renders a single time,
 * either when TaskGraph reports that every task finished or when the poll finds the flag file.
 * After that, every recording call is ignored until clearTasks resets the item list, the base time
 * and the drawn flag.
 */
package com.kwai.performance.fluency.startup.scheduler.debug

import android.content.Context
import android.os.SystemClock

import com.kwai.performance.fluency.startup.scheduler.StartupScheduler
import com.kwai.performance.fluency.startup.scheduler.debug.render.ClassesUmlRenderer
import com.kwai.performance.fluency.startup.scheduler.debug.render.TimingUmlRenderer
import com.kwai.performance.fluency.startup.scheduler.debug.render.UmlRenderer
import com.kwai.performance.fluency.startup.scheduler.graph.TaskGraph
import com.kwai.performance.fluency.startup.scheduler.task.base.BarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object UmlGraph {

  private const val TAG = "UmlGraph"

  private const val LOOP_INTERVAL = 500L

  /**
   * The same list instance is passed to each renderer. Writers lock on it so the lookup-then-add
   * in startTask and the lookup-then-update in finishTask stay atomic.
   */
  private val mUmlTaskItems = CopyOnWriteArrayList<UmlTaskItem>()

  /**
   * Maps a child task to the parent that woke it; this is read once, when the child starts.
   */
  private val mWakeupTaskMap = ConcurrentHashMap<DependencyTask, DependencyTask>()

  /**
   * Time a barrier task began waiting. It is copied into that task's item as awaitTime, which
   * stays 0 when there is no entry.
   */
  private val mAwaitTimeMap = ConcurrentHashMap<DependencyTask, Long>()

  /**
   * Zero means no task has started since the last clearTasks.
   */
  @Volatile
  private var mBaseTime: Long = 0

  @Volatile
  private var mHasDrawn: Boolean = false

  private var mLoopExecutor: ScheduledExecutorService? = null

  private val mUmlRenderers: List<UmlRenderer> by lazy {
    listOf(ClassesUmlRenderer(), TimingUmlRenderer())
  }

  /**
   * StartupScheduler.context must already be set, or the !! throws. The external files dir falls
   * back to the internal files dir when it is null. Once this file exists, the poll forces a draw
   * even if TaskGraph has not finished.
   */
  internal fun getTaskFinishedFile(): File {
    val context = StartupScheduler.context!!
    val externalFilesDir = context.getExternalFilesDir(null) ?: context.filesDir
    val plantumlDir = File(externalFilesDir, "performance/startup/plantuml").apply { mkdirs() }
    return File(plantumlDir, "tasks_finished.flag")
  }

  /**
   * Shuts down any earlier poller so only one runs. The first check comes after 500 ms, then one
   * every 500 ms until draw shuts it down.
   */
  private fun startLoopTaskFinishedFile() {
    mLoopExecutor?.shutdownNow()
    mLoopExecutor = Executors.newSingleThreadScheduledExecutor().apply {
      scheduleAtFixedRate({
        if (getTaskFinishedFile().exists()) {
          draw(isTaskFinishedLoop = true)
        }
      }, LOOP_INTERVAL, LOOP_INTERVAL, TimeUnit.MILLISECONDS)
    }
  }

  fun awaitTask(barrierTask: BarrierTask) {
    if (!StartupScheduler.isDebugMode) {
      return
    }
    if (mHasDrawn) {
      return
    }
    mAwaitTimeMap[barrierTask] = SystemClock.elapsedRealtime()
  }

  fun clearTasks() {
    if (!StartupScheduler.isDebugMode) {
      return
    }
    synchronized(mUmlTaskItems) {
      mUmlTaskItems.clear()
    }
    mBaseTime = 0
    mHasDrawn = false
  }

  fun draw(isTaskFinishedLoop: Boolean = false) {
    if (!StartupScheduler.isDebugMode) {
      return
    }
    // Ordinary callers draw only after all tasks finished; the poller passes true to skip this
    // check.
    if (!isTaskFinishedLoop && !(TaskGraph.isAllFinished())) {
      return
    }
    if (mHasDrawn) {
      return
    }
    // Set before rendering so that a concurrent or repeated call returns early.
    mHasDrawn = true
    mLoopExecutor?.shutdownNow()
    mUmlRenderers.forEach {
      it.draw()
    }
  }

  fun finishTask(task: DependencyTask) {
    if (!StartupScheduler.isDebugMode) {
      return
    }
    if (mHasDrawn) {
      return
    }
    synchronized(mUmlTaskItems) {
      // Only the first matching item gets an end time; a task never started here leaves nothing to
      // update.
      val umlTaskItem = mUmlTaskItems.find { it.task == task }
      umlTaskItem?.endTime = SystemClock.elapsedRealtime()
    }
  }

  fun startTask(
    task: DependencyTask,
    isCircleDependency: Boolean = false,
    isForceStart: Boolean = false
  ) {
    if (!StartupScheduler.isDebugMode) {
      return
    }
    if (mHasDrawn) {
      return
    }
    synchronized(mUmlTaskItems) {
      // Starting the same task again keeps the first record unchanged.
      if (!mUmlTaskItems.any { it.task == task }) {
        // The count is per thread kind. For example, with two main-thread tasks already recorded,
        // a new main-thread task gets scheduledIndex 3.
        val scheduledTaskCount = mUmlTaskItems.count {
          it.task.runOnMainThread() == task.runOnMainThread()
        }
        if (mBaseTime == 0L) {
          mBaseTime = SystemClock.elapsedRealtime()
          startLoopTaskFinishedFile()

          mUmlRenderers.forEach { renderer ->
            renderer.attach(mUmlTaskItems)
          }
        }
        UmlTaskItem(task).apply {
          mUmlTaskItems += this
          scheduledIndex = scheduledTaskCount + 1
          startTime = SystemClock.elapsedRealtime()
          wakeupTask = mWakeupTaskMap[task]
          awaitTime = mAwaitTimeMap[task] ?: 0L
          baseTime = mBaseTime
          threadName = Thread.currentThread().name
          this.isCircleDependency = isCircleDependency
          this.isForceStart = isForceStart
        }
      }
    }
  }

  fun wakeupTask(parentTask: DependencyTask, childTask: DependencyTask) {
    if (!StartupScheduler.isDebugMode) {
      return
    }
    if (mHasDrawn) {
      return
    }
    mWakeupTaskMap[childTask] = parentTask
  }
}
