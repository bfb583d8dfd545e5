package com.kwai.kds.player

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import java.util.UUID

/**
 * The player's native module, which KwaiPlayerPackage registers under the view manager's name
 * "KwaiPlayerViewManager" beside the "KwaiPlayerView" view manager; the players themselves are
 * driven through the view's props. It keeps the React instance's bundle info, which the player
 * views' stat events carry.
 */
class KwaiPlayerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  val bundleInfo = BundleInfo()

  override fun getName(): String = "KwaiPlayerViewManager"

  /** The bundle that the latest player view belongs to, and one session id per React instance. */
  class BundleInfo {
    var bundleId: String? = null
    val sessionUUID: String = UUID.randomUUID().toString()
  }
}
