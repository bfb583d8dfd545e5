/*
 * Returns native thread handles and kernel tids for Thread objects, and caches the main thread's
 * values in fields so later calls from any thread reuse them. Handles come from a native call that
 * reads only the calling thread, so a non-main thread must ask for its own handle. Tids for
 * non-main threads come from ThreadPriority.getThreadSystemTid, whose 0 failure value is turned
 * into INVALID_VALUE.
 */
package com.kwai.performance.fluency.performance.utils

import android.os.Looper

object ThreadInfo {
    private const val INVALID_VALUE: Long = -1

    private var mMainThreadTid: Long = INVALID_VALUE

    private var mMainThreadHandle = INVALID_VALUE

    fun getHandle(thread: Thread): Long {
        if (PerformanceUtilsSoLoader.isFailed()) {
            return INVALID_VALUE
        }

        when (thread) {
            Looper.getMainLooper().thread -> {
                if (mMainThreadHandle != INVALID_VALUE) {
                    return mMainThreadHandle
                }
                // The native call reads the calling thread, so the main handle is fetched and
                // cached only when the main thread itself asks; until then, other callers get
                // INVALID_VALUE.
                if (Thread.currentThread() != thread) {
                    return INVALID_VALUE
                }
                mMainThreadHandle = nativeGetThreadHandle()
                return mMainThreadHandle
            }

            Thread.currentThread() -> {
                return nativeGetThreadHandle()
            }

            else -> {
                // A thread that is neither the main thread nor the caller cannot be read, so this
                // throws instead of returning INVALID_VALUE.
                throw RuntimeException("must call from ${thread}")
            }
        }
    }

    fun getTid(thread: Thread): Long {
        if (PerformanceUtilsSoLoader.isFailed()) {
            return -1
        }

        if (thread == Looper.getMainLooper().thread) {
            if (mMainThreadTid != INVALID_VALUE) {
                return mMainThreadTid
            }

            // On Linux the main thread's tid equals the process id, so myPid gives it from
            // whichever thread calls.
            mMainThreadTid = android.os.Process.myPid().toLong()
            return mMainThreadTid
        }

        // getThreadSystemTid 失败时返回 0
        val tid: Int = ThreadPriority.getThreadSystemTid(thread)
        return if (tid != 0) {
            tid.toLong()
        } else {
            INVALID_VALUE
        }
    }

    private external fun nativeGetThreadHandle(): Long

    init {
        PerformanceUtilsSoLoader.loadSo()
    }
}
