/*
 * Renders the attached startup task items as a PlantUML timing diagram and writes it to
 * task_timing.plantuml under the app's external files directory, or the internal one if that is
 * unavailable. attach must run before draw, because it sets the lateinit item list; attach also
 * deletes any earlier diagram. draw reads an optional JSON config and groups items by thread name.
 * It then emits one concise lane per thread, holding task states, waits, barrier highlights and
 * wakeup arrows. After the lanes it highlights zero-cost items and appends a legend of generated
 * scheduler setup code, which also writes the task add order to task_sort.dat.
 */
package com.kwai.performance.fluency.startup.scheduler.debug.render

import com.google.gson.Gson
import com.kwai.performance.fluency.startup.scheduler.StartupScheduler
import com.kwai.performance.fluency.startup.scheduler.debug.UmlConfig
import com.kwai.performance.fluency.startup.scheduler.debug.UmlTaskItem
import com.kwai.performance.fluency.startup.scheduler.debug.getCostTime
import com.kwai.performance.fluency.startup.scheduler.debug.getEndTimeline
import com.kwai.performance.fluency.startup.scheduler.debug.getPriority
import com.kwai.performance.fluency.startup.scheduler.debug.getStartTimeline
import com.kwai.performance.fluency.startup.scheduler.debug.isOptimizedScheduled
import com.kwai.performance.fluency.startup.scheduler.debug.isTaskRunning
import com.kwai.performance.fluency.startup.scheduler.task.ApplicationBarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.StartupBarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.base.BarrierTask
import java.io.File
import kotlin.math.absoluteValue

/**
 * 启动耗时时序图
 */
internal class TimingUmlRenderer : UmlRenderer {

    /**
     * Set only by attach, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mUmlTaskItems: List<UmlTaskItem>

    /**
     * Builds a green "// text" creole line after an escaped tab for the legend; the suffix
     * defaults to a newline.
     */
    private fun annotation(text: String, prefix: String = "", suffix: String = "\n") =
        "$prefix<font color=\"green\">\\t// $text</font>$suffix"

    private fun suggestAnnotation(text: String, prefix: String = "", suffix: String = "\n") =
        "$prefix<font color=\"green\">\\t//</font> <font color=\"red\">suggest: </font><font color=\"green\">$text</font>$suffix"

    /**
     * Builds pseudo-code for the legend that adds tasks in three groups, and records every task it
     * emits in sortedSet in that same order.
     */
    private fun getSortedTasksCode(): String {
        val sb = StringBuilder()
        val sortedSet = mutableListOf<UmlTaskItem>()

        sb.append("StartupScheduler\n")

        sb.append(annotation("config context"))
        sb.append("\\t.setContext(this)\n")
        sb.append("\\t.setDebugMode(true)\n")
        sb.append("\\t.setSmartAnalysis(true)\n")

        // Sorting a copy leaves the attached list, which draw also walks, in its original order.
        val list = mUmlTaskItems.toMutableList()
        if (list.size > 1) {
            list.sortByDescending { it.task }
        }

        // Uses the same test as the loop below, so the header appears only when at least one such
        // barrier will be listed.
        if (list.any { it.task is BarrierTask && it.task !is ApplicationBarrierTask && it.task !is StartupBarrierTask }) {
            sb.append(annotation("add barrier tasks", prefix = "\n"))
        }
        for (umlTaskItem in list) {
            if (umlTaskItem.task is BarrierTask && umlTaskItem.task !is ApplicationBarrierTask && umlTaskItem.task !is StartupBarrierTask) {
                sb.append("\\t.addTask(${umlTaskItem.task.name()})\n")
                sortedSet.add(umlTaskItem)
            }
        }

        sb.append(annotation("add main thread tasks", "\n"))
        for (umlTaskItem in list) {
            if (umlTaskItem.task.run {
                    runOnMainThread() && this !is BarrierTask
                }) {
                sb.append("\\t.addTask(${umlTaskItem.task.name()})\n")
                sortedSet.add(umlTaskItem)
            }
        }

        sb.append(annotation("add child thread tasks", "\n"))
        for (umlTaskItem in list) {
            if (!umlTaskItem.task.runOnMainThread()) {
                // A child-thread task whose scheduledThread is 0 gets a red suggestion line before
                // its addTask line.
                if (umlTaskItem.task.scheduledThread == 0) {
                    sb.append(suggestAnnotation("${umlTaskItem.task.name()}#runOnMainThread() return true"))
                    sb.append("\\t.addTask(${umlTaskItem.task.name()})\n")
                } else {
                    sb.append("\\t.addTask(${umlTaskItem.task.name()})\n")
                }
                sortedSet.add(umlTaskItem)
            }
        }

        sb.append("\\t.schedule()")

        // Overwrites task_sort.dat with one task class name per line, in the order the groups
        // above added them.
        getSortedTasksFile().writeText(sortedSet.map { it.task.javaClass.name }.joinToString("\n"))

        return sb.toString()
    }

