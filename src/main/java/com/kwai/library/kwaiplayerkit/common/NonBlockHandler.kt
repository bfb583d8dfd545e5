/*
 * Runs token-tagged runnables on a dedicated HandlerThread without making callers wait for its
 * Looper. Commands sent before the Handler exists are held in a concurrent queue, and
 * onLooperPrepared drains that queue once the Handler is created. A heartbeat runnable reposts
 * itself on the thread and stamps the elapsed-realtime clock each time it runs. isLooperValid
 * compares that stamp with the configured delay plus the maximum task time to decide whether the
 * thread has stalled. Callers that get false can use shouldFallback/onFallback, which count
 * fallbacks and report a stall past a threshold; the next heartbeat reports the recovery, with
 * reports capped by maxReportTime.
 */
package com.kwai.library.kwaiplayerkit.common

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

class NonBlockHandler {
    /**
     * Commands issued while mHandler is still null, replayed in FIFO order by sendAllPendingWork.
     */
    private val mCommands = ConcurrentLinkedQueue<Command>()
    private val mHandlerThread: HandlerThread

    @Volatile
    private var mHandler: Handler? = null

    @Volatile
    private var lastCheckValidTime: Long = 0
    @Volatile
    private var lastCheckValidTimeClock: Long = 0

    @Volatile
    @VisibleForTesting
    var lastInvalidTimeClock: Long = 0

    @Volatile
    @VisibleForTesting
    var lastInvalidInterval: Long = 0

    @Volatile
    private var isValid: Boolean = true

    /**
     * Counts calls to reportInvalidIfNeed and is compared against fallBackTimeToReport.
     */
    @Volatile
    private var fallBackCount: Int = 0
    @Volatile
    @VisibleForTesting
    var hasReportInvalid = false
    /**
     * Pairs reports: set after an invalid report and cleared after the matching recovery report,
     * so one stall yields at most one of each.
     */
    @Volatile
    private var hasReportThreadInvalid = false
    @Volatile
    @VisibleForTesting
    var hasReportRecover = false
    /**
     * Once this reaches maxReportTime, neither invalid nor recovery reports are sent again.
     */
    @Volatile
    private var threadInvalidRecoverReportCount = 0
    @Volatile
    private var lastInvalidThreadState: Thread.State = Thread.State.NEW   //上一次无效的线程状态

    /**
     * Uses a default ThreadCheckConfig, and logs it, when the provider returns null.
     */
    private val checkValidConfig: ThreadCheckConfig by lazy {
        var checkValidConfig = GothamCommonPlugins.getGothamConfigProvider().getValue(
            "threadCheckValidConfig",
            ThreadCheckConfig::class.java,
            ThreadCheckConfig()
        )
        if (checkValidConfig == null) {
            checkValidConfig = ThreadCheckConfig()
            logMsg("checkValidConfig: $checkValidConfig")
        }
        return@lazy checkValidConfig
    }

    /**
     * When on, runCommand enqueues through a locked double check and tryGetHandler stops draining
     * the queue.
     */
    private val enableGothamLooperReadyBugFix by lazy {
        PlayerKitCommonConstants.ENABLE_GOTHAM_LOOPER_READY_BUG_FIX.getValue()
    }

    /**
     * A single instance, so removeCallbacks in delayCheckValid can drop the pending heartbeat
     * before posting another.
     */
    private val checkValidRunnable = object : Runnable {
        override fun run() {
            checkValid()
        }
    }

    constructor(name: String?) {
        mHandlerThread = NonBlockHandlerThread(this, name)
        // The thread starts at once, but its Looper may not be ready when the first commands
        // arrive; those commands wait in mCommands.
        init()
    }

    constructor(name: String?, priority: Int) {
        mHandlerThread = NonBlockHandlerThread(this, name, priority)
        init()
    }

    private fun init() {
        mHandlerThread.start()
    }

    /**
     * 发起任务，让mL线程运行
     */
    fun post(token: Any?, runnable: Runnable) {
        runCommand(Command(false, false, token, runnable))
    }

    /**
     * 发起任务，让mL线程头部运行
     */
    fun postAtFrontOfQueue(token: Any?, runnable: Runnable) {
        runCommand(Command(false, true, token, runnable))
    }

