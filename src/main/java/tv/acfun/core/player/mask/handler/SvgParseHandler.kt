/*
 * Parses downloaded SVG mask bytes on a two-thread pool whose waiting tasks are ordered by video
 * time, earliest first. submit asks the manager whether a task is still valid, queues a ParseTask
 * for valid ones and reports invalid ones straight back through onParseResult. Each ParseTask
 * parses, storing the result on the task's load record, then reports the task whether or not
 * parsing succeeded. After release, new submissions are ignored.
 */
package tv.acfun.core.player.mask.handler

import common.MaskLogger
import common.SvgParser

import java.io.ByteArrayInputStream
import java.util.Comparator
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import mask.info.FetchMaskTask
import mask.info.SvgMaskLoadRecord

import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.MaskConfig
import tv.acfun.core.player.mask.util.LogUtilsError

class SvgParseHandler(
        private val manager: KSDanmakuMaskManager,
        val onParseResult: (FetchMaskTask) -> Unit,
) {
    companion object {
    }

    /**
     * 40 is only the initial capacity, since this queue grows without bound.
     */
    private val taskQueue = PriorityBlockingQueue<Runnable>(40, TaskComparator)
    /**
     * Core and maximum sizes are both 2, and core timeout is allowed, so idle threads exit after
     * 10 seconds and are recreated on demand.
     */
    private val executor = ThreadPoolExecutor(2, 2, 10,
            TimeUnit.SECONDS, taskQueue, ThreadPoolExecutor.DiscardPolicy()).also {
        it.allowCoreThreadTimeOut(true)
    }

    private object TaskComparator : Comparator<Runnable> {
        override fun compare(o1: Runnable, o2: Runnable): Int {
            // Tasks at 5000 and 3000 ms compare as 2000, so the 3000 ms task runs first; any other
            // Runnable pair compares equal.
            return if (o1 is ParseTask && o2 is ParseTask) {
                (o1.task.videoTimeMills - o2.task.videoTimeMills).toInt()
            } else 0
        }
    }

    inner class ParseTask(val task: FetchMaskTask) : Runnable {
        override fun run() {
            parseTask(task)
            onParseResult(task)
        }
    }

    fun submit(task: FetchMaskTask) {
        // Invalid tasks are still reported, so the caller hears back about every submitted task.
        if (manager.isTaskValid(task)) {
            if (!executor.isShutdown) {
                executor.execute(ParseTask(task))
            }
        } else {
            onParseResult(task)
        }
    }

    fun parseTask(task: FetchMaskTask) {
        // Checked again because a task can become invalid while waiting in the queue.
        if (!manager.isTaskValid(task)) {
            return
        }
        val startTime = System.currentTimeMillis()
        val svgLoadRecord: SvgMaskLoadRecord? = task.result as? SvgMaskLoadRecord
        if (svgLoadRecord != null) {
            val bytes = svgLoadRecord.maskBytes
            if (bytes != null) {
                val resolution = task.frame?.packet?.resolution
                if (resolution != null) {
                    // Any Throwable from parsing becomes null, leaving primaryMask and readTime
                    // untouched.
                    val parsedMask = try {
                        ByteArrayInputStream(bytes).use {
                            SvgParser.parse(it, resolution)
                        }
                    } catch (ex: Throwable) {
                        null
                    }
                    if (parsedMask != null) {
                        svgLoadRecord.primaryMask = parsedMask
                        task.readTime = System.currentTimeMillis() - startTime
                    } else {
                        if (MaskConfig.isLogEnabled()) {
                            MaskLogger.log("SvgParseHandler", "Wrong parse at ${task.videoTimeMills}: ${svgLoadRecord.maskBytes}", null, LogUtilsError)
                        }
                    }
                }
            }
        }
    }

    fun release() {
        // shutdown lets already queued tasks finish; the isShutdown check in submit skips later
        // ones.
        executor.shutdown()
    }
}
