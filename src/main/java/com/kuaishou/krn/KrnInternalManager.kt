package com.kuaishou.krn

import android.app.Application
import android.os.Bundle
import com.kuaishou.krn.configs.KrnConfig
import com.kuaishou.krn.instance.manager.KrnReactInstanceManager
import com.kuaishou.krn.storage.KrnDebugStorage

/**
 * KRN's own access point to what the host handed in at start: the KrnConfig that
 * KrnManager.initialize receives, and the application it names. Callers read the config both as
 * getKrnConfig() and as the property krnConfig; and the instance manager that keeps the React
 * instances (engines), made on first use with the config's instance limits.
 */
object KrnInternalManager {

  private lateinit var config: KrnConfig

  /** Called by KrnManager.initialize with the host's config. */
  @JvmStatic
  fun init(krnConfig: KrnConfig) {
    config = krnConfig
  }

  @JvmStatic
  fun getKrnConfig(): KrnConfig = config

  val krnConfig: KrnConfig
    @JvmName("krnConfig") get() = config

  @JvmStatic
  fun getContext(): Application = config.context

  @JvmStatic
  val krnReactInstanceManager: KrnReactInstanceManager by lazy {
    KrnReactInstanceManager(getContext(), config.reactInstanceConfig)
  }

  /**
   * Whether a page's bundle comes from a developer's server rather than the bundle store: never in
   * a release build; else when the page was opened for debugging ("isDebug"), or the debug
   * settings name the bundle (the debug bundle, or one of the multi-bundle debug list).
   */
  @JvmStatic
  fun isDebugBundle(bundleId: String?, launchOptions: Bundle?): Boolean {
    if (KrnManager.get().isReleaseMode) {
      return false
    }
    if (launchOptions?.getBoolean("isDebug", false) == true) {
      return true
    }
    val debugPreference = KrnDebugStorage.get()
    if (debugPreference.isMultiBundlesDevDebugEnabled &&
      debugPreference.multiBundlesDevDebugBundles.any { it.bundleId == bundleId }) {
      return true
    }
    return !bundleId.isNullOrEmpty() && bundleId == debugPreference.getDebugBundleId()
  }
}