    /**
     * 取消所有Token为token的任务
     */
    fun removeMessages(token: Any?) {
        // If the Looper is not ready, the removal is queued behind the earlier posts, so draining
        // still cancels them in order.
        runCommand(Command(true, false, token, null))
    }

    /**
     * 判断mL线程是否已经失效
     */
    fun isLooperValid(): Boolean {
        if (GothamCommonPlugins.getPlayerKitLog().isEnableDebugLog) {
            logMsg(
                "isLooperValid. isValid: $isValid, lastCheckValidTime: $lastCheckValidTime." + " lastCheckValidTimeClock: $lastCheckValidTimeClock"
            )
        }
        if (!checkValidConfig.enableCheckValid) { //未开启线程有效性检查，返回true
            return true
        }
        //已经出现过线程失效
        val nowClock = SystemClock.elapsedRealtime()
        if (!isValid) {
            //mL线程已经处于被看为失效状态
            if (GothamCommonPlugins.getPlayerKitLog().isEnableDebugLog) {
                logMsg("isLooperValid. invalid! nowClock: $nowClock, lastCheckValidTimeClock: $lastCheckValidTimeClock"
                        + " checkInterval:${checkValidConfig.checkValidPostDelayInterval}, maxTaskRunInterval:${checkValidConfig.maxTaskRunInterval}")
            }
            return false     //线程未来得及恢复之前，都返回false
        } else {          //线程还认为是可用状态
            //大于延迟提交检查间隔+最长允许任务间隔，说明线程长时间未心跳
            if (lastCheckValidTimeClock != 0L
                && (nowClock - lastCheckValidTimeClock
                        >= checkValidConfig.checkValidPostDelayInterval + checkValidConfig.maxTaskRunInterval)
            ) {
                logMsg("isLooperValid. check valid timeout, nowClock: $nowClock, lastCheckValidTimeClock: $lastCheckValidTimeClock"
                        + " checkInterval:${checkValidConfig.checkValidPostDelayInterval}, maxTaskRunInterval:${checkValidConfig.maxTaskRunInterval}")
                onThreadInvalid()
                return false
            }
            return true
        }
    }

    /**
     * Reads only the config; it does not look at the current validity.
     */
    fun shouldFallback(): Boolean {
        return checkValidConfig.enableFallBackInvokeThread
    }

    /**
     * Runs onComplete synchronously on the caller's thread after the report check.
     */
    fun onFallback(onComplete: () -> Unit) {
        reportInvalidIfNeed()
        onComplete()
    }

    private fun delayCheckValid(runNow: Boolean = false) {
        logMsg("delayCheckValid.")
        if (!checkValidConfig.enableCheckValid) { //未开启检查开关，跳过
            logMsg("delayCheckValid. unable check valid! ")
            return
        }
        // With no Handler nothing is scheduled; the heartbeat chain first starts from
        // onLooperReady.
        val handler = tryGetHandler()
        handler?.run {
            logMsg("delayCheckValid. post check valid")
            removeCallbacks(checkValidRunnable)  //防止重复执行
            if (runNow) {
                post(checkValidRunnable)
            } else {
                postDelayed(checkValidRunnable, checkValidConfig.checkValidPostDelayInterval)
            }
        }
    }

    /**
     * Sends straight to the Handler when it exists, and otherwise queues the command for replay
     * once the Looper is ready.
     */
    private fun runCommand(command: Command) {
        if (GothamCommonPlugins.getPlayerKitLog().isEnableDebugLog) {
            logMsg("runCommand. command:$command")
        }
        val handler = tryGetHandler()
        if (handler != null) {
            handleCommandWithHandler(command, handler)
            return
        }
        // The recheck runs under the lock that onLooperReady holds while publishing mHandler. A
        // command queued here while mHandler is null is therefore seen by the drain that follows
        // the publish.
        if (enableGothamLooperReadyBugFix) { //兜底逻辑，double check，双保险，防止线程加入队列失败
            synchronized(this@NonBlockHandler) {
                val lockedHandler = tryGetHandler()
                if (lockedHandler == null) {
                    mCommands.add(command)
                } else {
                    handleCommandWithHandler(command, lockedHandler)
                }
            }
        } else {
            //mCommands只消费一次
            mCommands.add(command)
            // A non-null mHandler here means the Handler appeared after tryGetHandler returned
            // null, so this command stays queued until a later tryGetHandler drains it; that case
            // is reported with the queue size.
            if (checkValidConfig.enableCheckValid && mHandler != null) {
                val msg = JSONObject()
                msg.put("commands_count", mCommands.size)
                msg.put("current_time", System.currentTimeMillis())
                GothamCommonPlugins.getPlayerKitLog().asyncReportException(
                    "LooperReadyAlreadyCalled",
                    null,
                    msg
                )
            }
        }
    }

