/*
 * Exposes a process-wide entry point for loading, caching, querying and deleting assets by
 * business type, with most work handed to native functions. `init` stores the config, sets the
 * storage context, loads the "pecan" library and starts the engine with bridge services wrapped
 * around the config's services. Every public method except `getLoadRecords` calls `ensureInit`
 * first, so the first call to any of them can start the engine lazily from the config provider.
 * Asynchronous operations return RxJava `Single`s that start their native work only when
 * subscribed.
 */
package com.kwai.kop.pecan

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.WorkerThread

import com.kwai.kop.pecan.bizconfig.KskBizConfig
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kop.pecan.service.bridge.KskAppService
import com.kwai.kop.pecan.service.bridge.KskAssetDatabaseService
import com.kwai.kop.pecan.service.bridge.KskAssetSubService
import com.kwai.kop.pecan.service.bridge.KskDownloadService
import com.kwai.kop.pecan.service.bridge.KskEmbedService
import com.kwai.kop.pecan.service.bridge.KskFileService
import com.kwai.kop.pecan.service.bridge.KskLoadCallback
import com.kwai.kop.pecan.service.bridge.KskLoadSubCallback
import com.kwai.kop.pecan.service.bridge.KskLogService
import com.kwai.kop.pecan.service.bridge.KskMessageQueue
import com.kwai.kop.pecan.service.bridge.KskPreferenceService
import com.kwai.kop.pecan.service.bridge.KskPreloadService
import com.kwai.kop.pecan.service.bridge.KskRequestService
import com.kwai.kop.pecan.service.bridge.KskStatService
import com.kwai.kop.pecan.service.bridge.KskSwitchService
import com.kwai.kop.pecan.load.createLoadCallback
import com.kwai.kop.pecan.utils.subscribeOnWorkThread
import com.kwai.kxb.storage.BundleStorageProvider
import com.kwai.kxb.storage.IContextProvider
import com.velbeno.utility.SafelyLibraryLoader
import com.velbeno.utility.impl.ImplManager

import io.reactivex.Single

import com.facebook.soloader.nativeloader.NativeLoader

/**
 * Holds all engine state in one singleton, so the config and the init flag are shared by every
 * caller in the process.
 */
object KskManager {
  // volatile 可见性
  @SuppressLint("StaticFieldLeak")
  @Volatile
  private var mKskConfig: KskConfig? = null
  /**
   * Becomes true only after every step of `init` has finished, so a throw partway through leaves
   * it false and a later call tries the whole sequence again.
   */
  private var mHasInitialized = false

  // Falls back to the provider's config when init() has not run yet
  val kskConfig: KskConfig by lazy {
    // Checks twice under the class lock, so `mKskConfig` is filled from the provider at most once;
    // because this is `lazy`, whatever config it holds on first read stays fixed for later reads.
    if (mKskConfig == null) {
      synchronized(KskManager::class.java) {
        if (mKskConfig == null) {
          mKskConfig = ImplManager.create<KskConfigProvider>().kskConfig
        }
      }
    }
    mKskConfig!!
  }

  /**
   * Returns at once after a successful `init`; otherwise it builds a config from the provider, and
   * `init`'s lock makes concurrent callers wait, with the later ones returning early.
   */
  internal fun ensureInit() {
    if (mHasInitialized) {
      return
    }
    init(
        ImplManager.create<KskConfigProvider>().kskConfig
    )
  }

  /**
   * Skips setup when the loader is already initialized, so repeated `init` attempts do not set it
   * up twice.
   */
  private fun initNativeLoader() {
    if (NativeLoader.isInitialized()) {
      return
    }

    try {
      NativeLoader.init(KskNativeLoader())
    } catch (e: IllegalStateException) {
      // An init failure is logged and swallowed, so init() still goes on to nativeInitialize.
      e.printStackTrace()
    }
  }

