/*
 * Reports each preload start as a stat event with its platform, source and timing.
 */
package com.kwai.kxb.preload.internal

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.preload.PreloadSource
import com.kwai.kxb.stat.StatLogger

object PreloadSourceReport {

    private const val PRELOAD_KEY = "kxb_v2_preload_start"

    fun log(
        playFormId: PlatformType?, preloadSource: PreloadSource, startTime: Long, endTime: Long,
    ) {
        // A run counts as first until KxbPreloadManager's start flag is set; this method only
        // reads that flag.
        val firstPreload = !KxbPreloadManager.firstPreloadStartFlag.get()
        // The first run reports -1 as its cost; otherwise it is endTime minus startTime, so 1000
        // to 1250 gives 250.
        val preloadCost = if (firstPreload) -1L else endTime - startTime
        val durationSinceInit = if (firstPreload) {
            System.currentTimeMillis() - KxbManager.kxbInitTime
        } else {
            null
        }

        StatLogger.logEvent(
            PRELOAD_KEY,
            PreloadLogParams(playFormId?.logName, preloadSource.logValue, preloadCost, firstPreload, durationSinceInit)
        )
    }

    /**
     * Serialized event payload; durationSinceInit is null except on the first preload.
     */
    class PreloadLogParams(
        @SerializedName("bizType")
        val platformType: String?,
        @SerializedName("preloadType")
        val preloadSource: String,
        @SerializedName("duration")
        val duration: Long,
        @SerializedName("firstPreload")
        val firstPreload: Boolean,
        @SerializedName("durationSinceInit")
        val durationSinceInit: Long?
    )
}