    /**
     * Example: with fallBackTimeToReport 3, the third fallback reports, provided no unrecovered
     * report is pending and the recovery count is below maxReportTime.
     */
    fun reportInvalidIfNeed() {
        //1. fallBackTime需达到配置的阈值fallBackCount
        //2. hasReportThreadInvalid标记记录是否进行了上报
        //3. threadInvalidRecoverReportCount记录上报恢复次数。防止滥报
        fallBackCount++
        if (fallBackCount >= checkValidConfig.fallBackTimeToReport
            && !hasReportThreadInvalid
            && threadInvalidRecoverReportCount < checkValidConfig.maxReportTime
        ) {
            logMsg("reportInvalidIfNeed report, fallBackReportTime:${threadInvalidRecoverReportCount}")

            reportInvalid()
            hasReportThreadInvalid = true
        } else {
            if (GothamCommonPlugins.getPlayerKitLog().isEnableDebugLog) {
                logMsg("reportInvalidIfNeed not report, fallBackCount:${fallBackCount}, configCount:${checkValidConfig.fallBackTimeToReport}, hasReport:${hasReportThreadInvalid}" + ", fallBackReportTime:${threadInvalidRecoverReportCount}, maxReportTime:${checkValidConfig.maxReportTime}")
            }
        }
    }

