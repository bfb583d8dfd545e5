package com.kwai.kds.player

import com.google.gson.Gson
import com.kwai.middleware.azeroth.logger.KwaiLoggerHelper

/**
 * Sends the KRN player's stat events to the app's log as custom stat events (their json), through
 * Azeroth's logger.
 */
object KwaiPlayerStatLogger {
  const val KEY_VIDEO_STAT_EVENT = "KRN_VIDEO_STAT_EVENT"
  const val KEY_VP_STAT_EVENT = "KRN_VP_STAT_EVENT"

  private val sLogger = KwaiLoggerHelper("kds_player")
  private val sGson = Gson()

  @JvmStatic
  fun reportVideoStatEvent(data: KwaiPlayerStatEvent.VideoStatEventData) {
    sLogger.addCustomStatEvent(KEY_VIDEO_STAT_EVENT, sGson.toJson(data))
  }

  @JvmStatic
  fun logVpStatEvent(event: KwaiPlayerStatEvent) {
    sLogger.addCustomStatEvent(KEY_VP_STAT_EVENT, sGson.toJson(event))
  }
}
