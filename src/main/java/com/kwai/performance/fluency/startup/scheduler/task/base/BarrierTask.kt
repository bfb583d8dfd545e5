/*
 * A barrier does no work of its own and runs at REALTIME priority. It tracks how many of its
 * dependencies are still pending in a latch, and each finishing dependency task decrements that
 * latch through countDown.
 */
package com.kwai.performance.fluency.startup.scheduler.task.base

import android.util.Log
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

abstract class BarrierTask : DependencyTask(), Barrier {

  class OwnerRef(mBarrierTask: BarrierTask)

  /**
   * The count never drops below zero, and anything waiting on lock is woken once it reaches zero.
   */
  class CountLatch(count: Int) {
    var count = AtomicInteger(count)
    private val lock = Object()
    fun countDown() {
      synchronized(lock) {
        if (count.get() == 0) return
        if (count.decrementAndGet() == 0) {
          lock.notifyAll()
        }
      }
    }

    fun countUp() {
      synchronized(lock) {
        count.incrementAndGet()
      }
    }
  }

  /**
   * The latch is sized from dependencyTasks on first access, so a barrier with three dependencies
   * starts at 3.
   */
  val mCountLatch by lazy {
    CountLatch(dependencyTasks.size)
  }

  init {
    // the owner list is not kept beyond construction
    val owners = ArrayList<OwnerRef>()
    owners.add(OwnerRef(this))
  }

  override fun execute() {
  }

  override fun getPriority(): Int = TaskPriority.REALTIME

  override fun isBarrier(): Boolean {
    return true
  }

  fun countDown() {
    synchronized(mCountLatch) {
      // Once the barrier has finished, later counts are ignored.
      if (state != TaskState.STATE_FINISHED) {
        mCountLatch.countDown()
      }
    }
  }

  fun countUp() {
    synchronized(mCountLatch) {
      if (state != TaskState.STATE_FINISHED) {
        Log.i("BarrierTask", "countUp")
        mCountLatch.countUp()
      }
    }
  }

}
