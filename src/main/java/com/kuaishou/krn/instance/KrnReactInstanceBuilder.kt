/*
 * Builds a ReactInstanceManager: React Native's builder gets the application, debug flag, KRN
 * executor factory, bundle loader and UI provider, then the packages from the init params followed
 * by the main package. createReactInstanceManager is synchronized on the object, so concurrent
 * builds run one after another, each bracketed by start and end markers. buildWithForkSettings
 * then applies group id, lazy view managers and the metadata disk cache. shouldUseSnapshot maps
 * the integer snapshotScene to a yes or no for a launch.
 */
package com.kuaishou.krn.instance

import android.app.Application
import com.facebook.react.ReactInstanceManager
import com.facebook.react.buildWithForkSettings
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.diskcache.MetaDiskCache
import com.facebook.react.uimanager.UIImplementationProvider as h_2
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.exception.KrnExceptionHandler
import com.kuaishou.krn.experiment.snapshotScene
import com.kuaishou.krn.jsexecutor.KrnExecutorFactory
import com.kuaishou.krn.log.KrnEngineLaunchReporter
import com.kuaishou.krn.model.LoadingStateTrack
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.facebook.react.ReactPackage as a0_2
import com.facebook.react.shell.MainPackageConfig
import com.facebook.react.shell.MainReactPackage as e0_2

object KrnReactInstanceBuilder {

  /**
   * snapshotScene is compared with these ordinals, so the order of the constants defines the
   * integer each scene stands for; reordering them changes behaviour.
   */
  enum class SnapshotScene {
    DISABLE,
    APP_COLD_LAUNCH,
    KRN_COLD_LAUNCH,
    ALL;
  }


  /**
   * Built once on first access, so it reads the image pipeline config from KrnManager at that time
   * and never sees later changes.
   */
  private val mainPackageConfig by lazy {
    MainPackageConfig.Builder()
      .setFrescoConfig(KrnManager.get().krnConfig.imagePipelineConfig)
      .build()
  }

  @JvmStatic
  @Synchronized
  fun createReactInstanceManager(
    application: Application,
    jsBundleLoader: JSBundleLoader,
    isDebugMode: Boolean,
    enableLazyViewManagers: Boolean,
    groupId: Int,
    executorConfig: JsExecutorConfig,
    krnExceptionHandler: KrnExceptionHandler,
    isColdLaunch: Boolean,
    track: LoadingStateTrack?,
    metaDiskCache: MetaDiskCache? = null
  ): ReactInstanceManager {

    if (PatchProxy.isSupport(KrnReactInstanceBuilder::class.java)) {
      val patchProxy = PatchProxy.apply(
        arrayOf<Any?>(
          application, jsBundleLoader, isDebugMode,
          enableLazyViewManagers, groupId, executorConfig,
          krnExceptionHandler, isColdLaunch, track, metaDiskCache
        ),
        null,
        KrnReactInstanceBuilder::class.java,
        "2"
      )
      if (patchProxy != PatchProxyResult::class.java) {
        return patchProxy as ReactInstanceManager
      }
    }

    // If building throws, the matching END marker is never logged.
    ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)

    // React Native's builder takes React Native's settings; the fork's own (group id, code cache)
    // are kept for the built manager by buildWithForkSettings. React Native asks no dynamic module
    // registration, load track or snapshot of its builder.
    val builder = ReactInstanceManager.builder()
      .setApplication(application)
      .setUseDeveloperSupport(isDebugMode)
      .setJSMainModulePath("index")
      .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
      .setJavaScriptExecutorFactory(KrnExecutorFactory(executorConfig, track))
      .setJSBundleLoader(jsBundleLoader)
      .setUIImplementationProvider(h_2())

    builder.addPackages(packages)
    builder.addPackage(e0_2(mainPackageConfig))

    // In debug mode krnExceptionHandler is not installed, so JS exceptions take React Native's
    // default path.
    if (!isDebugMode) {
      builder.setJSExceptionHandler(krnExceptionHandler)
    }

    val createReactInstanceManager = builder.buildWithForkSettings(groupId, enableLazyViewManagers, metaDiskCache)
    ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)
    return createReactInstanceManager
  }

  /**
   * Builds a new list on every access; null or empty reactPackages give an empty list, and these
   * packages are added ahead of the main package.
   */
  private val packages: List<a0_2>
    get() {
      val patchProxy = PatchProxy.apply(this, KrnReactInstanceBuilder::class.java, "5")
      if (patchProxy != PatchProxyResult::class.java) {
        return patchProxy as List<a0_2>
      }
      val packages = mutableListOf<a0_2>()
      val krnInitParams = KrnManager.get().krnInitParams

      val reactPackages = krnInitParams.reactPackages
      if (reactPackages != null && reactPackages.size > 0) {
        packages.addAll(reactPackages)
      }
      return packages
    }

  private fun shouldUseSnapshot(isColdLaunch: Boolean, track: LoadingStateTrack?): Boolean {
    val patchProxy = PatchProxy.applyBooleanObject(KrnReactInstanceBuilder::class.java, "4", this, isColdLaunch, track)
    if (patchProxy != PatchProxyResult::class.java) {
      return patchProxy as Boolean
    }

    // Example: snapshotScene 1 equals APP_COLD_LAUNCH.ordinal and needs a track of type
    // NORMAL_BUSINESS_BUNDLE on the first KRN view launch; 2 follows isColdLaunch, 3 is always
    // true, and 0 or any unknown value gives false.
    return when (snapshotScene) {
      SnapshotScene.ALL.ordinal -> true
      SnapshotScene.KRN_COLD_LAUNCH.ordinal -> isColdLaunch
      SnapshotScene.APP_COLD_LAUNCH.ordinal
      -> track != null && KrnEngineLaunchReporter.isFirstKrnViewLaunch() && track.loadType === LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE
      else -> false
    }
  }

}
