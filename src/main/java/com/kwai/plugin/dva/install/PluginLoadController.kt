/*
 * Loads plugins by name, letting at most a set number of loads run at once when a positive limit
 * is configured. Plugins whose provided priority is IMMEDIATE load at once in the caller's
 * coroutine. All other plugins wait in a priority queue. A single worker coroutine, started on the
 * first queued load, takes one job at a time. It moves on once that job finishes or after 60
 * seconds. Callers suspend until their job's callback resumes them, and changePluginPriority can
 * reorder a queued job or start it early.
 */
package com.kwai.plugin.dva.install

import android.util.Log
import com.kwai.plugin.dva.entity.Plugin
import com.kwai.plugin.dva.install.watcher.InstallWatcher
import com.kwai.plugin.dva.loader.PluginLoader
import com.kwai.plugin.dva.util.Logger
import com.kwai.plugin.dva.util.TimeLogger
import com.kwai.plugin.dva.work.TaskPriority
import com.kwai.plugin.dva.work.WorkExecutors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PluginLoadController(
        private val taskPriorityProvider: TaskPriorityProvider,
        private val watcher: InstallWatcher
) {

    /**
     * Only one token is ever sent, so the worker loop starts at most one queued job per pass.
     */
    private val mWorkChannel = Channel<Int>(Int.MAX_VALUE)
    /**
     * Orders higher priority values first: for queued values 3 and 1, compare(job1, job3) is 3 - 1
     * = 2, so job3 is taken first.
     */
    private val mJobQueue = PriorityBlockingQueue<Pair<String, Job<Plugin>>>(100,
            object : Comparator<Pair<String, Job<Plugin>>> {
                override fun compare(o1: Pair<String, Job<Plugin>>, o2: Pair<String, Job<Plugin>>): Int {
                    return o2.second.priority.priority - o1.second.priority.priority
                }
            })
    private val mStarted = AtomicBoolean(false)

    private val mConcurrentLoadLimit by lazy {
        getLoadConcurrentLimit()
    }

    private val mConcurrentLoadSemaphore by lazy {
        // A limit of zero or less gives no semaphore, and loadPlugin then runs without a
        // concurrency cap.
        if (mConcurrentLoadLimit > 0) Semaphore(mConcurrentLoadLimit) else null
    }

    /**
     * Suspends the caller until the queued Job calls back with the loaded plugin or the thrown
     * error.
     */
    private suspend fun enqueueLoadPlugin(pluginName: String, priority: TaskPriority, runner: Runner): Plugin {
        if (!mStarted.get()) {
            start()
        }
        return suspendCancellableCoroutine { cont ->
            val callback = object : Job.CallBack<Plugin> {
                override fun onError(throwable: Throwable) {
                    cont.resumeWithException(throwable)
                }

                override fun onResult(result: Plugin) {
                    cont.resume(result)
                }
            }
            // Job.start runs the callback at most once, so the continuation is resumed at most
            // once.
            val job = object : Job<Plugin>(pluginName, callback, priority) {
                override suspend fun run(): Plugin {
                    return runner.run()
                }
            }
            mJobQueue.offer(pluginName to job)
        }
    }

    private suspend fun loadPluginInternal(pluginName: String, pluginLoader: PluginLoader, logger: TimeLogger): Plugin {
        val priority = taskPriorityProvider.getPriority(pluginName)
        val runner = Runner(pluginLoader, pluginName, logger, watcher)
        // IMMEDIATE bypasses the queue and the worker entirely, loading synchronously in the
        // calling coroutine.
        return when (priority) {
            TaskPriority.IMMEDIATE -> {
                Logger.i("立即执行 $pluginName")
                // 立即执行
                watcher.loadImmediatelyAtFirst(pluginName)
                runner.run()
            }
            else -> {
                Logger.i("队列执行 $pluginName")
                // 入队
                enqueueLoadPlugin(pluginName, priority, runner)
            }
        }
    }

    private fun start() {
        // The compare-and-set keeps a single worker loop even if several callers reach start
        // together.
        if (!mStarted.compareAndSet(false, true)) {
            return
        }

        mWorkChannel.trySend(0)
        GlobalScope.launch(WorkExecutors.CPU_DISPATCHER) {
            while (true) {
                val token = mWorkChannel.receive()
                try {
                    // take() blocks a CPU dispatcher thread while the queue is empty.
                    val job = mJobQueue.take()
                    Logger.i("开始执行 ${job.first}")
                    // 初始加锁，超时或执行完毕时解锁
                    val mutex = Mutex(true)
                    val timeoutJob = GlobalScope.launch {
                        delay(TimeUnit.SECONDS.toMillis(60)) // 1分钟超时
                        try {
                            mutex.unlock()
                        } catch (ignored: Exception) {
                        }
                    }
                    val workJob = GlobalScope.launch(WorkExecutors.CPU_DISPATCHER) {
                        job.second.start()
                        try {
                            mutex.unlock()
                        } catch (ignored: Exception) {
                        }
                    }
                    // After a timeout the job keeps running in workJob, but the loop returns the
                    // token and can start the next job alongside it.
                    mutex.withLock {
                        if (!workJob.isCompleted && !workJob.isCancelled) {
                            Logger.i("job ${job.first} timeout")
                        }
                        if (timeoutJob.isActive) {
                            timeoutJob.cancel()
                        }
                    }
                } catch (e: Throwable) {
                    Log.e("PluginLoadController", "execute job failed", e)
                }
                // Returning the token lets the loop take the next job; receive() above is what
                // paces the loop.
                mWorkChannel.send(token)
            }
        }
    }

    fun changePluginPriority(pluginName: String, priority: TaskPriority) {
        Logger.i("发起提权执行 $pluginName priority:$priority")
        // Only queued jobs are found; a job the worker has already taken is reported as missing.
        val curr = mJobQueue.firstOrNull {
            it.first == pluginName
        }
        if (curr == null) {
            Logger.i("发起提权执行failed $pluginName, 任务不存在或已经在执行")
            return
        }

        if (curr.second.priority.priority == priority.priority) {
            return
        }

        if (priority == TaskPriority.IMMEDIATE) { // 优先级是立即执行的，直接执行
            Logger.i("立即执行 $pluginName 进入队列")
            // The job stays in the queue. When the worker takes it later, start() returns early
            // because the result is set, the job has failed, or its mutex is held.
            GlobalScope.async(WorkExecutors.CPU_DISPATCHER) {
                // Runs the job immediately while it stays queued.
                curr.second.start()
            }
            watcher.loadImmediatelyInQueue(pluginName)
        } else {
            Logger.i("修改优先级 $pluginName from ${curr.second.priority} to $priority")
            // The queue does not reorder on mutation, so the job is removed and offered again to
            // take its new place.
            curr.second.priority = priority
            // 重新入队以便重新排序
            if (mJobQueue.remove(curr)) {
                mJobQueue.offer(curr)
            }
        }
    }

    suspend fun loadPlugin(pluginLoader: PluginLoader, pluginName: String, logger: TimeLogger): Plugin {
        val semaphore = mConcurrentLoadSemaphore

        logger.startSession("wait for loadPlugin")
        Logger.i("load plugin $pluginName with semaphore (${semaphore?.availablePermits},$mConcurrentLoadLimit)")

        return if (semaphore == null) {
            loadPluginInternal(pluginName, pluginLoader, logger)
        } else {
            // The permit is held across any queue wait and the load itself, and finally releases
            // it on error or cancellation too.
            semaphore.acquire()
            try {
                loadPluginInternal(pluginName, pluginLoader, logger)
            } finally {
                semaphore.release()
            }
        }
    }

    /**
     * Runs its work at most once and reports the outcome through the callback.
     */
    abstract class Job<T : Any>(
            val name: String,
            val callback: CallBack<T>,
            var priority: TaskPriority
    ) {
        private lateinit var mResult: T
        /**
         * Once set, later start calls skip running again, so a failed job is never retried.
         */
        private var mFailed = false
        private val mutex = Mutex()

        suspend fun start() {
            Logger.i("Job $name 发起执行 at ${Thread.currentThread().name}")
            if (::mResult.isInitialized) {
                return
            }
            // A concurrent caller returns at once instead of waiting for the running call to
            // finish.
            if (mutex.isLocked) {
                Logger.i("Job $name 已经在执行")
                return
            }
            Logger.i("Job $name 等待执行锁")
            mutex.withLock {
                // Checked again under the lock because two callers can both pass the isLocked test
                // before either locks.
                if (::mResult.isInitialized || mFailed) {
                    return
                }
                try {
                    Logger.i("Job $name 开始执行")
                    mResult = run()
                    Logger.i("Job $name 执行完毕")
                    callback.onResult(mResult)
                } catch (e: Throwable) {
                    mFailed = true
                    callback.onError(e)
                }
            }
        }

        abstract suspend fun run(): T

        interface CallBack<T> {
            fun onError(throwable: Throwable)

            fun onResult(result: T)
        }
    }

    class Runner(
            val pluginLoader: PluginLoader,
            val pluginName: String,
            val logger: TimeLogger,
            val watcher: InstallWatcher
    ) {
        /**
         * Ends the "wait for loadPlugin" session begun in loadPlugin, so that session measures
         * semaphore and queue waiting time.
         */
        fun run(): Plugin {
            logger.endSession()
            watcher.onStartLoad(pluginName)
            return pluginLoader.loadPlugin(pluginName)
        }
    }

}
