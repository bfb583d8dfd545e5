/*
 * Kop is a single entry point that forwards every bundle operation to one underlying manager,
 * either KxbBundleManager or KskBundleManager. The choice comes from a provider looked up through
 * ImplManager and is made once, on first use. Configuration is held in mKopConfig: init stores it
 * and initializes the chosen manager. Reading kopConfig before init was called fetches a config
 * from a provider and runs init with it. Callers should call init first, because calls after the
 * first are ignored.
 */
package com.kwai.kop

import android.annotation.SuppressLint
import com.kwai.kop.internal.IBundleManager
import com.kwai.kop.internal.ksk.KopKskConfigProvider
import com.kwai.kop.internal.ksk.KskBundleManager
import com.kwai.kop.internal.kxb.KopKxbConfigProvider
import com.kwai.kop.internal.kxb.KxbBundleManager
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopLoadParams
import com.kwai.kop.model.KopLoadTrackListener
import com.kwai.kop.model.KopMockBundle
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubBundle
import com.kwai.kop.pecan.KskConfigProvider
import com.kwai.kxb.KxbConfigProvider
import com.velbeno.utility.impl.ImplManager
import com.velbeno.utility.io.FileUtils
import io.reactivex.Single
import java.io.File

object Kop : IBundleManager {

  // Falls back to the provider's default type when no implementation is registered or creation fails
  private val bundleManagerTypeDelegate = lazy {
    // The provider lookup runs once and its result is kept by lazy, so providers registered after
    // the first read of bundleManagerType have no effect. A lookup that throws, or returns an
    // object of another type and so fails the cast, ends in getOrElse.
    runCatching {
      @Suppress("USELESS_CAST")
      ImplManager.create(-1792303989)
        as KopUnderlyingImplProvider?
          ?: object : KopUnderlyingImplProvider {}
    }.getOrElse {
      object : KopUnderlyingImplProvider {}
    }.bundleManagerType
  }

  /**
   * Reading this forces the lookup above, and it happens at the latest when the first delegating
   * method runs.
   */
  val bundleManagerType: KopBundleManagerType
    get() {
      return bundleManagerTypeDelegate.value
    }

  private val mBundleManagerDelegate = lazy {
    // The when covers both enum values with no else branch, so a new KopBundleManagerType value
    // will not compile until a branch is added here.
    when (bundleManagerType) {
      KopBundleManagerType.KXB -> KxbBundleManager
      KopBundleManagerType.KSK -> KskBundleManager
    }
  }

  /**
   * Every override below goes through this getter, so the first call of any of them fixes which
   * manager serves the whole process.
   */
  private val mBundleManager: IBundleManager
    get() = mBundleManagerDelegate.value

  @SuppressLint("StaticFieldLeak")
  private var mKopConfig: KopConfig? = null

  /**
   * If init has already run, its stored config is returned. Otherwise a KopConfigProvider from
   * ImplManager supplies one, and also { init(it) } stores it and initializes the manager, so the
   * next reads see the same object.
   */
  private val kopConfigDelegate = lazy {
    mKopConfig
      ?: (ImplManager.create(-586174288) as KopConfigProvider)
        .get().also { init(it) }
  }

  val kopConfig: KopConfig
    get() {
      return kopConfigDelegate.value
    }

  override fun init(config: KopConfig) {
    // These registrations run on every call, even after the early return below has made init do
    // nothing else.
    ImplManager.register(KskConfigProvider::class.java) { KopKskConfigProvider }
    ImplManager.register(KxbConfigProvider::class.java) { KopKxbConfigProvider }
    // Only the first config is kept; a later init with a different config does not replace it or
    // re-initialize the manager.
    if (mKopConfig != null) {
      return
    }
    mKopConfig = config
    // This is the point that creates the manager, so the lookup of bundleManagerType happens here
    // if nothing has read it earlier.
    mBundleManager.init(config)
  }

  fun loadBundle(bizType: String, bundleId: String): Single<KopBundle> {
    return loadBundle(bizType, bundleId, null as KopLoadTrackListener?)
  }

  override fun loadSubBundle(
    bizType: String,
    bundleId: String,
    versionCode: Int,
    subName: String
  ): Single<KopSubBundle> {
    return mBundleManager.loadSubBundle(bizType, bundleId, versionCode, subName)
  }

  fun loadBundle(
    bizType: String,
    bundleId: String,
    loadParams: KopLoadParams
  ): Single<KopBundle> {
    return loadBundle(bizType, bundleId, loadParams, null)
  }