  // The native engine (libpecan) is not in the tree: its entry points on the start and preload
  // paths go to the stand-in PecanEngine (stubs/).
  private fun nativeInitialize(
      appService: KskAppService,
      messageQueue: KskMessageQueue,
      fileService: KskFileService,
      statService: KskStatService,
      logService: KskLogService,
      switchService: KskSwitchService,
      preferenceService: KskPreferenceService,
      requestService: KskRequestService,
      downloadService: KskDownloadService,
      embedService: KskEmbedService,
      preloadService: KskPreloadService,
      assetSubService: KskAssetSubService,
      assetDbService: KskAssetDatabaseService,
      bizConfigs: List<KskBizConfig>,
  ) = PecanEngine.initialize(bizConfigs)

   /**
    * Runs under the object's monitor and returns early once initialized, so two threads calling
    * `ensureInit` together start the engine only once.
    */
   @Synchronized
   fun init(config: KskConfig) {
    if (mHasInitialized) {
      return
    }
    // Stored before any other step so that a `kskConfig` read made during or after init sees this
    // config instead of a provider-built one.
    mKskConfig = config

    // Hands storage a provider that returns the context of the config passed to this call.
    BundleStorageProvider.init(object : IContextProvider {
      override fun get(): Context = config.context
    })
    // The library has to be loaded before any `external` function in this object is called.
    SafelyLibraryLoader.loadLibrary("pecan")
    initNativeLoader()
    // Each service from the config is wrapped in its bridge type, while the message queue, file,
    // sub-asset and database bridges are created with no config input.
    nativeInitialize(
        KskAppService(config.appService),
        KskMessageQueue(),
        KskFileService(),
        KskStatService(config.statisticsService),
        KskLogService(config.logService),
        KskSwitchService(config.switchService),
        KskPreferenceService(config.preferenceService),
        KskRequestService(config.requestService),
        KskDownloadService(config.downloadService),
        KskEmbedService(config.embedService),
        KskPreloadService(config.preloadService),
        KskAssetSubService(),
        KskAssetDatabaseService(),
        config.bizConfigs
    )
    // Set last, so callers see the engine as ready only after `nativeInitialize` has returned.
    mHasInitialized = true
  }

  /**
   * `minVersion` defaults to -1 and is used by every mode except `LOCAL_ONLY`;
   * `minVersionFallbackType` is used only by `LOCAL_FIRST`.
   */
  fun loadAsset(
      bizType: String,
      assetId: String,
      minVersion: Int = -1,
      loadMode: KskLoadMode,
      minVersionFallbackType: Int = 0,
      loadTrackListener: KskLoadTrackListener? = null
  ): Single<KskAsset> {
    // Init runs at call time, before the `Single` exists, so it happens even if the result is
    // never subscribed.
    ensureInit()
    // Nothing loads until subscription, and each subscriber starts its own native load, with a
    // callback built from that subscriber's emitter.
    return Single.create { emitter ->
      val callback = createLoadCallback(loadTrackListener, emitter)
      // Has a branch for each `KskLoadMode` value, so adding a mode makes this `when` fail to
      // compile until it has a branch.
      when (loadMode) {
        KskLoadMode.LOCAL_ONLY -> nativeLoadLocalAsset(bizType, assetId, callback)
        KskLoadMode.LOCAL_FIRST -> nativeLoadLocalAssetFirst(
            bizType,
            assetId,
            minVersion,
            minVersionFallbackType,
            callback
        )
        KskLoadMode.AIR_ONLY -> nativeLoadAirAsset(bizType, assetId, minVersion, callback)
        KskLoadMode.AIR_FIRST -> nativeLoadAirAssetFirst(bizType, assetId, minVersion, callback)
      }
    }
  }

  internal external fun nativeLoadLocalAsset(
      bizType: String,
      assetId: String,
      callback: KskLoadCallback
  )

  internal external fun nativeLoadAirAsset(
      bizType: String,
      assetId: String,
      minVersion: Int,
      callback: KskLoadCallback
  )

  internal external fun nativeLoadLocalAssetFirst(
      bizType: String,
      assetId: String,
      minVersion: Int,
      minVersionFallbackType: Int,
      callback: KskLoadCallback
  )

  internal external fun nativeLoadAirAssetFirst(
      bizType: String,
      assetId: String,
      minVersion: Int,
      callback: KskLoadCallback
  )

