/*
 * Records each startup task's wall-time cost under its class name and saves the costs to a
 * colon-separated file. On the next run it reads them back so the comparator can order tasks by
 * their earlier cost. initTasks must run first: it sets the count of child-thread tasks and starts
 * the background load. analysisTask records a cost, and finishTask counts down the child-thread
 * tasks, writing the file when the count reaches zero. Until the load succeeds, compare treats
 * every pair as equal.
 */
package com.kwai.performance.fluency.startup.scheduler.analyser

import com.google.gson.Gson
import com.kwai.performance.fluency.startup.scheduler.StartupScheduler
import com.kwai.performance.fluency.startup.scheduler.graph.TaskGraph
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask
import java.io.File
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlin.math.abs

object TaskCostAnalyser : Comparator<DependencyTask> {

  private const val TAG = "TaskAnalyser"

  @Volatile
  private var mIsAnalysisSuccess = false

  private val mTaskCostMap = ConcurrentHashMap<String, Long>()

  /**
   * 子线程还未执行完成的任务数，主要用来判断何时将分析结果写入文件
   */
  private val mChildThreadUnfinishedTaskCount = AtomicInteger()

  private val taskCostPropertiesFile: File
    get() = File(StartupScheduler.context!!.filesDir, "performance/startup/scheduler/taskCost.properties").apply {
      parentFile?.mkdirs()
    }

  /**
   * 任务分析结果 json 文件，只在 DEBUG 模式下生成
   */
  private val taskCostJsonFile: File
    get() = File(StartupScheduler.context!!.getExternalFilesDir(null), "performance/startup/scheduler/taskCost.json").apply {
      parentFile?.mkdirs()
    }

  override fun compare(left: DependencyTask, right: DependencyTask): Int {
    if (!mIsAnalysisSuccess) {
      return 0
    }
    // Costs 10 and 7 give 3, so left orders after right; 10 and 9 give 1, which is treated as
    // equal.
    val cost = left.wallTimeCost - right.wallTimeCost
    return when {
      // 耗时差别不超过 2 时视为相同
      abs(cost) > 2 -> cost.toInt()
      else -> 0
    }
  }

  fun initTasks(tasks: List<DependencyTask>) {
    if (!StartupScheduler.isSmartAnalysis) {
      return
    }
    // Main-thread tasks are excluded, so the write waits only on child-thread tasks.
    mChildThreadUnfinishedTaskCount.set(tasks.count { !it.runOnMainThread() })
    readAnalysisResult()
  }

  fun analysisTask(task: DependencyTask) {
    if (!StartupScheduler.isSmartAnalysis) {
      return
    }
    mTaskCostMap[task.javaClass.name] = task.wallTimeCost
  }

  fun finishTask(task: DependencyTask) {
    if (!StartupScheduler.isSmartAnalysis) {
      return
    }
    if (!task.runOnMainThread()) {
      // Only the last child-thread task to finish triggers the write.
      if (mChildThreadUnfinishedTaskCount.decrementAndGet() == 0) {
        writeAnalysisResult()
      }
    }
  }

  private fun readAnalysisResult() {
    execute {
      if (!taskCostPropertiesFile.exists()) {
        return@execute
      }
      runCatching {
        taskCostPropertiesFile.forEachLine {
          val taskTimeCost = it.split(":")
          // Lines without a colon are skipped; a non-numeric cost throws, ending the read with
          // mIsAnalysisSuccess still false.
          if (taskTimeCost.size <= 1) {
            return@forEachLine
          }
          // putIfAbsent keeps any cost already recorded in this run.
          mTaskCostMap.putIfAbsent(taskTimeCost[0], taskTimeCost[1].toLong())
        }

        TaskGraph.initChildThreadTasksTimeCost(mTaskCostMap)
        mIsAnalysisSuccess = true
      }
    }
  }

  private fun writeAnalysisResult() {
    execute {
      runCatching {
        val properties = StringBuilder()
        mTaskCostMap.forEach { (taskName, taskCost) ->
          properties.append("$taskName:$taskCost\n")
        }
        taskCostPropertiesFile.writeText(properties.toString())

        if (StartupScheduler.isDebugMode) {
          // Keys are cut to the text after the last dot, so classes sharing a simple name keep one
          // entry.
          val simpleNameMap = mTaskCostMap.mapKeys { (taskName, _) ->
            taskName.substring(taskName.lastIndexOf(".") + 1)
          }
          taskCostJsonFile.writeText(Gson().toJson(simpleNameMap))
        }
      }
    }
  }

  private fun execute(action: () -> Unit) {
    // When realTimeExecutorService is null, the action runs on a new thread instead.
    if (StartupScheduler.realTimeExecutorService?.submit {
        action()
      } == null) {
      thread {
        action()
      }
    }
  }
}
