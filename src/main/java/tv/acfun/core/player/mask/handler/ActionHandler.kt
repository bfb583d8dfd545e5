/*
 * Serialises mask work on a caller-supplied looper: reset, VTT load, fetch and preload requests
 * arrive as messages and run in queue order. VTT loads and preloads go to a ResourceHandler on the
 * resource thread. Its callback either sends the task through MaskParseHandler, which queues it
 * back as a fetch, or fetches it directly when parsing is off. fetchMask is the final step: it
 * replaces stale or disabled tasks with a clean-mask result, otherwise finalises the result code,
 * optionally transforms it and reports to the listener.
 */
package tv.acfun.core.player.mask.handler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import config.MaskConfig
import data.EmptyMaskResult
import data.MaskResult
import data.MaskTask
import data.VttContent
import listener.MaskResultListener
import parse.MaskParseHandler
import transform.MaskTransformer
import kotlin.math.abs
import tv.acfun.core.player.mask.KSDanmakuMaskManager
import tv.acfun.core.player.mask.cache.ResourceUtil
import tv.acfun.core.player.mask.model.ResultCode
import tv.acfun.core.player.mask.util.LogUtils

internal class ActionHandler(
    context: Context,
    looper: Looper,
    private val manager: KSDanmakuMaskManager,
    private val listener: MaskResultListener,
    private val transformer: MaskTransformer,
    private val config: MaskConfig
) : Handler(looper) {

    companion object {
        private const val TAG = "ActionHandler"

        /**
         * 最晚获取[MaskTask]时间节点（相较于[MaskTask.time]），超过这个时间，直接放弃对应的任务
         */
        private const val DROP_THRESHOLD_MS = 300L

        /**
         * Placeholder video id for clean-mask results sent when no VTT is loaded or after reset.
         */
        private const val EMPTY_VIDEO_ID = "empty_video_id"

        private const val MSG_RESET = 0
        private const val MSG_LOAD_VTT = 1
        private const val MSG_FETCH = 2
        private const val MSG_PRELOAD = 3
    }

    /**
     * Only postCleanMask goes through the main looper; fetchMask and dispatchResult call the
     * listener on whatever thread invokes them.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var currentVideoId: String = EMPTY_VIDEO_ID

    /**
     * 各种资源相关操作
     */
    private val resourceHandler = ResourceHandler(context, ResourceUtil.resourceThread.looper, manager = manager) {
        // With parsing on, loaded tasks pass through dispatchResult so raw data is parsed before
        // delivery; otherwise they are finalised immediately.
        if (config.isParseEnabled()) {
            dispatchResult(it)
        } else {
            fetchMask(it)
        }
    }

    /**
     * 各种解析相关操作
     */
    private val parseHandler: MaskParseHandler by lazy {
        MaskParseHandler(manager = manager) {
            // Parsed tasks are re-queued as MSG_FETCH so finalisation runs on this handler's
            // looper.
            sendFetchMessage(it)
        }
    }

    /**
     * 更新[MaskResult]的[MaskResult.resultCode]
     */
    fun updateResultCode(result: MaskResult) {
        // SUCCESS needs all three conditions; for example, with parsing enabled, a result with
        // non-empty data but null parsedData becomes IGNORE.
        val resultCode = if (result.resultCode != ResultCode.IGNORE
            && result.data?.isNotEmpty() == true
            && (!config.isParseEnabled() || result.parsedData != null)) {
            ResultCode.SUCCESS
        } else {
            ResultCode.IGNORE
        }
        result.resultCode = resultCode
    }

    /**
     * 清理[MaskTask]相关的遮罩
     */
    fun postCleanMask(task: MaskTask?) {
        LogUtils.d(TAG, "cleanMask")
        // With a null task the empty result is labelled with currentVideoId as read now, before
        // the post runs.
        val maskResult = task?.createResult(ResultCode.CLEAN_MASK)
            ?: EmptyMaskResult(videoId = currentVideoId, resultCode = ResultCode.CLEAN_MASK)
        mainHandler.post {
            listener.onResult(
                task = task,
                mask = maskResult
            )
        }
    }

    /**
     * 处理消息
     */
    override fun handleMessage(msg: Message) {
        // Payloads are cast with as?, so a wrong-typed VTT or preload message is skipped, and a
        // wrong-typed fetch reaches fetchMask as null and returns.
        when (msg.what) {
            MSG_RESET -> {
                clearAll()
            }
            MSG_LOAD_VTT -> {
                val vttContent = msg.obj as? VttContent
                vttContent?.let {
                    loadVttContent(it)
                }
            }
            MSG_FETCH -> {
                val task = msg.obj as? MaskTask
                fetchMask(task)
            }
            MSG_PRELOAD -> {
                val task = msg.obj as? MaskTask
                task?.let {
                    preloadTask(it)
                }
            }
        }
    }

    /**
     * 分发[MaskTask]的结果
     */
    fun dispatchResult(task: MaskTask) {
        val mask = task.result
        // Results carrying raw data are parsed first; all others clear their frame id from
        // loadingFrames and are reported as is, or as IGNORE when absent.
        if (mask is MaskResult && mask.data != null) {
            // 带有原始数据的结果先交给解析处理
            parseHandler.parse(task)
        } else {
            task.frame?.let {
                resourceHandler.loadingFrames.remove(it.id)
            }
            val result = task.result
            if (result != null) {
                listener.onResult(task, mask = result)
            } else {
                listener.onResult(
                    task = task,
                    mask = task.createResult(ResultCode.IGNORE)
                )
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        LogUtils.d(TAG, "release!")
        // Unlike reset, this drops pending messages without queueing a clean-mask result.
        removeCallbacksAndMessages(null)
        resourceHandler.reset()
        parseHandler.release()
    }

    /**
     * 重置
     */
    fun reset() {
        // Pending work is dropped first, so the queued reset is the next message and clearAll runs
        // on the looper. currentVideoId changes at once on the caller's thread.
        removeCallbacksAndMessages(null)
        obtainMessage(MSG_RESET).sendToTarget()
        currentVideoId = EMPTY_VIDEO_ID
    }

    /**
     * 清理所有相关遮罩
     */
    fun clearAll() {
        postCleanMask(null)
        resourceHandler.scheduleReset()
    }

    fun sendFetchMessage(task: MaskTask) {
        obtainMessage(MSG_FETCH, task).sendToTarget()
    }

    /**
     * 获取mask并分发结果
     */
    fun fetchMask(task: MaskTask?) {
        if (task == null) {
            return
        }
        val time = task.time
        task.frame?.let {
            resourceHandler.loadingFrames.remove(it.id)
        }
        // Checks run in this order: invalid playback time, disabled manager, then staleness; each
        // one posts a clean-mask result instead of the mask.
        if (manager.currentVideoTime < 0) {
            LogUtils.d(TAG, "invalid currentVideoTime: ${manager.currentVideoTime}")
            postCleanMask(task)
            return
        }

        if (!manager.isEnabled()) {
            postCleanMask(task)
            return
        }

        // Example: task time 1000 is dropped once playback passes 1300, so at 1301 but not at
        // 1300.
        if (time + DROP_THRESHOLD_MS < manager.currentVideoTime) {
            LogUtils.d(TAG, "Drop mask frame: $time at ${manager.currentVideoTime}")
            postCleanMask(task)
        } else {
            // Cost is wall-clock time since task.startTime, not video time.
            val cost = System.currentTimeMillis() - task.startTime
            task.costTime = cost
            val mask = task.result
            if (mask != null) {
                if (mask is MaskResult) {
                    updateResultCode(mask)
                    if (config.isTransformEnabled()) {
                        transformer.transform(mask)
                    }
                }
                listener.onResult(task, mask = mask)
            } else {
                listener.onResult(
                    task = task,
                    mask = task.createResult(ResultCode.IGNORE)
                )
            }
            LogUtils.d(TAG, "fetch mask success: $task")
        }
    }

    /**
     * 将最新的vtt内容丢到消息队列
     */
    fun sendVttContent(vttContent: VttContent) {
        obtainMessage(MSG_LOAD_VTT, vttContent).sendToTarget()
    }

    fun loadVttContent(vttContent: VttContent) {
        // Clearing before updating the id makes the clean-mask result carry the previous video's
        // id.
        clearAll()
        currentVideoId = vttContent.videoId
        resourceHandler.requestPrepare(vttContent)
    }

    /**
     * 提前请求[MaskTask]对应的mask相关内容到缓存
     */
    fun sendPreloadTask(task: MaskTask) {
        obtainMessage(MSG_PRELOAD, task).sendToTarget()
    }

    fun preloadTask(task: MaskTask?) {
        if (task == null) {
            return
        }
        val time = task.time
        // Without mask data for the task, nothing is requested and no clean-mask result is sent.
        if (!manager.hasMaskData(task)) {
            // 没有这部分数据
            return
        }

        // Example: task time 5000 at playback 2500 differs by 2500 ms, so a non-preload task
        // clears the mask, yet its frame is still requested below.
        if (abs(time - manager.currentVideoTime) > 2000 && !task.isPreload) {
            postCleanMask(task)
        }

        resourceHandler.requestFrame(task)
    }
}
