/*
 * Each startup task carries its dependencies, dependents and barriers, plus a state that notifies
 * registered listeners on every change. run() times execute() and onFinish(), records cost and
 * graph data, and counts down every barrier the task feeds. It then marks itself finished and
 * hands control back to the task dispatcher. compareTo orders tasks by priority, then by number of
 * dependents, then by recorded cost.
 */
package com.kwai.performance.fluency.startup.scheduler.task.base

import android.os.SystemClock
import android.util.Log
import com.kwai.performance.fluency.startup.scheduler.SchedulerContextHolder
import com.kwai.performance.fluency.startup.scheduler.analyser.TaskCostAnalyser
import com.kwai.performance.fluency.startup.scheduler.debug.UmlGraph
import com.kwai.performance.fluency.startup.scheduler.graph.GraphRecorder
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

abstract class DependencyTask : Task, TaskDependencies, Comparable<DependencyTask> {
  /**
   * task state
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class TaskState {
    companion object {
      const val STATE_IDLE = 0
      const val STATE_RUNNING = 1
      const val STATE_FINISHED = 2
      const val STATE_WAIT = 3
    }
  }

  @Retention(AnnotationRetention.SOURCE)
  annotation class ScheduledThread {
    companion object {
      const val NONE = -1
      const val MAIN_THREAD = 0
      const val CHILD_THREAD = 1
      const val REAL_TIME_THREAD = 2
    }
  }

  /**
   * dependencies state listener
   */
  interface StateListener {
    fun onStateChanged(taskState: Int)
  }

  @JvmField
  val remainingDependencies = AtomicInteger()
  @JvmField
  val remainingDependents = AtomicInteger()
  @JvmField
  val dependents: MutableList<DependencyTask> = ArrayList()
  /**
   * Each list is built once, on first access, from the overridable create methods.
   */
  val dependencyTasks by lazy { createDependencies() }
  val dependencyTaskClasses by lazy { createDependencyClasses() }
  val barrierTasks by lazy { createBarrierTasks() }

  @field:Volatile
  var state = 0
    set(value) {
      field = value
      synchronized(stateListeners) {
        for (stateListener in stateListeners) {
          stateListener.onStateChanged(value)
        }
      }
    }
  @Volatile
  var wallTime: Long = 0

  @Volatile
  var cpuTime: Long = 0
    private set

  @Volatile
  var index = -1

  private val stateListeners = ArrayList<StateListener>()

  fun addStateListener(listener: StateListener) {
    synchronized(stateListeners) {
      stateListeners.add(
        listener
      )
    }
  }

  override fun isEnabled(): Boolean {
    return true
  }

  override fun run() {
    Log.i("DependencyTask", "${getName()}#run()")
    val umlGraph = UmlGraph
    umlGraph.recordTaskStart(this)
    state = TaskState.STATE_RUNNING
    val sinceStartTime = System.currentTimeMillis()
    val wallStartTime = SystemClock.elapsedRealtime()
    val cpuStartTime = SystemClock.currentThreadTimeMillis()
    execute()
    onFinish()
    // Wall and CPU times both cover execute() and onFinish(), and the CPU time counts only the
    // running thread.
    wallTime = SystemClock.elapsedRealtime() - wallStartTime
    cpuTime = SystemClock.currentThreadTimeMillis() - cpuStartTime
    if (SchedulerContextHolder.costAnalyseEnabled && !isBarrier()) {
      TaskCostAnalyser.recordTaskCost(this)
    }
    umlGraph.recordTaskFinish(this)
    GraphRecorder.recordTask(this)

    // Barriers are counted down before this task is marked finished and before the dispatcher is
    // told.
    for (barrierTask in barrierTasks) {
      barrierTask.countDown()
    }
    state = TaskState.STATE_FINISHED
    SchedulerContextHolder.taskDispatcher.onTaskFinished(this)
  }

  abstract fun execute()

  open fun onFinish() {
  }

  @Deprecated("use dependencies()")
  override fun createDependencyClasses(): List<Class<out DependencyTask>> {
    return super.createDependencyClasses()
  }

  override fun createDependencies(): List<DependencyTask> {
    return super.createDependencies()
  }

  override fun createBarrierTasks(): List<BarrierTask> {
    return super.createBarrierTasks()
  }

  /**
   * A higher priority sorts greater. Comparing instead of subtracting avoids overflow, since
   * REALTIME against IDLE would be Int.MAX_VALUE minus Int.MIN_VALUE. For equal priorities, the
   * task with more dependents sorts greater, so 3 dependents against 1 gives 1.
   */
  override fun compareTo(other: DependencyTask): Int {
    if (getPriority() != other.getPriority()) {
      return if (getPriority() > other.getPriority()) {
        1
      } else {
        -1
      }
    }

    if (dependents.size != other.dependents.size) {
      return if (dependents.size > other.dependents.size) {
        1
      } else {
        -1
      }
    }

    return TaskCostAnalyser.compare(this, other)
  }
}
