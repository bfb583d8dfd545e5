/*
 * Reads and sets Linux thread priorities by kernel tid, because Thread.getId is not that id. The
 * tid is read from memory at a Thread's nativePeer plus an offset. The offset is found once by
 * searching the current thread's nativePeer for its own tid, then cached and reused for every
 * thread. The Thread overloads turn a thread into a tid through getThreadSystemTid and then call
 * the tid overloads, which wrap android.os.Process. Failures come back as 0 for a tid,
 * Int.MAX_VALUE for a priority and false for setting, unless mIsDebug makes errors throw.
 */
package com.kwai.performance.fluency.performance.utils

import android.os.Trace
import android.util.Log

/**
 * <pre>
 * [Thread.getId()] 不是系统 tid，不能用来设置/获取线程优先级
 *
 * 系统 tid 通过 [Thread] 的 nativePeer 地址加上偏移读取，
 * 偏移通过在当前线程的 nativePeer 中搜索当前线程 tid 得到
 * </pre>
 */
object ThreadPriority {
    private var TAG: String = "AJKSUTILS"

    /**
     * A value of -1 means not yet found. A found offset stays fixed for the process, while a
     * failed search leaves it at -1, so the next call searches again.
     */
    private var mNativePeerTidOffset: Long = -1L

    /**
     * When true, errors from android.os.Process are thrown: an IllegalArgumentException is wrapped
     * with a message, and anything else is rethrown as it is.
     */
    private var mIsDebug: Boolean = false

    fun setDebugFlag(isDebug: Boolean) {
        mIsDebug = isDebug
    }

    private fun getCurrentSystemThreadId(): Int {
        return android.os.Process.myTid()
    }

    /**
     * Reads Thread's private nativePeer field by reflection and returns 0 if the library failed to
     * load or reflection throws; callers treat 0 as failure.
     */
    private fun getNativePeer(thread: Thread): Long {
        if (PerformanceUtilsSoLoader.isFailed()) {
            Log.d(TAG, "[getNativePeer] SafelyLibraryLoader.isFailed()")
            return 0L
        }

        try {
            val nativePeerField = Thread::class.java.getDeclaredField("nativePeer")
            nativePeerField.isAccessible = true
            return nativePeerField.get(thread) as Long
        } catch (e: Throwable) {
            Log.d(TAG, Log.getStackTraceString(e))
        }
        return 0
    }

    @JvmStatic
    private external fun getTidFromAddress(address: Long): Int

    @JvmStatic
    private external fun searchMemory(startAddress: Long, searchLength: Long, searchValue: Long): Long

    /**
     * 在当前线程 nativePeer 起始的 32 字节内查找当前线程 tid 所在的偏移
     */
    private fun getNativePeerTidOffset(nativePeer: Long): Long {
        if (PerformanceUtilsSoLoader.isFailed()) {
            Log.d(TAG, "[getNativePeerTidOffset] SafelyLibraryLoader.isFailed()")
            return -1
        }

        // The value searched for is the current thread's tid, so the peer passed in must also
        // belong to the current thread; getThreadSystemTid treats a result of -1 as failure.
        return searchMemory(
            startAddress = nativePeer,
            searchLength = 32,
            searchValue = getCurrentSystemThreadId().toLong()
        )
    }

    fun setThreadPriority(thread: Thread, priority: Int): Boolean {
        if (PerformanceUtilsSoLoader.isFailed()) {
            Log.d(TAG, "[setThreadPriority] SafelyLibraryLoader.isFailed()")
            return false
        }

        // 0 is the failure value of getThreadSystemTid, so it is never passed on as a tid.
        val nativeTid: Int = getThreadSystemTid(thread)
        if (nativeTid == 0) {
            Log.d(TAG, "[setThreadPriority] getThreadNativeTid failed")
            return false
        }

        // The tid overload swallows errors unless debug is on, so true here means only that a tid
        // was found, not that the priority was applied.
        setThreadPriority(nativeTid, priority)
        return true
    }

