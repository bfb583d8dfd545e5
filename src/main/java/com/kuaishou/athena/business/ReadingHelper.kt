/*
 * Sends reader-timer log messages at info, debug and error levels through a single log method to
 * whichever TimerBridge is currently installed. The bridge starts as TimerBridge.EMPTY and can be
 * replaced at any time, so output goes wherever the most recently assigned bridge sends it.
 */
package com.kuaishou.athena.business

import android.util.Log
import com.kuaishou.athena.business.read2.TimerBridge
import com.kwai.robust.PatchProxy

object ReadingHelper {

    const val TAG = "readerTimer"

    /**
     * A new bridge applies to every later log call, but the assignment is skipped when
     * PatchProxy.applyVoidOneRefs returns true.
     */
    var timerBridge: TimerBridge = TimerBridge.EMPTY
        set(value) {
            if (!PatchProxy.applyVoidOneRefs(value, this, ReadingHelper::class.java, "1")) {

                field = value
            }
        }

    @JvmStatic
    fun logI(msg: String?) {
        if (!PatchProxy.applyVoidOneRefs(msg, null, ReadingHelper::class.java, "5")) {

            log(Log.INFO, TAG, msg)
        }
    }

    @JvmStatic
    fun logD(msg: String?) {
        if (!PatchProxy.applyVoidOneRefs(msg, null, ReadingHelper::class.java, "4")) {

            log(Log.DEBUG, TAG, msg)
        }
    }

    @JvmStatic
    fun logE(msg: String?, tr: Throwable? = null) {
        if (!PatchProxy.applyVoidTwoRefs(msg, tr, null, ReadingHelper::class.java, "7")) {

            log(Log.ERROR, TAG, msg, tr)
        }
    }

    @JvmStatic
    fun log(priority: Int = Log.DEBUG, tag: String? = null, msg: String?, tr: Throwable? = null) {
        // Unlike the other methods, this one checks PatchProxy.isSupport before asking it to
        // handle the call.
        if (PatchProxy.isSupport(ReadingHelper::class.java) && PatchProxy.applyVoidFourRefs(priority, tag, msg, tr, null, ReadingHelper::class.java, "2")) {
            return;
        }
        timerBridge.log(priority, tag, msg, tr)
    }

    @JvmStatic
    fun logE(msg: String?) {
        if (!PatchProxy.applyVoidOneRefs(msg, null, ReadingHelper::class.java, "6")) {

            log(Log.ERROR, TAG, msg)
        }
    }
}
