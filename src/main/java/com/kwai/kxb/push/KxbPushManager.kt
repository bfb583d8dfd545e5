package com.kwai.kxb.push

import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.preload.PreloadSource

/** Turns a bundle push into an update of the platform it names, past the preload's freeze time. */
object KxbPushManager {
  fun handlePushReceived(pushInfo: PushBundleInfo) {
    KxbPreloadManager.scheduleUpdateSkipFreeze(pushInfo.platformType, PreloadSource.PUSH, pushInfo.delayMillis)
  }
}
