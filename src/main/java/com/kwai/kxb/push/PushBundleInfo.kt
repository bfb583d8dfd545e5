package com.kwai.kxb.push

import com.kwai.kxb.PlatformType

/**
 * A push telling the app that bundles changed on the server: the platform (null: all of them) and
 * how long (ms) the app may wait before it asks, so that all devices don't ask at once.
 */
class PushBundleInfo(
  val platformType: PlatformType? = null,
  val delayMillis: Long = 0L
)
