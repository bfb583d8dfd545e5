/*
 * Serializable time window with a start and an adjustable end, used for updating danmaku layout.
 * Instances come only from create, which requires both bounds to be non-negative. After that, end
 * can move the end time.
 */
package com.kuaishou.akdanmaku.library.utils

import android.util.Log
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

/**
 * The constructor is private, so the bound checks in create cannot be skipped.
 */
class DanmakuLayoutBarrier private constructor(internal val startTime: Long, private var _endTime: Long) :
    Serializable {

    internal val endTime: Long
        get() = _endTime

    fun end(endTime: Long) {
        if (PatchProxy.applyVoidLong(DanmakuLayoutBarrier::class.java, "1", this, endTime)) {
            return
        }
        // A negative value is ignored without an error, so the previous end stays; that is
        // Long.MAX_VALUE when create used its default.
        if (endTime < 0) return
        Log.d(TAG, "update endTime=${endTime}")
        this._endTime = endTime
    }

    companion object {

        private const val TAG = "DanmakuLayoutBarrier"

        /**
         * 创建一个用于更新弹幕Layout（位置）信息的屏障
         *
         * @param startTime 起始时间
         * @param endTime 结束时间，可通过[end]方法更新
         * @return DanmakuLayoutBarrier
         */
        fun create(startTime: Long = 0, endTime: Long = Long.MAX_VALUE): DanmakuLayoutBarrier {
            val result = PatchProxy.applyLongLong(DanmakuLayoutBarrier.Companion::class.java, "1", this, startTime, endTime)
            if (result != PatchProxyResult::class.java) {
                return result as DanmakuLayoutBarrier
            }
            // Either bound below zero throws IllegalArgumentException. startTime is not compared
            // with endTime, so create(10, 5) succeeds.
            require(startTime >= 0 && endTime >= 0) { "DanmakuDataBarrier's startTime mast >= 0" }
            Log.d(TAG, "startTime=$startTime" + " endTime=${endTime}")
            return DanmakuLayoutBarrier(startTime, endTime)
        }

    }

}
