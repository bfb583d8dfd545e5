/*
 * Decides whether each submitted runnable is posted to the shared async handler or run on the
 * calling thread, and remembers that choice per session and per view. The records live in two
 * concurrent maps. dispatchTask reads both maps to pick the thread kind, marks each key as
 * SCHEDULING through onTaskSchedule, then posts or runs a PlaySessionScheduleDecorationRunnable
 * wrapper. onTaskRun overwrites an entry with RUNNING and the actual thread kind, and onTaskFinish
 * deletes it. cancelTask removes posted messages and drops entries that are still SCHEDULING. When
 * the config switch is off, every method skips the bookkeeping and only posts to or removes from
 * the async handler.
 */
package com.kwai.library.kwaiplayerkit.framework.schedulers

import android.os.Looper

import com.kwai.library.kwaiplayerkit.common.GothamCommonPlugins
import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins
import com.kwai.library.kwaiplayerkit.framework.session.PlaySession
import com.kwai.library.kwaiplayerkit.framework.session.PlaySessionScheduleDecorationRunnable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

// 管理 任务 分发 调度的类
class PerfWorkScheduleManager private constructor() {

    /**
     * HOLDER builds the single manager when it is first accessed, and the companion getter always
     * returns that same object.
     */
    object HOLDER {
        val instance: PerfWorkScheduleManager = PerfWorkScheduleManager()
    }

    companion object {
        private const val TAG = "PerfWorkScheduleManager"
        val instance: PerfWorkScheduleManager
            get() {
                return HOLDER.instance
            }
    }

    // 任务状态
    enum class ScheduleState {
        UNKNOWN, // 未知
        SCHEDULING, // 有任务正在调度中, 此刻不允许改变调度属性
        RUNNING, // 未有任务正在调度中
    }

    // 管理 objId 当前在线程的调度情况
    data class ScheduleInfo(val ScheduleId: Int, val state: ScheduleState, val isAsync: Boolean)

    /**
     * Keyed by session.hashCode(), so two sessions with equal hashes share one entry.
     */
    private val mSessionInfo: ConcurrentMap<Int, ScheduleInfo> = ConcurrentHashMap()
    /**
     * Keyed by the caller-supplied viewId.
     */
    private val mViewInfo: ConcurrentMap<Int, ScheduleInfo> = ConcurrentHashMap()
    /**
     * The switch is read once, on first use, with PlayerKitPlugins.sEnablePerfSchedule as the
     * default, and then stays fixed for this instance.
     */
    private val optScheduleWork: Boolean by lazy {
        GothamCommonPlugins.getGothamConfigProvider().getBooleanValue(
            "enablePerfOptScheduleFunc",
            PlayerKitPlugins.sEnablePerfSchedule
        )
    }

    /**
     * Overwrites the entry unconditionally. It warns only when the thread kind flips, e.g. an old
     * isAsync=true replaced by false; a state change alone is silent.
     */
    private fun addInfo(
        map: ConcurrentMap<Int, ScheduleInfo>,
        id: Int,
        state: ScheduleState,
        isAsync: Boolean
    ) {
        val info = ScheduleInfo(id, state, isAsync)
        val oldVal = map.put(id, info)
        if (oldVal != null && oldVal.isAsync != isAsync) {
            reportUnexpectedEvent("thread schedule conflict: old=${oldVal}, new=${info}")
        }
    }

    private fun getScheduleMap(type: TaskScheduleType): ConcurrentMap<Int, ScheduleInfo> {
        return when (type) {
            TaskScheduleType.Session -> mSessionInfo
            TaskScheduleType.Surface -> mViewInfo
        }
    }

    private fun logMsg(msg: String) {
        PlayerKitPlugins.getPlayerKitLog().i(TAG, msg)
    }

    // 上报意外事件, 目前仅打印日志
    private fun reportUnexpectedEvent(msg: String) {
        PlayerKitPlugins.getPlayerKitLog().w(TAG, "UnexpectedEvent: $msg")
    }