    private fun getSortedTasksFile(): File {
        // Throws NullPointerException if the scheduler's context has not been set.
        val context = StartupScheduler.context!!
        // Uses filesDir when getExternalFilesDir returns null; mkdirs creates the directory chain
        // if needed.
        val dir = File(
            context.getExternalFilesDir(null) ?: context.filesDir,
            "performance/startup/plantuml"
        ).apply { mkdirs() }
        return File(dir, "task_sort.dat")
    }

    private fun getTimingUmlFile(): File {
        val context = StartupScheduler.context!!
        val dir = File(
            context.getExternalFilesDir(null) ?: context.filesDir,
            "performance/startup/plantuml"
        ).apply { mkdirs() }
        return File(dir, "task_timing.plantuml")
    }

    private fun getUmlConfigFile(): File {
        val context = StartupScheduler.context!!
        // Creates no directories; a missing file only makes draw fall back to the default config.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return File(dir, "performance/startup/plantuml/config.json")
    }

    /**
     * The lane alias is the absolute hash code of the name, e.g. a name hashing to -42 gives
     * thread_42.
     */
    private fun formatThreadName(threadName: String): String =
        "thread_${threadName.hashCode().absoluteValue}"

    /**
     * "main" is inserted first, so in this insertion-ordered map the main lane exists and comes
     * first even without items; each list keeps attach order.
     */
    private fun initTimingMap(threadMap: MutableMap<String, MutableList<UmlTaskItem>>) {
        threadMap["main"] = mutableListOf()
        mUmlTaskItems.forEach {
            threadMap.getOrPut(it.threadName) { mutableListOf() }.add(it)
        }
    }

    override fun attach(umlTaskItems: List<UmlTaskItem>) {
        mUmlTaskItems = umlTaskItems
        getTimingUmlFile().delete()
    }

