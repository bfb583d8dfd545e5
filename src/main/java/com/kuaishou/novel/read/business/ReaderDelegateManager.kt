/*
 * Holds reader-wide singleton state: the ReaderBridge in use and a heartbeat activity taken from
 * hot-config JSON. Only updateHotConfigs writes that activity, and enableReportHeartBeat
 * recomputes from it on every read, so reporting stays off until an update stores a valid entry.
 */
package com.kuaishou.novel.read.business

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.kuaishou.athena.reader_core.model.NovelActivityInfo
import com.kuaishou.athena.reader_core.model.NovelHotConfigs
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.business.delegate.ReaderBridge
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReaderDelegateManager {
    const val TAG = "ReaderDelegateManager"

    /**
     * Starts as ReaderBridge.EMPTY; the setter skips storing when PatchProxy handles the call.
     */
    var readerBridge: ReaderBridge = ReaderBridge.EMPTY
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, ReaderDelegateManager::class.java, "2")) {
                return
            }
            field = value
        }

    var readerHeartBeatConfig: NovelActivityInfo? = null
        private set

    val enableReportHeartBeat: Boolean
        get() {
            val patchResult = PatchProxy.apply(this, ReaderDelegateManager::class.java, "1")
            if (patchResult != PatchProxyResult::class.java) {
                return patchResult as Boolean
            }
            // A missing config or period becomes -1 and a missing endTime becomes 0, so both fail;
            // a positive period, an unexpired endTime and a non-empty taskToken are all required.
            val reportPeriodTime = readerHeartBeatConfig?.reportPeriodTime ?: -1L
            return reportPeriodTime > 0
                    && System.currentTimeMillis() <= (readerHeartBeatConfig?.endTime ?: 0L)
                    && readerHeartBeatConfig?.taskToken.isNullOrEmpty().not()
        }

    fun updateHotConfigs(json: JsonObject?) {
        if (PatchProxy.applyVoidOneRefs(json, this, ReaderDelegateManager::class.java, "3")) {
            return;
        }
        if (json == null) {
            LogUtils.e(TAG, "updateHotConfigs json is null")
            return
        }
        // Without activityList the previous config is kept, whereas a parsed empty list clears it.
        if (!json.has("activityList")) {
            return
        }
        // Parse failures are only logged and leave the previous config.
        runCatching {
            val hotConfigs = Gson().fromJson(json, NovelHotConfigs::class.java)
            if (hotConfigs == null) {
                LogUtils.e(TAG, "updateHotConfigs is null")
                readerHeartBeatConfig = null
                return
            }
            if (hotConfigs.activityList.isNullOrEmpty()) {
                LogUtils.e(TAG, "updateHotConfigs is null")
                readerHeartBeatConfig = null
                return
            }
            // First entry with activityId 1, or null when none matches.
            readerHeartBeatConfig =
                hotConfigs.activityList?.filter { it.activityId == 1L }?.getOrElse(0) { null }
        }.onFailure {
            LogUtils.e(TAG, "updateHotConfigs parse error", it)
        }
    }
}