    /**
     * Compare-and-set over the map, which returns false if another thread changed the entry after
     * oldVal was read. The cases are null to value (putIfAbsent), value to null (remove only if
     * still equal to oldVal), value to value (replace only if still equal), and null to null
     * (always false).
     */
    private fun replaceInfo(
        infos: ConcurrentMap<Int, ScheduleInfo>, objId: Int,
        oldVal: ScheduleInfo?, newVal: ScheduleInfo?
    ): Boolean {
        return if (oldVal == null) {
            newVal != null && infos.putIfAbsent(objId, newVal) == null
        } else {
            if (newVal == null) {
                infos.remove(objId, oldVal)
            } else {
                infos.replace(objId, oldVal, newVal)
            }
        }
    }

    private fun isOptScheduleWork(): Boolean {
        return optScheduleWork
    }

    /**
     * 任务开始调度
     *
     * @param type schedule 类型 Surface/Session
     * @param taskId schedule的 objId
     * @param async 是否在异步线程调度
     * @return none
     */

    private fun onTaskSchedule(
        type: TaskScheduleType, taskId: Int,
        async: Boolean = Looper.getMainLooper() != Looper.myLooper()
    ) {
        if (!isOptScheduleWork()) return
        if (PlayerKitPlugins.getPlayerKitLog().isEnableDebugLog()) {
            logMsg("onTaskSchedule: type=$type, taskId=$taskId,async=$async")
        }
        val map = getScheduleMap(type)
        val oldVal = map.get(taskId)
        // An existing SCHEDULING or RUNNING entry is kept, so the first recorded thread choice
        // wins.
        if (oldVal != null) {
            logMsg("task Schedule failed, type:$type, id=$taskId, async=$async, oldVal=$oldVal")
        } else {
            // oldVal is null here, so this is a putIfAbsent that fails only if another thread
            // inserted between get and this call.
            if (!replaceInfo(map, taskId, oldVal, ScheduleInfo(taskId, ScheduleState.SCHEDULING, async))) {
                logMsg("concurrent onTaskSchedule failed, type:$type, id=$taskId")
            }
        }
    }

    /**
     * 任务结束调度
     *
     * @param type schedule 类型 Surface/Session
     * @param taskHostId 任务的 objId
     * @return none
     */

    internal fun onTaskFinish(type: TaskScheduleType, taskHostId: Int) {
        if (!isOptScheduleWork()) return
        val logType = PlayerKitPlugins.getPlayerKitLog()
        if (logType.isEnableDebugLog()) {
            logMsg("onTaskFinish: type=$type, taskId=$taskHostId, async=${Looper.getMainLooper() != Looper.myLooper()}")
        }
        val map = getScheduleMap(type)
        // Removes the entry whatever its state, so the next dispatch for this key falls back to
        // asyncPerf.
        map.remove(taskHostId)
    }

    /**
     * 任务开始执行
     *
     * @param type schedule 类型 Surface/Session
     * @param taskHostId 任务的 objId
     * @param async 是否在异步线程执行
     * @return none
     */

    internal fun onTaskRun(
        type: TaskScheduleType, taskHostId: Int,
        async: Boolean = Looper.getMainLooper() != Looper.myLooper()
    ) {
        if (!isOptScheduleWork()) return
        if (PlayerKitPlugins.getPlayerKitLog().isEnableDebugLog()) {
            logMsg("onTaskRun: type=$type, taskId=$taskHostId, async=$async")
        }
        val map = getScheduleMap(type)
        // Replaces a SCHEDULING mark with RUNNING plus the thread the task actually runs on, taken
        // by default from the current looper.
        addInfo(map, taskHostId, ScheduleState.RUNNING, async)
    }

    internal fun onTaskCancel(type: TaskScheduleType, taskHostId: Int) {
        if (!isOptScheduleWork()) return
        val logType = PlayerKitPlugins.getPlayerKitLog()
        if (logType.isEnableDebugLog()) {
            logMsg("cancelTask: type=$type, taskId=$taskHostId")
        }
        val map = getScheduleMap(type)
        val oldVal = map.get(taskHostId)
        if (oldVal != null) {
            // Only SCHEDULING entries are dropped, because a RUNNING entry belongs to a task that
            // has already started.
            if (oldVal.state == ScheduleState.SCHEDULING) {
                if (!replaceInfo(map, taskHostId, oldVal, null)) {
                    logMsg("onTaskCancel failed, type:$type, id=$taskHostId")
                }
            }
        }
    }

