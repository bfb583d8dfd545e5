/*
 * Rate-limits each named limiter over a sliding window. consume appends the current timestamp to
 * an in-memory log, and tryAcquire applies the provider's rules, then refuses once the log already
 * holds limitCount entries inside the last limitDurationMillis. The log is shared by all callers
 * and guarded by the instance monitor, which every helper that touches it holds. The log is
 * restored from shared preferences when the object is built and written back by a delayed
 * worker-thread task, with at most one pending. Each method first defers to PatchProxy whenever
 * that returns a non-marker result.
 */
package com.kwai.privacykit.intercept.limiter

import com.kwai.privacykit.intercept.PrivacyInterceptManager
import com.kwai.privacykit.intercept.config.PrivacyContext
import com.kwai.privacykit.intercept.limiter.provider.LimiterInfoProvider
import com.kwai.privacykit.intercept.utils.PrivacyLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.LinkedList

/**
 * @description：限流器
 * 基于方法访问时间戳日志进行限流，日志持久化到 SP
 */
class LogRateLimiter(mName: String, mProvider: LimiterInfoProvider) : Limiter {

    private var mName: String = mName

    /**
     * 限流策略信息提供者
     */
    private var mProvider: LimiterInfoProvider = mProvider

    /**
     * 用于减少限流SP读写的变量
     */
    @Volatile
    private var mHasLogListStoreTask = false

    /**
     * 方法访问时间戳集合
     */
    private val mRequestLogList: LinkedList<Long> by lazy {
        // Entries are kept oldest first: offer adds at the tail and poll removes from the head,
        // which removeExpiredLogs and hitLimit rely on.
        LinkedList()
    }

    /**
     * Runs after mName and mProvider are assigned, which restoreLogList needs to build its key and
     * time window.
     */
    init {
        restoreLogList()
    }

    companion object {
        private const val TAG = "LogRateLimiter"
        private const val LOG_LIST_SP_PREFIX = "LogRateLimiter_"
        private const val LOG_LIST_SP_SEPARATOR = ","
    }

    @Synchronized
    private fun handleConsume() {
        if (PatchProxy.applyVoid(
                this,
                LogRateLimiter::class.java,
                "5"
            )
        ) {
            return
        }
        // 若队列已满, 则移除头部元素
        if (mRequestLogList.size >= mProvider.getLimitCount()) {
            // Only one entry is dropped per consume. For example, with count 3 and log [a,b,c],
            // consuming gives [b,c,now].
            mRequestLogList.poll()
        }
        // 记录访问时间戳
        val timeStamp = System.currentTimeMillis()
        mRequestLogList.offer(timeStamp)
        PrivacyLog.i(TAG, "handleConsume limiter=$mName, timeStamp=$timeStamp")
        // Runs while this monitor is held; the preferences write itself is deferred to the worker
        // thread.
        storeLogList()
    }

    @Synchronized
    private fun hitLimit(): Boolean {
        val result = PatchProxy.apply(this, LogRateLimiter::class.java, "6")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // 清理过期日志
        val curTime = System.currentTimeMillis()
        // Example with count 3 and duration 60000, log [0,10000,20000]. At time 50000 nothing
        // expires and 50000-0 < 60000, so the limit is hit. At 60000 nothing is removed, but 60000
        // is not below 60000, so it is not hit. At 61000 the 0 entry is dropped and size 2 passes.
        removeExpiredLogs(curTime)
        if (mRequestLogList.size < mProvider.getLimitCount()) {
            return false
        }
        // 检测队列头部元素是否过期
        return mRequestLogList.peek()?.let { head ->
            curTime - head < mProvider.getLimitDurationMillis()
        } ?: false
    }

    @Synchronized
    private fun removeExpiredLogs(curTime: Long) {
        if (PatchProxy.applyVoidLong(
                LogRateLimiter::class.java,
                "8",
                this,
                curTime
            )
        ) {
            return
        }
        // Only entries strictly older than this cutoff expire; an entry equal to it stays.
        val targetTime = curTime - mProvider.getLimitDurationMillis()
        mRequestLogList.iterator().let { iterator ->
            while (iterator.hasNext()) {
                val timeStamp = iterator.next()
                if (timeStamp < targetTime) {
                    iterator.remove()
                } else {
                    // Because the log is oldest first, the first entry still inside the window
                    // ends the scan.
                    break
                }
            }
        }
        PrivacyLog.i(
            TAG,
            "removeExpiredLogs done, limiter=$mName, size=${mRequestLogList.size}"
        )
    }

    @Synchronized
    private fun restoreLogList() {
        if (PatchProxy.applyVoid(
                this,
                LogRateLimiter::class.java,
                "9"
            )
        ) {
            return
        }
        // Any failure, such as a token that is not a number, is logged and swallowed, leaving the
        // entries added before it.
        try {
            val logStr = PrivacyInterceptManager.getContext().getStringFromSp(
                buildLogListSpKey(),
                ""
            )
            if (logStr.isNullOrEmpty()) {
                PrivacyLog.i(TAG, "restoreLogList done, limiter=$mName, list is empty")
                return
            }
            // Only age is filtered here; the count is not capped on restore.
            val targetTime = System.currentTimeMillis() - mProvider.getLimitDurationMillis()
            for (token in logStr.split(LOG_LIST_SP_SEPARATOR)) {
                val timeStamp = token.toLong()
                if (timeStamp >= targetTime) {
                    mRequestLogList.offer(timeStamp)
                }
            }
            PrivacyLog.i(
                TAG,
                "restoreLogList done, limiter=$mName, size=${mRequestLogList.size}"
            )
        } catch (e: Throwable) {
            PrivacyLog.e(TAG, "restoreLogList error, limiter=$mName", e)
        }
    }

