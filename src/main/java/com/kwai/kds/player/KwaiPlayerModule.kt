package com.kwai.kds.player

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The player's native module, which KwaiPlayerPackage registers under the view manager's name
 * "KwaiPlayerViewManager" beside the "KwaiPlayerView" view manager; the players themselves are
 * driven through the view's props.
 */
class KwaiPlayerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "KwaiPlayerViewManager"
}