    /**
     * 分发任务
     *
     * @param asyncPerf 是否期望在异步线程执行
     * @param session 任务所属的播放会话
     * @param viewId 任务所属视图的 Id, 可为 null
     * @param token 用于 handler的移除调用方法
     * @param runnable Runable 实例
     * @return none
     */

    internal fun dispatchTask(
        asyncPerf: Boolean,
        session: PlaySession, viewId: Int?,
        token: Any, runnable: Runnable
    ) {
        // With the switch off, the task is always posted asynchronously, whatever asyncPerf says.
        if (!isOptScheduleWork()) {
            GothamCommonPlugins.getUniAsyncHandler().post(token, runnable)
            return
        }
        if (PlayerKitPlugins.getPlayerKitLog().isEnableDebugLog()) {
            logMsg("dispatchTask: async=${asyncPerf}, session=${session}, viewId=${viewId}, r=${runnable}")
        }
        val sessionId = session.hashCode()
        // sessionInfo comes from mViewInfo by viewId, and viewInfo comes from mSessionInfo by
        // session hash.
        val sessionInfo = if (viewId != null) mViewInfo.get(viewId) else null
        val viewInfo = mSessionInfo.get(sessionId)
        // If both records exist and agree, that value is used; if they disagree, asyncPerf is used
        // and a warning is logged. With one record, that record decides; with none, asyncPerf
        // decides. For example, a view record with isAsync=true, no session record and
        // asyncPerf=false gives async=true.
        var async = if (sessionInfo != null) {
            if (viewInfo != null) {
                if (viewInfo.isAsync == sessionInfo.isAsync) {
                    viewInfo.isAsync
                } else {
                    reportUnexpectedEvent(
                        "info conflict: session=${session}, sessionInfo=$viewInfo, " +
                                "viewInfo=$sessionInfo "
                    )
                    asyncPerf
                }
            } else {
                sessionInfo.isAsync
            }
        } else {
            if (viewInfo != null) {
                viewInfo.isAsync
            } else {
                asyncPerf
            }
        }
        var fallback = false
        // With an invalid looper, the task is forced to the fallback path only if the handler
        // allows it; otherwise async is kept and only reported.
        if (!GothamCommonPlugins.getUniAsyncHandler().isLooperValid()) {
            if (GothamCommonPlugins.getUniAsyncHandler().shouldFallback()) {
                async = false
                fallback = true
                logMsg("thread invalid, not async! ")
            } else {
                GothamCommonPlugins.getUniAsyncHandler().reportInvalidIfNeed()
            }
        }
        if (async != asyncPerf) {
            logMsg(
                "Schedule choice different,expect:$asyncPerf : session=${session}, " +
                        "sessionInfo=$viewInfo, viewInfo=${sessionInfo}"
            )
        }

        // Both marks use the final async value, so later dispatches for the same session or view
        // follow it, unless an entry already exists.
        onTaskSchedule(TaskScheduleType.Session, sessionId, async)
        if (viewId != null) {
            onTaskSchedule(TaskScheduleType.Surface, viewId, async)
        }
        val task = PlaySessionScheduleDecorationRunnable(sessionId, viewId, async, runnable)
        // Posting with the token lets cancelTask remove it. The synchronous branch runs the task
        // before dispatchTask returns.
        if (async) {
            GothamCommonPlugins.getUniAsyncHandler().post(token, task)
        } else {
            if (fallback) {
                GothamCommonPlugins.getUniAsyncHandler().onFallback { task.run() }
            } else {
                task.run()
            }
        }
    }

    internal fun cancelTask(session: PlaySession, viewId: Int?, token: Any) {
        if (!isOptScheduleWork()) {
            GothamCommonPlugins.getUniAsyncHandler().removeMessages(token)
            return
        }
        // Only messages still queued can be removed; tasks already run inline are unaffected.
        GothamCommonPlugins.getUniAsyncHandler().removeMessages(token)
        onTaskCancel(TaskScheduleType.Session, session.hashCode())
        if (viewId != null) {
            onTaskCancel(TaskScheduleType.Surface, viewId)
        }
    }
}
