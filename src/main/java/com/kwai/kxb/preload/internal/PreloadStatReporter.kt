/*
 * Sends a start event to the stat logger for each preload run, recording whether it is the first
 * preload and the time since the previous start or since app creation.
 */
package com.kwai.kxb.preload.internal

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.Preloader
import com.kwai.kxb.preload.PreloadSource
import com.kwai.kxb.stat.StatLogger

internal object PreloadStatReporter {
  fun reportStart(platformType: PlatformType?, preloadSource: PreloadSource, lastPreloadTime: Long, currentPreloadTime: Long) {
    val firstTime = !Preloader.isPreloading()
    // -1 on the first preload; otherwise the gap between starts, e.g. 4000 - 1000 = 3000 ms.
    val duration = if (firstTime) -1L else (currentPreloadTime - lastPreloadTime)
    StatLogger.logEvent(
        "kxb_v2_preload_start",
        PreloadStartEvent(
            platformType?.logName,
            preloadSource.logValue,
            duration,
            firstTime,
            duration(firstTime, KxbManager.getAppCreateTime2())
        )
    )
  }

  /**
   * Elapsed time since app creation, sent only for the first preload; later events send null.
   */
  private fun duration(is1stBundle: Boolean, appCreate: Long): Long? {
    return if (is1stBundle) {
      System.currentTimeMillis() - appCreate
    } else {
      null
    }
  }

  /**
   * Gson writes each field under its SerializedName key.
   */
  class PreloadStartEvent(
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
