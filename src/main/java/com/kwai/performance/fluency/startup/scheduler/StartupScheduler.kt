/*
 * Collects startup tasks, hands them to TaskGraph once, and then keeps pulling ready tasks onto
 * the main thread, a child thread pool and a real-time executor. Before schedule() tasks wait in a
 * local list; after it they go straight into TaskGraph. scheduleFinished, given a finished task,
 * frees its child slot where one was held and asks each queue for more work, so the graph drains
 * as dependencies complete. MainThreadExecutor.isRunning is shared state that keeps a second
 * main-thread drain from starting while one is running. The debug and smart-analysis flags take
 * effect only if they are set before schedule() runs.
 */
package com.kwai.performance.fluency.startup.scheduler

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper

import androidx.annotation.MainThread

import com.kwai.performance.fluency.startup.scheduler.analyser.TaskCostAnalyser
import com.kwai.performance.fluency.startup.scheduler.analyser.TaskDependenciesAnalyser
import com.kwai.performance.fluency.startup.scheduler.cheker.TaskCheckerManager
import com.kwai.performance.fluency.startup.scheduler.executor.ChildThreadExecutor
import com.kwai.performance.fluency.startup.scheduler.executor.MainThreadExecutor
import com.kwai.performance.fluency.startup.scheduler.executor.RealTimeThreadExecutor
import com.kwai.performance.fluency.startup.scheduler.graph.TaskGraph
import com.kwai.performance.fluency.startup.scheduler.task.ApplicationBarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.StartupBarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.base.Barrier
import com.kwai.performance.fluency.startup.scheduler.task.base.BarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask
import com.kwai.performance.fluency.startup.scheduler.utils.postOnMainThread

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

import kotlin.jvm.JvmField

/**
 * Entrance of init scheduler framework
 *
 */
@SuppressLint("StaticFieldLeak")
object StartupScheduler {
    /**
     * Executor service for child thread tasks, you should remember close the thread when you don't need it
     */
    @JvmField
    var executorService: ExecutorService? = null

    /**
     * all tasks run on main thread
     */
    @JvmField
    var isAllTasksRunOnMainThread = false

    /**
     * Check tasks before scheduling
     */
    @JvmField
    var isDebugMode = false

    @JvmField
    var isSupportDependencyClass = false
    /**
     * Draw task dependency graph
     */
    @JvmField
    var isDependenciesAnalysis = false

    /**
     * Analyse task costs
     */
    @JvmField
    var isSmartAnalysis = false

    @SuppressLint("StaticFieldLeak")
    @JvmField
    var context: Context? = null

    @JvmField
    var realTimeExecutorService: ExecutorService? = null

    /**
     * Tasks added after schedule() go straight into TaskGraph and never appear here, so
     * getAllTasks lists only the tasks added before scheduling.
     */
    private val mStartupTasks =
        CopyOnWriteArrayList<DependencyTask>()

    /**
     * Set once in schedule() and never reset, so any later schedule() call does nothing.
     */
    private var mIsScheduled = false

    /**
     * The two barrier tasks are always in the initial list, ahead of any user task.
     */
    init {
        addTask(ApplicationBarrierTask)
        addTask(StartupBarrierTask)
    }

    /**
     * Manual scheduling one barrier task
     *
     * @param barrierTask
     */
    @JvmStatic
    @MainThread
    fun dismantle(barrierTask: BarrierTask) {
        // While the flag is set, scheduleNextMainThreadTasks returns early, so work released by
        // dismantling is not drained from inside dismantle(). The call at the end picks that work
        // up instead.
        MainThreadExecutor.isRunning = true
        barrierTask.dismantle()
        MainThreadExecutor.isRunning = false
        scheduleNextMainThreadTasks()
    }

    /**
     * Execute all main thread tasks
     *
     */
    private fun executeAllMainThreadTasks() {
        // The flag blocks nested drains: a scheduleNextMainThreadTasks call made while a task runs
        // returns early. Tasks it would have started are found by the next pollTask in this same
        // loop.
        MainThreadExecutor.isRunning = true
        while (true) {
            val task = TaskGraph.pollTask(true) ?: break
            // Barrier tasks are polled so they leave the queue, but they are never executed here.
            if (task is Barrier) {
                continue
            }
            MainThreadExecutor.execute(task)
        }
        MainThreadExecutor.isRunning = false
    }

    /**
     * Add more task
     *
     * @param tasks
     */
    @JvmStatic
    fun addAllTasks(tasks: Collection<DependencyTask>): StartupScheduler {
        // After scheduling the graph is already built, so new tasks are added to it directly
        // instead of to mStartupTasks.
        if (mIsScheduled) {
            tasks.forEach { TaskGraph.addTask(it) }
        } else {
            mStartupTasks.addAll(tasks)
        }
        return this
    }

    /**
     * Add a task
     *
     * @param task
     */
    @JvmStatic
    fun addTask(task: DependencyTask): StartupScheduler {
        if (mIsScheduled) {
            TaskGraph.addTask(task)
        } else {
            mStartupTasks.add(task)
        }
        return this
    }

    /**
     * Return all scheduled tasks
     */
    @JvmStatic
    fun getAllTasks(): List<DependencyTask> {
        return mStartupTasks.toList()
    }

    /**
     * Return all dependency task of target task
     *
     * @param dependencyTask
     */
    @JvmStatic
    fun getDependencyTasks(dependencyTask: DependencyTask): List<DependencyTask> {
        return dependencyTask.getDependencyTasks().toList()
    }

