package com.kuaishou.krn.instance

import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.UiThreadUtil
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.bundle.v2.KrnKop
import com.kuaishou.krn.bundle.v2.toBundleMeta
import com.kuaishou.krn.exception.KrnExceptionHandler
import com.kuaishou.krn.experiment.enableForcelazyViewManager
import com.kuaishou.krn.model.BundleMeta
import com.kuaishou.krn.model.LoadingStateTrack
import com.kwai.kop.Kop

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

/**
 * A new instance (engine) of [jsFramework] for [instanceId], whose React instance runs the
 * framework's base bundle: the installed one where the bundle store has it, else the preset that
 * ships in the app's assets. Its React context is not started here.
 */
fun createDefaultReactInstance(
  jsFramework: JsFramework,
  instanceId: String,
  bundleId: String,
  track: LoadingStateTrack? = null,
  isColdLaunch: Boolean = false,
  executorConfig: JsExecutorConfig,
  groupId: Int = 0
): KrnReactInstance {
  val instance = KrnReactInstance(jsFramework, instanceId)
  instance.track = track
  val application = KrnInternalManager.getContext()
  val coreBundle = Kop.getCacheBundle(KrnKop.jsFrameworkToBizType(jsFramework), jsFramework.bundleId)
  instance.coreBundleInfo = coreBundle
  val bundleLoader = if (coreBundle != null) {
    JSBundleLoader.createFileLoader(coreBundle.toBundleMeta().bundleFile.absolutePath)
  } else {
    JSBundleLoader.createAssetLoader(application, "assets://${jsFramework.bundleId}/${BundleMeta.BUNDLE_FILE_NAME}", false)
  }
  instance.reactInstanceManager = KrnReactInstanceBuilder.createReactInstanceManager(
    application, bundleLoader, KrnInternalManager.isDebugBundle(bundleId, null),
    track?.loadType === LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE || enableForcelazyViewManager,
    groupId, executorConfig, KrnExceptionHandler(instance), isColdLaunch, track
  )
  return instance
}

/** The instance's React context came up: it can take a page's bundle now. */
fun KrnReactInstance.onReactContextInited() {
  state = KrnReactInstanceState.READY
}
