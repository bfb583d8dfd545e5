package com.kuaishou.krn.instance

import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.UiThreadUtil

/**
 * How the instance manager's cache judges and ends its React instances (engines).
 */

/** An instance that failed can serve no page again. */
fun isInactive(instance: KrnReactInstance): Boolean = instance.state == KrnReactInstanceState.ERROR

/** A dirty instance (a business bundle ran in it) that no page uses now. */
val KrnReactInstance.isUnused: Boolean
  get() = state == KrnReactInstanceState.DIRTY && inUseCount == 0

/** A preloaded instance that no page has used yet. */
fun isPreloadUnused(instance: KrnReactInstance): Boolean = instance.hasPreloaded && instance.useCount == 0

/** Ends an instance: it hears no more markers and its React instance is destroyed on the UI thread. */
fun destroy(instance: KrnReactInstance) {
  ReactMarker.removeDirectionalMarkerListener(instance)
  UiThreadUtil.runOnUiThread { instance.reactInstanceManager.destroy() }
}
