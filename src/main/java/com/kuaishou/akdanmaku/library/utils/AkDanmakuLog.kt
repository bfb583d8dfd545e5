/*
 * Routes the library's error, debug and warning logs to an installed IAkDanmakuLog sink, or to
 * android.util.Log when none is set. Each method first gives PatchProxy the call and returns at
 * once if it reports true. Otherwise it reads danmakuLogImpl a single time and sends the message
 * there.
 */
package com.kuaishou.akdanmaku.library.utils

import android.util.Log
import com.kuaishou.akdanmaku.library.utils.log.IAkDanmakuLog
import com.kwai.robust.PatchProxy

object AkDanmakuLog : IAkDanmakuLog {

    /**
     * While this is null, every message goes to android.util.Log under the same tag.
     */
    var danmakuLogImpl: IAkDanmakuLog? = null

    override fun e(tag: String, msg: String) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, AkDanmakuLog::class.java, "1")) {
            return
        }
        // The local copy allows the smart cast. It also keeps the null check and the call on the
        // same instance if another thread replaces the field between them.
        val danmakuLogImpl = danmakuLogImpl
        if (danmakuLogImpl != null) {
            danmakuLogImpl.e(tag, msg)
        } else {
            Log.e(tag, msg)
        }
    }

    override fun d(tag: String, msg: String) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, AkDanmakuLog::class.java, "2")) {
            return
        }
        val danmakuLogImpl = danmakuLogImpl
        if (danmakuLogImpl != null) {
            danmakuLogImpl.d(tag, msg)
        } else {
            Log.d(tag, msg)
        }
    }

    override fun w(tag: String, msg: String) {
        if (PatchProxy.applyVoidTwoRefs(tag, msg, this, AkDanmakuLog::class.java, "3")) {
            return
        }
        val danmakuLogImpl = danmakuLogImpl
        if (danmakuLogImpl != null) {
            danmakuLogImpl.w(tag, msg)
        } else {
            Log.w(tag, msg)
        }
    }

}