    fun getThreadPriority(thread: Thread): Int {
        if (PerformanceUtilsSoLoader.isFailed()) {
            Log.d(TAG, "[getThreadPriority] SafelyLibraryLoader.isFailed()")
            // Int.MAX_VALUE is the failure value because it lies far outside the range of real
            // nice values.
            return Int.MAX_VALUE
        }

        val nativeTid: Int = getThreadSystemTid(thread)
        if (nativeTid == 0) {
            Log.d(TAG, "[getThreadPriority] getThreadNativeTid failed")
            return Int.MAX_VALUE
        }

        return getThreadPriority(nativeTid)
    }

    /**
     * Returns Int.MAX_VALUE when the tid is rejected or any other error occurs, unless mIsDebug
     * turns the error into a throw.
     */
    fun getThreadPriority(tid: Int): Int {
        try {
            return android.os.Process.getThreadPriority(tid)
        } catch (e: IllegalArgumentException) {
            when {
                mIsDebug -> {
                    throw RuntimeException("tid:${tid} 不存在！不要使用 Thread.getId 获取 tid")
                }

                else -> {
                    Log.d(TAG, "tid:${tid} 不存在！不要使用 Thread.getId 获取 tid")
                }
            }
        } catch (e: Throwable) {
            when {
                mIsDebug -> {
                    throw e
                }

                else -> {
                    // do nothing
                }
            }
        }
        return Int.MAX_VALUE
    }

    /**
     * Errors are swallowed unless debug; the trace section is closed in either case.
     */
    fun setThreadPriority(tid: Int, priority: Int) {
        Log.d(TAG, "setThreadPriority thread:${tid} priority:${priority}")
        Trace.beginSection("setThreadPriority thread:${tid} priority:${priority}")
        try {
            android.os.Process.setThreadPriority(tid, priority)
        } catch (e: IllegalArgumentException) {
            when {
                mIsDebug -> {
                    throw RuntimeException("tid:${tid} 不存在！不要使用 Thread.getId 获取 tid")
                }

                else -> {
                    Log.d(TAG, "tid:${tid} 不存在！不要使用 Thread.getId 获取 tid")
                }
            }
        } catch (e: Throwable) {
            when {
                mIsDebug -> {
                    throw e
                }

                else -> {
                    // do nothing
                }
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * 返回线程的系统 tid，失败时返回 0
     */
    fun getThreadSystemTid(thread: Thread): Int {
        if (PerformanceUtilsSoLoader.isFailed()) {
            Log.d(TAG, "[getThreadSystemTid] SafelyLibraryLoader.isFailed()")
            return 0
        }

        val nativePeer: Long

        // The offset is learned from the current thread, whose tid myTid already gives, and only
        // then applied to the target thread.
        if (mNativePeerTidOffset == -1L) {
            Log.d(TAG, "[getThreadNativeTid] get tid offset")
            val curThreadFromJavaContext: Thread = Thread.currentThread()
            val currentThreadNativePeer: Long = getNativePeer(curThreadFromJavaContext)
            if (currentThreadNativePeer == 0L) {
                Log.d(TAG, "[getThreadNativeTid] getNativePeer failed")
                return 0
            }

            mNativePeerTidOffset = getNativePeerTidOffset(currentThreadNativePeer)
            Log.d(TAG, "[getThreadNativeTid] mNativePeerTidOffset:${mNativePeerTidOffset}")
            if (mNativePeerTidOffset == -1L) {
                Log.d(TAG, "[getThreadNativeTid] getNativePeerTidOffset failed")
                return 0
            }
        }

        // A nativePeer of 0 means failure and is returned to the caller as the 0 tid.
        nativePeer = getNativePeer(thread)
        if (nativePeer == 0L) {
            return 0
        }

        // For example, with an offset of 16, the tid is read as an Int from the target thread's
        // nativePeer + 16.
        val nativeTid: Int = getTidFromAddress(nativePeer + mNativePeerTidOffset)
        Log.d(TAG, "[getThreadNativeTid] tid:${nativeTid}")
        return nativeTid
    }

    /**
     * Runs when the object is first used, so the isFailed check in each method sees the result of
     * the load.
     */
    init {
        PerformanceUtilsSoLoader.loadSo()
    }
}
