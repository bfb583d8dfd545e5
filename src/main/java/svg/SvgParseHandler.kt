/*
 * Turns a task's mask bytes into an SVG mask on a two-thread pool whose queue runs lower task
 * times first. submit queues a ParseTask, or, when the manager reports no mask, calls
 * onParseResult at once on the caller's thread. A ParseTask runs parseTask then onParseResult on a
 * worker, so the callback fires whether or not parsing succeeded.
 */
package svg

import player.mask.MaskResult
import mask.MaskTask
import danmaku.mask.SvgPathUtils
import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.util.LogUtils
import java.io.ByteArrayInputStream
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * SVG解析器，维护一个线程池，后台解析mask
 */
class SvgParseHandler(
    private val maskManager: KSDanmakuMaskManager,
    val onParseResult: (MaskTask) -> Unit
) {
    companion object {
        private const val TAG = "SvgParseHandler"
    }

    private val taskQueue = PriorityBlockingQueue<Runnable>(40, TaskComparator)

    /**
     * The priority queue is unbounded, so waiting tasks queue rather than add threads; both
     * threads may exit after 10 idle seconds, and rejected tasks are dropped without a callback.
     */
    private val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        2,
        2,
        10,
        TimeUnit.SECONDS,
        taskQueue,
        ThreadPoolExecutor.DiscardPolicy()
    ).also {
        it.allowCoreThreadTimeOut(true)
    }

    fun submit(task: MaskTask) {
        if (maskManager.hasMask(task)) {
            // After shutdown, the task is neither parsed nor passed to onParseResult.
            if (!executor.isShutdown) {
                executor.execute(ParseTask(task))
            }
        } else {
            onParseResult(task)
        }
    }

    /**
     * Only a successful parse writes svgMask and parseCost; a missing mask, bytes or display size,
     * a null result or a thrown error leaves both unset.
     */
    fun parseTask(group: MaskTask) {
        if (maskManager.hasMask(group)) {
            val startTs = System.currentTimeMillis()
            val maskInfo = group.maskInfo as? MaskResult
            val mask = maskInfo?.maskBytes
            if (maskInfo != null && mask != null) {
                val source = group.content?.source
                val displaySize = source?.displaySize
                if(displaySize != null) {
                    // 解析中抛出的异常按解析失败处理
                    val svgMask = try {
                        ByteArrayInputStream(mask).use {
                            SvgPathUtils.parseMask(it, displaySize)
                        }
                    } catch (e: Throwable) {
                        null
                    }
                    if (svgMask == null) {
                        LogUtils.e(TAG) {
                            "Wrong parse at ${group.time}: ${maskInfo.maskBytes}"
                        }
                    } else {
                        maskInfo.svgMask = svgMask
                        // Example: start 1000, end 1045 gives 45 ms.
                        group.parseCost = System.currentTimeMillis() - startTs
                    }
                }
            }
        }
    }

    fun shutdown() {
        executor.shutdown()
    }

    inner class ParseTask(val task: MaskTask) : Runnable {
        override fun run() {
            parseTask(task)
            onParseResult(task)
        }
    }

    private object TaskComparator : Comparator<Runnable> {
        override fun compare(o1: Runnable, o2: Runnable): Int {
            if (o1 is ParseTask && o2 is ParseTask) {
                // Times 5000 and 3000 give 2000, so the 3000 task runs first; other Runnable pairs
                // tie.
                return (o1.task.time - o2.task.time).toInt()
            }
            return 0
        }
    }
}
