package com.kwai.kds.player

/**
 * Makes the stat events of the player views of one React instance, with the bundle and session of
 * its KwaiPlayerModule as they stand when the event is made.
 */
class KwaiPlayerStatEventFactory(private val bundleInfo: KwaiPlayerModule.BundleInfo?) {
  fun videoStat(videoStatJson: String?, firstRenderCost: Long): KwaiPlayerStatEvent {
    return KwaiPlayerStatEvent(bundleInfo?.bundleId, bundleInfo?.sessionUUID, videoStatJson, firstRenderCost)
  }
}