    /**
     * The token goes into msg.obj, so removeCallbacksAndMessages(token) later matches these
     * messages; a null token removes everything pending.
     */
    private fun handleCommandWithHandler(command: Command, handler: Handler) {
        if (GothamCommonPlugins.getPlayerKitLog().isEnableDebugLog) {
            logMsg("handleCommandWithHandler, command:$command")
        }
        if (command.isRemove) {
            handler.removeCallbacksAndMessages(command.token)
        } else {
            val msg = Message.obtain(handler, command.runnable)
            msg.obj = command.token
            if (command.isPostFront) {
                handler.sendMessageAtFrontOfQueue(msg)
            } else {
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * Runs on the handler thread before the loop starts. It publishes the Handler, replays queued
     * commands, and then posts the first heartbeat immediately rather than after the delay.
     */
    private fun onLooperReady() {
        val handler = Handler(mHandlerThread.looper)
        synchronized(this@NonBlockHandler) {
            mHandler = handler
        }
        sendAllPendingWork(handler)
        delayCheckValid(true)
    }

    /**
     * 调用检查，证明当前线程还是活着的
     */
    fun checkValid() {
        // Recovery is reported only if an invalid report went out and the thread is still marked
        // invalid; each recovery report uses up one of the maxReportTime reports.
        logMsg("checkValid. lastCheckValidTime: $lastCheckValidTime, lastCheckValidTimeClock: $lastCheckValidTimeClock")
        // 首先判断是否线程恢复，且处于线程无效状态，并且判断恢复次数是不是超最大上报次数
        if (hasReportThreadInvalid
            && threadInvalidRecoverReportCount < checkValidConfig.maxReportTime
            && !isValid
        ) {
            logMsg("checkValid. recover valid, recoverReportTime:${threadInvalidRecoverReportCount}")
            reportRecoverValid()
            threadInvalidRecoverReportCount++
            hasReportThreadInvalid = false
        }

        // Any heartbeat run restores validity and schedules the next heartbeat.
        isValid = true   //重置状态
        lastCheckValidTime = System.currentTimeMillis()
        lastCheckValidTimeClock = SystemClock.elapsedRealtime()
        delayCheckValid()
    }

    /**
     * 单线程异步化线程失效了，进行上报
     */
    private fun reportInvalid() {
        hasReportInvalid = true
        val msg = JSONObject()
        msg.put("lastInvalidThreadState", lastInvalidThreadState)
        msg.put("lastCheckValidTime", lastCheckValidTime)
        // Milliseconds since the last heartbeat at the moment of reporting.
        msg.put("lastCheckValidInterval", SystemClock.elapsedRealtime() - lastCheckValidTimeClock)
        logMsg("reportInvalid. $msg")
        GothamCommonPlugins.getPlayerKitLog().asyncReportException("UniAsyncInvalid", null, msg)
    }

    /**
     * 当前线程恢复有效之时，进行上报
     */
    private fun reportRecoverValid() {
        hasReportRecover = true
        // Time from when the thread was marked invalid to the heartbeat that recovered it.
        lastInvalidInterval = SystemClock.elapsedRealtime() - lastInvalidTimeClock
        val msg = JSONObject()
        msg.put("InvalidInterval", lastInvalidInterval)
        logMsg("reportRecoverValid. $msg")
        GothamCommonPlugins.getPlayerKitLog().asyncReportException("UniAsyncRestore", null, msg)
    }

    private fun onThreadInvalid() {
        lastInvalidTimeClock = SystemClock.elapsedRealtime()
        // The thread state is captured at detection time and sent later by reportInvalid.
        lastInvalidThreadState = mHandlerThread.state //记录线程状态
        isValid = false   //标记线程已经无效
        logMsg("onThreadInvalid. lastInvalidTime:$lastInvalidTimeClock, lastInvalidThreadState:$lastInvalidThreadState")
    }

    /**
     * With the fix off, every lookup drains the queue once the Handler exists, then re-reads the
     * field.
     */
    private fun tryGetHandler(): Handler? {
        val mHandler = this.mHandler
        if (mHandler != null && !enableGothamLooperReadyBugFix) {
            sendAllPendingWork(mHandler)
        }
        return this.mHandler
    }

    private fun sendAllPendingWork(handler: Handler) {
        if (GothamCommonPlugins.getPlayerKitLog().isEnableDebugLog && mCommands.isNotEmpty()) {
            logMsg("sendAllPendingWork. mCommands.size:${mCommands.size}")
        }
        while (mCommands.isNotEmpty()) {
            // Another thread may drain the queue concurrently, so poll can return null.
            val command = mCommands.poll()
            command?.run {
                handleCommandWithHandler(command, handler)
            }
        }
    }

    fun logMsg(msg: String) {
        GothamCommonPlugins.getPlayerKitLog().i(TAG, msg)
    }

    /**
     * Exists to hook onLooperPrepared so the owning NonBlockHandler learns when its Looper is
     * usable.
     */
    class NonBlockHandlerThread : HandlerThread {
        private val handler: NonBlockHandler
        private var logPriority = 0

        constructor(handler: NonBlockHandler, name: String?) : super(name) {
            this.handler = handler
        }

        constructor(
            handler: NonBlockHandler,
            threadName: String?,
            priority: Int
        ) : super(threadName, priority) {
            this.handler = handler
            logPriority = priority
        }

        override fun onLooperPrepared() {
            handler.logMsg("handler thread priority $logPriority")
            handler.onLooperReady()
            if (GothamCommonPlugins.getPlayerKitLog().isEnableDebugLog) {
                // Message logging is installed only if debug logging is on when the Looper is
                // prepared.
                looper.setMessageLogging {
                    GothamCommonPlugins.getPlayerKitLog().i(TAG, "MessageLogging: $it")
                }
            }
        }
    }

    /**
     * Either a removal by token (runnable null) or a post, sent to the back or the front of the
     * queue.
     */
    class Command(var isRemove: Boolean, var isPostFront: Boolean, var token: Any?, var runnable: Runnable?) {

        override fun toString(): String {
            return "Command , ${hashCode()} " +
                    "(isRemove=$isRemove, isPostFront=$isPostFront, token=$token, runnable=$runnable)"
        }

    }

    companion object {
        private const val TAG = "NonBlockHandler"
        private const val DEFAULT_NUM = 0
        private const val DEFAULT_TIME = 0L
    }
}
