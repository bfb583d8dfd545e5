package com.kuaishou.krn.bundle.preload

import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.lifecycle.AppLifecycleManager
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.kxb.entity.KxbBundleInfo

/**
 * Preloads the host's business bundles (KrnInitParams.getPreloadBundleList, those that are not
 * code-cache jobs) while the user is away: when the app goes to the background (registered by
 * KrnManager at start), and for one bundle when its new version is installed
 * (KdsBundleInfoUpdateListener).
 */
class KrnPreloadAppLifecycleManager : AppLifecycleManager.LifecycleListener {

  override fun onBackground() {
    val bundles = KrnReactRootPreloadManager.filterCodeCacheTypeBundles()
    if (bundles.isNullOrEmpty()) {
      return
    }
    KrnManager.get().preloadBusinessBundles(KrnReactRootPreloadManager.SceneType.ENTER_BACKGROUND.name, bundles)
  }

  companion object {
    /** Preloads the host's preload bundles that the updated bundle is. */
    @JvmStatic
    fun tryPreloadBusinessBundles(sceneType: String, bundleInfo: KxbBundleInfo) {
      val bundles = KrnReactRootPreloadManager.filterCodeCacheTypeBundles()
        ?.filter { it.bundleId == bundleInfo.bundle.bundleId }
      if (bundles.isNullOrEmpty()) {
        return
      }
      KrnLog.i("tryPreloadBusinessBundles: $sceneType ${bundleInfo.bundle.bundleId}")
      KrnManager.get().preloadBusinessBundles(sceneType, bundles)
    }
  }
}
