/*
 * Declares a logging interface whose error, warning and debug methods default to doing nothing, so
 * implementers override only the levels they need; each default first hands the call to
 * PatchProxy.
 */
package com.kuaishou.akdanmaku.library.utils.log

import com.kwai.robust.PatchProxy

interface IAkDanmakuLog {
    fun e(tag: String, msg: String) {
        if (PatchProxy.applyVoidThreeRefs(this, tag, msg, null, IAkDanmakuLog::class.java, "1")) {
            return
        }

    }

    fun w(tag: String, msg: String) {
        if (PatchProxy.applyVoidThreeRefs(this, tag, msg, null, IAkDanmakuLog::class.java, "2")) {
            return
        }

    }

    fun d(tag: String, msg: String) {
        if (PatchProxy.applyVoidThreeRefs(this, tag, msg, null, IAkDanmakuLog::class.java, "3")) {
            return
        }

    }
}