  internal external fun nativeRequireAsset(asset: KskAsset, callback: KskLoadCallback)

  /**
   * Returns whatever the engine's preload returns and is called from `preload` on the I/O
   * scheduler.
   */
  internal fun nativePreload(bizType: String, isSync: Boolean, preloadType: Int) =
    PecanEngine.preload(bizType, isSync, preloadType)

  fun loadSubAsset(
      bizType: String,
      assetId: String,
      versionCode: Int,
      subName: String
  ): Single<KskSubAsset> {
    ensureInit()
    // Creates a fresh `LoadSubAssetOnSubscribe` for each call, so the four arguments are fixed
    // when `loadSubAsset` is called and the load runs on subscription.
    return Single.create(LoadSubAssetOnSubscribe(bizType, assetId, versionCode, subName))
  }

  internal external fun nativeLoadSubAsset(
      bizType: String,
      assetId: String,
      versionCode: Int,
      subName: String,
      callback: KskLoadSubCallback
  )

  fun getCacheAsset(bizType: String, assetId: String): KskAsset? {
    ensureInit()
    return nativeGetCacheAsset(bizType, assetId)
  }

  private fun nativeGetCacheAsset(bizType: String, assetId: String): KskAsset? =
    PecanEngine.getCacheAsset(bizType, assetId)

  fun getAllCacheAssets(bizType: String): List<KskAsset> {
    ensureInit()
    return nativeGetAllCacheAssets(bizType)
  }

  private external fun nativeGetAllCacheAssets(bizType: String): List<KskAsset>

  fun isCacheEmpty(bizType: String): Boolean {
    ensureInit()
    return nativeIsCacheEmpty(bizType)
  }

  private external fun nativeIsCacheEmpty(bizType: String): Boolean

  fun getAllDbAssets(bizType: String): List<KskAsset> {
    ensureInit()
    return nativeGetAllDbAssets(bizType)
  }

  private external fun nativeGetAllDbAssets(bizType: String): List<KskAsset>

  fun getDbAsset(bizType: String, assetId: String): KskAsset? {
    ensureInit()
    // Any `Throwable` from the native lookup, errors included, is logged at level 2 and turned
    // into null, so callers cannot tell a missing record from a failed lookup.
    return try {
      nativeGetDbAsset(bizType, assetId)
    } catch (e: Throwable) {
      kskLog.log(2, "$bizType, $assetId, getDbAsset failed, $e")
      null
    }
  }

  private external fun nativeGetDbAsset(bizType: String, assetId: String): KskAsset?

  internal external fun nativeGetAllEmbedAssets(bizType: String): List<KskAsset>

  fun queryEmbedAssets(bizType: String): Single<List<KskAsset>> {
    ensureInit()
    // The native query is deferred until subscription, and the helper sets the scheduler it is
    // subscribed on.
    return Single.fromCallable {
      nativeGetAllEmbedAssets(bizType)
    }.subscribeOnWorkThread()
  }

  fun hasNewAsset(
      bizType: String,
      assetId: String
  ): Boolean {
    ensureInit()
    return nativeHasNewAsset(bizType, assetId)
  }

  private external fun nativeHasNewAsset(bizType: String, assetId: String): Boolean

  fun getResponseCachedAsset(
      bizType: String,
      assetId: String
  ): KskAsset? {
    ensureInit()
    return nativeGetResponseCachedAsset(bizType, assetId)
  }

  private external fun nativeGetResponseCachedAsset(bizType: String, assetId: String): KskAsset?

  fun downloadAsset(asset: KskAsset): Single<KskAsset> {
    // Only `nativeRequireAsset` is used here and no track listener is passed, so the callback
    // reports only through the emitter.
    ensureInit()
    return Single.create { emitter ->
      nativeRequireAsset(
          asset,
          createLoadCallback(null, emitter)
      )
    }
  }