    @Synchronized
    private fun updateLogList() {
        if (PatchProxy.applyVoid(
                this,
                LogRateLimiter::class.java,
                "7"
            )
        ) {
            return
        }
        val limitCount: Int = mProvider.getLimitCount()
        // Example: 5 entries with a new limitCount of 3 gives offset 2, so the two oldest are
        // polled; a zero or negative offset leaves the log as it is.
        val offset = mRequestLogList.size - limitCount
        if (offset > 0) {
            var number = offset
            while (number-- > 0) {
                mRequestLogList.poll()
            }
        }
        PrivacyLog.i(
            TAG,
            "updateLogList limiter=$mName, offset=$offset, size=${mRequestLogList.size}"
        )
    }

    private fun storeLogList() {
        if (PatchProxy.applyVoid(
                this,
                LogRateLimiter::class.java,
                "10"
            )
        ) {
            return
        }
        // 已经存在一个存储任务
        if (mHasLogListStoreTask) {
            return
        }
        mHasLogListStoreTask = true
        val context = PrivacyInterceptManager.getContext()
        // The write waits limiterStoreInterval milliseconds, so several consumes are batched into
        // one preferences write.
        context.runOnWorkThread(runnable = object : Runnable {
            override fun run() {
                if (PatchProxy.applyVoid(this, javaClass, "1")) {
                    return
                }
                // The list is read on the worker thread under the same lock held by the synchronized
                // methods.
                val logStr = synchronized(this@LogRateLimiter) {
                    // Saved as comma-separated milliseconds, e.g. [1000, 2000] becomes
                    // "1000,2000", which restoreLogList splits back; an empty log is saved as an
                    // empty string, which restore treats as no log.
                    if (mRequestLogList.isEmpty()) {
                        ""
                    } else if (mRequestLogList.size == 1) {
                        mRequestLogList.first?.toString()
                    } else {
                        mRequestLogList.joinToString(LOG_LIST_SP_SEPARATOR)
                    }
                }
                PrivacyInterceptManager.getContext().saveStringToSp(
                    buildLogListSpKey(),
                    logStr
                )
                // Cleared only after saving, so the next consume schedules a new write.
                mHasLogListStoreTask = false
                PrivacyLog.i(
                    TAG,
                    "storeLogList done, limiter=$mName, size=${mRequestLogList.size}"
                )
            }
        }, delayMs = context.limiterStoreInterval)
    }

    private fun buildLogListSpKey(): String {
        val result = PatchProxy.apply(this, LogRateLimiter::class.java, "11")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        // Each limiter name has its own preferences entry and so its own persisted log.
        return LOG_LIST_SP_PREFIX + mName
    }

    override fun consume(bizScene: String) {
        if (PatchProxy.applyVoidOneRefs(
                bizScene,
                this,
                LogRateLimiter::class.java,
                "4"
            )
        ) {
            return
        }
        // 白名单业务场景不计入访问次数
        if (mProvider.isExcludeBizScene(bizScene)) {
            return
        }
        // Excluded scenes are never recorded, and tryAcquire lets them through as well.
        handleConsume()
    }

    override fun tryAcquire(bizScene: String): Boolean {
        val result =
            PatchProxy.applyOneRefs(bizScene, this, LogRateLimiter::class.java, "3")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // Order matters: exclusion wins over isNotAllow, and isNotAllow wins over hasNoLimit; the
        // log is checked only when none of them applies.
        if (mProvider.isExcludeBizScene(bizScene)) {
            PrivacyLog.i(TAG, "isExcludeBizScene bizScene=$bizScene")
            return true
        }
        // 默认不允许方法执行，则返回无权限标识
        if (mProvider.isNotAllow()) {
            PrivacyLog.i(TAG, "isNotAllow bizScene=$bizScene")
            return false
        }
        // 流控策略无限流，则返回有权限标识
        if (mProvider.hasNoLimit()) {
            PrivacyLog.i(TAG, "hasNoLimit bizScene=$bizScene")
            return true
        }
        val hitLimit = hitLimit()
        PrivacyLog.i(TAG, "hitLimit=$hitLimit bizScene=$bizScene")
        // tryAcquire only reads the log; a call is counted only when consume is invoked for it.
        return !hitLimit
    }

    override fun updateProvider(provider: LimiterInfoProvider) {
        if (PatchProxy.applyVoidOneRefs(
                provider,
                this,
                LogRateLimiter::class.java,
                "2"
            )
        ) {
            return
        }
        mProvider = provider
        // Trims the log to the new limitCount; entries are checked against the new duration only
        // at the next hitLimit.
        updateLogList()
    }
}