    /**
     * Prepare for schedule task
     *
     */
    @JvmStatic
    @Throws(IOException::class)
    fun schedule() {
        if (mIsScheduled) {
            return
        }
        mIsScheduled = true
        // Dependencies are filled in before the graph is drawn, and the checks and analysers run
        // on the full list before any task starts.
        TaskDependenciesAnalyser.addDependencyIfNeed(mStartupTasks)
        TaskGraph.drawWith(mStartupTasks)
        if (isDebugMode) {
            TaskCheckerManager.check(mStartupTasks)
        }
        if (isSmartAnalysis) {
            TaskCostAnalyser.initTasks(mStartupTasks)
        }
        if (isDependenciesAnalysis) {
            TaskDependenciesAnalyser.initTasks(mStartupTasks)
        }
        scheduleAllTasks()
    }

    @JvmStatic
    internal fun scheduleAllTasks(){
        // Main-thread scheduling comes last because, when called on the main thread, it runs every
        // ready main task before returning. Child and real-time work is therefore dispatched
        // before that.
        scheduleNextChildThreadTasks()
        scheduleNextRealTimeThreadTasks()
        scheduleNextMainThreadTasks()
    }
    /**
     * Schedule next task on child thread
     *
     */
    private fun scheduleNextChildThreadTasks() {
        // With dependency analysis on, none of the three schedule functions starts any task.
        if(isDependenciesAnalysis){
            return
        }
        if (TaskGraph.isEmpty(false) || ChildThreadExecutor.isThreadFull()) {
            return
        }
        // Takes one slot per task until the pool is full or the graph has no ready child task. In
        // the latter case, the slot just acquired is handed back by the releaseThread below.
        while (ChildThreadExecutor.acquireThread()) {
            val task = TaskGraph.pollTask(false) ?: break
            ChildThreadExecutor.execute(task)
        }
        ChildThreadExecutor.releaseThread()
    }

    /**
     * Schedule next task on main thread
     *
     */
    private fun scheduleNextMainThreadTasks() {
        if(isDependenciesAnalysis){
            return
        }
        if (MainThreadExecutor.isRunning || TaskGraph.isEmpty(true)) {
            return
        }
        // Runs inline on the main thread; from any other thread it posts instead. The posted block
        // checks again because another drain may have started, or the queue may have emptied,
        // before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeAllMainThreadTasks()
        } else {
            postOnMainThread {
                if (MainThreadExecutor.isRunning || TaskGraph.isEmpty(true)) {
                    return@postOnMainThread
                }
                executeAllMainThreadTasks()
            }
        }
    }

    /**
     * Schedule next task on real time thread
     *
     */
    private fun scheduleNextRealTimeThreadTasks() {
        if(isDependenciesAnalysis){
            return
        }
        if (TaskGraph.isEmpty(false)) {
            return
        }
        // Every polled real-time task is started at once; there is no slot limit like the one on
        // the child pool.
        TaskGraph.pollRealTimeTasks()?.forEach {
            RealTimeThreadExecutor.execute(
                it)
        }
    }

    /**
     * Set all task run on main thread
     *
     * @param isAllTasksRunOnMainThread
     */
    @JvmStatic
    fun setAllTasksRunOnMainThread(isAllTasksRunOnMainThread: Boolean): StartupScheduler {
        this.isAllTasksRunOnMainThread = isAllTasksRunOnMainThread
        return this
    }

    /**
     * Context entity
     *
     * @param context
     */
    @JvmStatic
    fun setContext(context: Context): StartupScheduler {
        this.context = context
        return this
    }

    /**
     * If debug mode is open, tasks are checked before scheduling
     *
     * @param isDebugMode
     */
    @JvmStatic
    fun setDebugMode(isDebugMode: Boolean): StartupScheduler {
        this.isDebugMode = isDebugMode
        return this
    }

    @JvmStatic
    fun setDependenciesAnalysis(isDependenciesAnalysis: Boolean): StartupScheduler{
        this.isDependenciesAnalysis = isDependenciesAnalysis
        return this
    }

    @JvmStatic
    fun setExecutorService(executorService: ExecutorService): StartupScheduler {
        this.executorService = executorService
        return this
    }

    @JvmStatic
    fun setRealTimeExecutorService(realTimeExecutorService: ExecutorService): StartupScheduler {
        this.realTimeExecutorService = realTimeExecutorService
        return this
    }

    @JvmStatic
    fun setSmartAnalysis(isSmartAnalysis: Boolean): StartupScheduler{
        this.isSmartAnalysis = isSmartAnalysis
        return this
    }

    @JvmStatic
    fun setSupportDependencyClass(isSupportDependencyClass: Boolean): StartupScheduler {
        this.isSupportDependencyClass = isSupportDependencyClass
        return this
    }

    // Thread code 0 skips main thread scheduling; code 2 holds no child thread slot to release
    internal fun scheduleFinished(task: DependencyTask) {
        if (task.scheduledThread == 0) {
            scheduleNextChildThreadTasks()
            scheduleNextRealTimeThreadTasks()
        } else {
            // The slot is released before rescheduling so that the acquireThread loop in
            // scheduleNextChildThreadTasks can reuse it.
            if (task.scheduledThread != 2) {
                ChildThreadExecutor.releaseThread()
            }
            scheduleNextChildThreadTasks()
            scheduleNextRealTimeThreadTasks()
            scheduleNextMainThreadTasks()
        }
    }
}