  fun loadBundle(
    bizType: String,
    bundleId: String,
    loadTrackListener: KopLoadTrackListener?
  ): Single<KopBundle> {
    // Each call builds a fresh default KopLoadParams, and callers that pass no params all end up
    // in the four-argument overload.
    return loadBundle(bizType, bundleId, KopLoadParams.Builder().build(), loadTrackListener)
  }

  override fun loadBundle(
    bizType: String,
    bundleId: String,
    loadParams: KopLoadParams,
    loadTrackListener: KopLoadTrackListener?
  ): Single<KopBundle> {
    return mBundleManager.loadBundle(bizType, bundleId, loadParams, loadTrackListener)
  }

  override fun deleteBundlesById(bizType: String, bundleIds: List<String>): Single<Boolean> {
    return mBundleManager.deleteBundlesById(bizType, bundleIds)
  }

  override fun deleteBundles(bizType: String, bundleInfos: List<KopBundle>): Single<Boolean> {
    return mBundleManager.deleteBundles(bizType, bundleInfos)
  }

  override fun downloadBundleByConfig(
    bizType: String,
    bundleInfo: KopMockBundle
  ): Single<List<KopBundle>> {
    return mBundleManager.downloadBundleByConfig(bizType, bundleInfo)
  }

  override fun isCacheEmpty(bizType: String): Boolean {
    return mBundleManager.isCacheEmpty(bizType)
  }

  override fun getCacheBundle(bizType: String, bundleId: String): KopBundle? {
    return mBundleManager.getCacheBundle(bizType, bundleId)
  }

  override fun getDbBundle(bizType: String, bundleId: String): KopBundle? {
    return mBundleManager.getDbBundle(bizType, bundleId)
  }

  override fun getLocalBundle(bizType: String, bundleId: String): KopBundle? {
    return mBundleManager.getLocalBundle(bizType, bundleId)
  }

  override fun hasNewBundle(bizType: String, bundleId: String): Boolean {
    return mBundleManager.hasNewBundle(bizType, bundleId)
  }

  override fun getResponseCachedBundle(bizType: String, bundleId: String): KopBundle? {
    return mBundleManager.getResponseCachedBundle(bizType, bundleId)
  }

  override fun checkBundleIntegrity(dir: String): Boolean {
    return mBundleManager.checkBundleIntegrity(dir)
  }

  override fun checkInvalidBundleAndDelete(bizType: String, bundleInfo: KopBundle): Boolean {
    return mBundleManager.checkInvalidBundleAndDelete(bizType, bundleInfo)
  }

  override fun isAppVersionChangedSinceInstall(bizType: String, bundleId: String): Boolean {
    return mBundleManager.isAppVersionChangedSinceInstall(bizType, bundleId)
  }

  override fun hasFirstPreloadStart(): Boolean {
    return mBundleManager.hasFirstPreloadStart()
  }

  override fun hasFirstPreloadEnd(): Boolean {
    return mBundleManager.hasFirstPreloadEnd()
  }

  override fun preload(
    bizType: String,
    deleteOldBeforeLoad: Boolean,
    preloadSource: KopPreloadSource
  ) {
    mBundleManager.preload(bizType, deleteOldBeforeLoad, preloadSource)
  }

  override fun handlePushReceived(pushString: String) {
    mBundleManager.handlePushReceived(pushString)
  }

  override fun isInLowDiskMode(): Boolean {
    return mBundleManager.isInLowDiskMode()
  }

  override fun cleanDiskCache(isDiskUnSufficient: Boolean, cleanMode: Int): Boolean {
    return mBundleManager.cleanDiskCache(isDiskUnSufficient, cleanMode)
  }

  override fun getDiskCacheSize(): Long {
    return mBundleManager.getDiskCacheSize()
  }

  override fun getCleanableDiskCacheSize(isDiskUnSufficient: Boolean): Long {
    return mBundleManager.getCleanableDiskCacheSize(isDiskUnSufficient)
  }

  override fun getLoadRecords(bizType: String): List<String> {
    return mBundleManager.getLoadRecords(bizType)
  }

  /**
   * Reading kopConfig here can trigger the provider path and init if the caller never initialized
   * Kop.
   */
  private fun cleanOldKskDatabases() {
    kopConfig.context.deleteDatabase("ksk_rt")
    kopConfig.context.deleteDatabase("ksk_native")
  }

  private fun cleanOldKskRootDir() {
    val rootDir = File(kopConfig.context.filesDir, "com.kwai.ksk.asset")
    FileUtils.deleteQuietly(rootDir)
  }

  /**
   * Runs only when called from outside this object: it deletes the two databases and then the
   * asset folder under filesDir, whichever manager type is active.
   */
  fun cleanUnusedData() {
    cleanOldKskDatabases()
    cleanOldKskRootDir()
  }
}