  fun deleteAssetsById(bizType: String, assetIds: List<String>): Single<Boolean> {
    ensureInit()
    return Single.fromCallable {
      // Emits true whenever the native delete returns without throwing; a throw becomes the
      // `Single`'s error, so the value is never false.
      nativeDeleteById(bizType, assetIds)
      return@fromCallable true
    }.subscribeOnWorkThread()
  }

  internal external fun nativeDeleteById(bizType: String, assetIds: List<String>)

  fun deleteAssets(bizType: String, assets: List<KskAsset>): Single<Boolean> {
    ensureInit()
    return Single.fromCallable {
      nativeDeleteByAsset(bizType, assets)
      return@fromCallable true
    }.subscribeOnWorkThread()
  }

  internal external fun nativeDeleteByAsset(bizType: String, asset: List<KskAsset>)

  fun deleteAllAssets(bizType: String): Single<Boolean> {
    ensureInit()
    return Single.fromCallable {
      nativeDeleteAll(bizType)
      return@fromCallable true
    }.subscribeOnWorkThread()
  }

  internal external fun nativeDeleteAll(bizType: String)

  /**
   * Runs synchronously on the calling thread and returns false when the install directory passes
   * the integrity check; otherwise it deletes only that asset and returns true.
   */
  @WorkerThread
  fun checkInvalidAssetAndDelete(bizType: String, asset: KskAsset): Boolean {
    ensureInit()
    if (nativeCheckAssetIntegrity(asset.installDir)) {
      return false
    }
    nativeDeleteByAsset(bizType, listOf(asset))
    return true
  }

  private external fun nativeCheckAssetIntegrity(assetDir: String): Boolean

  fun checkAssetIntegrity(assetDir: String): Boolean {
    ensureInit()
    return nativeCheckAssetIntegrity(assetDir)
  }

  fun isAppVersionChangedSinceInstall(
      bizType: String,
      assetId: String
  ): Boolean {
    ensureInit()
    return true
  }

  fun preload(bizType: String, isSync: Boolean, preloadType: Int) {
    ensureInit()
    // Only schedules the work and returns at once, even when `isSync` is true; `isSync` is only
    // passed on to the engine. Since `ensureInit` has run, `kskConfig` resolves to the init config
    // unless it was read earlier.
    kskConfig.normalIoScheduler.scheduleDirect {
      nativePreload(bizType, isSync, preloadType)
    }
  }

  fun handlePushReceived(jsonString: String) {
    ensureInit()
    nativeHandlePushReceived(jsonString)
  }

  private external fun nativeHandlePushReceived(jsonString: String)

  fun isInLowDiskMode(): Boolean {
    ensureInit()
    return nativeIsInLowDiskMode()
  }

  private external fun nativeIsInLowDiskMode(): Boolean

  private external fun nativeGetCleanableDiskCacheSize(isDiskUnSufficient: Boolean): Long
  private external fun nativeGetDiskCacheSize(): Long

  fun getCleanableDiskCacheSize(isDiskUnSufficient: Boolean): Long {
    ensureInit()
    return nativeGetCleanableDiskCacheSize(isDiskUnSufficient)
  }

  fun getDiskCacheSize(): Long {
    ensureInit()
    return nativeGetDiskCacheSize()
  }

  private external fun nativeCleanDiskCache(isDiskUnSufficient: Boolean, clearType: Int): Boolean

  /**
   * `clearType` and the disk-shortage flag are passed straight to native code, and its Boolean
   * result is returned unchanged.
   */
  fun cleanDiskCache(isDiskUnSufficient: Boolean, clearType: Int): Boolean {
    ensureInit()
    return nativeCleanDiskCache(isDiskUnSufficient, clearType)
  }

  private external fun nativeCleanDownloadTempDir()

  fun cleanDownloadTempDir() {
    ensureInit()
    nativeCleanDownloadTempDir()
  }

  private external fun nativeGetLoadRecords(bizType: String): List<String>

  fun getLoadRecords(bizType: String): List<String> {
    // Unlike the other methods, this one never triggers init: before init it returns an empty list
    // instead of calling native code.
    if (!mHasInitialized) {
      return emptyList()
    }
    return nativeGetLoadRecords(bizType)
  }
}