    /**
     * 绘制plantuml启动耗时时序图
     */
    override fun draw() {
        // Any read or parse failure, such as a missing file, yields a default UmlConfig.
        val config = kotlin.runCatching {
            Gson().fromJson(
                getUmlConfigFile().readText(),
                UmlConfig::class.java
            )
        }.getOrDefault(UmlConfig())
        val sb = StringBuilder().apply {
            append("@startuml\n")
            // Maps timingUmlUnit timeline units to 100 pixels.
            append("scale ${config.timingUmlUnit} as 100 pixels\n")
        }
        val timingRecorder = mutableMapOf<String, MutableList<UmlTaskItem>>().apply {
            initTimingMap(this)
        }
        // Items with an empty thread name get no lane.
        val executeThreadRecorder = timingRecorder.filter { it.key.isNotEmpty() }
        sb.append(executeThreadRecorder.keys.map {
            "concise \"$it\" as ${formatThreadName(it)}"
        }.joinToString("\n", "\n", "\n"))
        sb.append(executeThreadRecorder.keys.map {
            "${formatThreadName(it)} is Idle #CFD9EF;line:Green"
        }.joinToString("\n", "\n", "\n"))
        val mainAwaits = mutableListOf<UmlTaskItem>()
        executeThreadRecorder.forEach { threadEntry ->
            sb.append("\n@${formatThreadName(threadEntry.key)}\n")
            var lastUmlTaskItem: UmlTaskItem? = null
            threadEntry.value.forEach {
                // Force-started items are not drawn at all.
                if (!it.isForceStart) {
                    if (it.task is BarrierTask) {
                        // With awaitTime-baseTime 10 and endTime-baseTime 15 this emits "highlight
                        // 14 to 15" and a block arrow @10 <-> @15; the arrow is skipped when the
                        // span is 1 or less.
                        val endTimeline = it.endTime - it.baseTime
                        sb.append("highlight ${endTimeline - 1} to $endTimeline #Gold;line:gold :${it.task.name()}\n")
                        val startTimeline = it.awaitTime - it.baseTime
                        if (endTimeline - startTimeline > 1) {
                            sb.append("@$startTimeline <-> @$endTimeline: block\n")
                        }
                        // Barriers never become lastUmlTaskItem, so they do not affect wait
                        // detection.
                        return@forEach
                    } else {
                        val costTime = getCostTime(it)
                        // Zero-cost items are kept out of the lane and drawn later as highlights.
                        if (costTime == 0L) {
                            mainAwaits.add(it)
                            return@forEach
                        }

                        // A gap over 1 marks a wait at the previous end; otherwise startTime is
                        // moved to the previous end, e.g. previous end 100, start 101 becomes 100,
                        // while start 105 draws a wait.
                        lastUmlTaskItem?.let { lastItem ->
                            if (it.startTime - lastItem.endTime > 1) {
                                sb.append("${getEndTimeline(lastItem)} is wait #LightCyan;line:Cyan\n")
                            } else {
                                it.startTime = lastItem.endTime
                            }
                        }

                        // The first matching condition picks the colour: running, optimized,
                        // having barrier tasks, then default.
                        if (isTaskRunning(it)) {
                            sb.append("${getStartTimeline(it)} is ${it.task.name()} #LightSalmon;line:Green :priority=${getPriority(it)}\n")
                        } else if (isOptimizedScheduled(it)) {
                            sb.append("${getStartTimeline(it)} is ${it.task.name()} #LightGreen;line:Green :priority=${getPriority(it)}\n")
                        } else if (it.task.barrierTasks.isNotEmpty()) {
                            sb.append("${getStartTimeline(it)} is ${it.task.name()} #LightCoral;line:Green :priority=${getPriority(it)}\n")
                        } else {
                            sb.append("${getStartTimeline(it)} is ${it.task.name()} #CFD9EF;line:Green :priority=${getPriority(it)}\n")
                        }

                        // 绘制依赖关系
                        it.wakeupTask?.let { wakeupTask ->
                            if (wakeupTask is BarrierTask) {
                                return@let
                            }
                            // first throws NoSuchElementException if no attached item holds the
                            // wakeup task.
                            val dependencyItem = mUmlTaskItems.first { item ->
                                item.task == it.wakeupTask
                            }
                            // The arrow lands half a unit after the start for running tasks,
                            // otherwise midway between start and end.
                            if (isTaskRunning(it)) {
                                sb.append(
                                    "${formatThreadName(dependencyItem.threadName)}@${getEndTimeline(dependencyItem)} -> ${
                                        formatThreadName(
                                            it.threadName
                                        )
                                    }@${getStartTimeline(it) + (config.timingUmlUnit / 2)} :wakeup\n"
                                )
                            } else {
                                sb.append(
                                    "${formatThreadName(dependencyItem.threadName)}@${getEndTimeline(dependencyItem)} -> ${
                                        formatThreadName(
                                            it.threadName
                                        )
                                    }@${(getEndTimeline(it) + getStartTimeline(it)) / 2} :wakeup\n"
                                )
                            }
                        }

                        lastUmlTaskItem = it
                    }
                }
            }

            // Copying to a val allows a smart cast, which the var changed inside the lambda cannot
            // get.
            val lastItem = lastUmlTaskItem
            // A lane without drawn tasks is Idle from 0; otherwise Idle follows the last task only
            // when both its timelines are positive.
            if (lastItem == null) {
                sb.append("0 is Idle\n")
            } else {
                if (getStartTimeline(lastItem) > 0 && getEndTimeline(lastItem) > 0) {
                    sb.append("${getEndTimeline(lastItem)} is Idle\n")
                }
            }
        }

        sb.append("\n")

        // 耗时为0的任务以高亮标记绘制，时间相近的标签换行错开
        var lastAwaitTime = -1L
        var timelineDesc = ""
        mainAwaits.sortedBy {
            it.startTime
        }.forEach {
            if (lastAwaitTime != -1L && it.startTime - lastAwaitTime <= 2) {
                timelineDesc += "\\n"
            } else {
                timelineDesc = ""
            }
            lastAwaitTime = it.startTime
            // A one-unit green highlight ends at the item's start timeline.
            sb.append("highlight ${getStartTimeline(it) - 1} to ${getStartTimeline(it)} #Green;line:green :$timelineDesc${it.task.name()}\n")
        }

        sb.appendLine("legend")
        // Calling this here also rewrites task_sort.dat on every draw.
        sb.appendLine(getSortedTasksCode())
        sb.appendLine("end legend")
        sb.appendLine("caption Tasks Add Order")
        sb.appendLine("@enduml")

        val timingUmlFile = getTimingUmlFile()
        // Replaces any existing diagram with the full text.
        timingUmlFile.writeText(sb.toString())
    }
}
