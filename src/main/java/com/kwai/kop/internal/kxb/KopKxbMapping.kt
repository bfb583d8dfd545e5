/*
 * Converts between the KOP model types and the KXB bundle library types in both directions. KXB
 * entities such as KxbBundleInfo, BundleEntity and SubBundleEntity become KOP BundleInfo and
 * SubBundleInfo, and KOP enums map to their KXB counterparts. toKxbConfig wraps every KOP service
 * in an adapter and registers one PlatformConfig per business registration. KOP check providers
 * and listeners are wrapped so that KXB callbacks reach them as KOP BundleInfo values built by
 * toKopBundle.
 */
package com.kwai.kop.internal.kxb

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.kxb.services.KopAppInfoService
import com.kwai.kop.internal.kxb.services.KopBundleFilterService
import com.kwai.kop.internal.kxb.services.KopDownloadService
import com.kwai.kop.internal.kxb.services.KopKxbUpdateApiService
import com.kwai.kop.internal.kxb.services.KopLogAdapter
import com.kwai.kop.internal.kxb.services.KopPreloadAdapter
import com.kwai.kop.internal.kxb.services.KopPresetAdapter
import com.kwai.kop.internal.kxb.services.KopSharedPreferencesAdapter
import com.kwai.kop.internal.kxb.services.KopStatAdapter
import com.kwai.kop.internal.kxb.services.KopSwitchAdapter
import com.kwai.kop.model.BundleCheckProvider
import com.kwai.kop.model.BundleEventListener
import com.kwai.kop.model.BundleInfo
import com.kwai.kop.model.BundleLifecycleListener
import com.kwai.kop.model.BundleRegistration
import com.kwai.kop.model.KopBundleCacheType
import com.kwai.kop.model.KopBundleSource
import com.kwai.kop.model.KopDownloadPriority
import com.kwai.kop.model.KopLoadMode
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubDownloadMode
import com.kwai.kop.model.SubBundleInfo
import com.kwai.kxb.KxbConfig
import com.kwai.kxb.BundleSource
import com.kwai.kxb.LoadType
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.BundleHolder
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.platform.BundleCheck
import com.kwai.kxb.platform.BundleInfoEventListener
import com.kwai.kxb.platform.PlatformConfig
import com.kwai.kxb.preload.PreloadSource
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.storage.SubBundleEntity
import com.kwai.kxb.update.BundlePaths
import com.kwai.kxb.update.log.UpdateCallback
import com.kwai.kxb.update.model.BundleConfig
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.remote.RemoteBundleConfig
import java.io.File

/**
 * Passes the info's cache type string so the resulting BundleInfo records where the bundle was
 * served from.
 */
internal fun KxbBundleInfo.toKopBundle(): BundleInfo {
  return bundle.toKopBundleWithCacheType(cacheType)
}

internal fun BundleEntity.toKopBundleWithCacheType(cacheType: String): BundleInfo {
  return BundleInfo().apply {
    bundleId = name
    versionCode = this@toKopBundleWithCacheType.versionCode
    bundleName = digest
    lastUpdateTime = mainBundle.taskId
    installedVersion = mainBundle.publishStatus
    extraJson = mainBundle.extraJson
    versionName = mainBundle.installDirPath ?: ""
    extraInfo = mainBundle.filtersInfo
    source = mainBundle.source.toKopBundleSource()
    // Each sub-bundle is converted with the owning main bundle, because the sub-bundle file path
    // is resolved under the main bundle's install directory.
    subBundles = this@toKopBundleWithCacheType.subBundles.map {
      it.toKopSubBundle(
        mainBundle
      )
    }
    targetVersion = mainBundle.state
    // Maps the KXB cache type string, for example "NETWORK" becomes AIR and an unrecognised string
    // becomes UNKNOWN.
    this.cacheType = cacheType.toKopBundleCacheType()
  }
}

internal fun BundleSource.toKopBundleSource(): KopBundleSource =
  when (this) {
    BundleSource.PRESET -> KopBundleSource.PRESET
    BundleSource.REMOTE -> KopBundleSource.REMOTE
  }

internal fun BundleHolder.toKopSubDownloadConfig(): SubBundleInfo = SubBundleInfo().also {
  // The holder's count is read as a download mode code: 0 is INSTALL, 1 is ON_DEMAND and 2 is
  // BUILTIN. Any other value, for example 3 or -1, also falls back to ON_DEMAND.
  it.downloadMode = when (count) {
    0 -> KopSubDownloadMode.INSTALL
    1 -> KopSubDownloadMode.ON_DEMAND
    2 -> KopSubDownloadMode.BUILTIN
    else -> KopSubDownloadMode.ON_DEMAND
  }
  it.name = name
  it.loaded = isLoaded
  it.file = file
}

internal fun SubBundleEntity.toKopSubBundle(mainBundleEntity: MainBundleEntity): SubBundleInfo =
  SubBundleInfo().also {
    // Uses the same code table as toKopSubDownloadConfig, so 0, 1 and 2 map to INSTALL, ON_DEMAND
    // and BUILTIN, and anything else gives ON_DEMAND.
    it.downloadMode = when (downloadMode) {
      0 -> KopSubDownloadMode.INSTALL
      1 -> KopSubDownloadMode.ON_DEMAND
      2 -> KopSubDownloadMode.BUILTIN
      else -> KopSubDownloadMode.ON_DEMAND
    }
    it.name = name
    it.loaded = isInstalled
    // The sub-bundle's file is derived from the main bundle's install directory and the sub-bundle
    // name. A null directory is passed as an empty string rather than left null.
    it.file = BundlePaths.subBundleFile(mainBundleEntity.installDirPath ?: "", it.name)
  }

/**
 * Gives the inverse of toKxbPlatformType for both enum values, so a name produced here parses back
 * to the same PlatformType.
 */
internal fun PlatformType.toKopPlatformName(): String = when (this) {
  PlatformType.KDS_REACT -> "rt"
  PlatformType.KDS_NATIVE -> "native"
}

/**
 * Matching is exact and case-sensitive, so "memory" in lower case maps to UNKNOWN.
 */
internal fun String.toKopBundleCacheType(): KopBundleCacheType = when (this) {
  "MEMORY" -> KopBundleCacheType.MEMORY
  "NETWORK" -> KopBundleCacheType.AIR
  "DISK" -> KopBundleCacheType.DISK
  "UNKNOWN" -> KopBundleCacheType.UNKNOWN
  else -> KopBundleCacheType.UNKNOWN
}

/**
 * Each KOP service is wrapped in its adapter before it is handed to the builder. Then every entry
 * in bizConfigs is registered under the PlatformType parsed from its bizType. A bizType that
 * toKxbPlatformType cannot parse throws here, before build is reached.
 */
internal fun KopConfig.toKxbConfig(): KxbConfig {
  return KxbConfig.Builder()
    .setContext(context)
    .setAppSystemService(KopAppInfoService(appService))
    .setIoScheduler(normalIoScheduler)
    .setStatisticsService(KopStatAdapter(statService))
    .setLogService(KopLogAdapter(logService))
    .setSwitchService(KopSwitchAdapter(switchService))
    .setSharedPreferenceService(KopSharedPreferencesAdapter(sharedPreferencesService))
    .setUpdateApiService(KopKxbUpdateApiService(requestService))
    .setDownloadService(KopDownloadService(downloadService))
    .setPresetService(KopPresetAdapter(presetService))
    .setPreloadConfig(KopPreloadAdapter(preloadConfig)).setBundleCompatibilityService(
      KopBundleFilterService()
    )
    .also { config ->
      bizConfigs.forEach { reg ->
        config.putPlatformConfig(reg.bizType.toKxbPlatformType(), reg.toKxbPlatformConfig())
      }
    }.build()
}

/**
 * Only the three listed modes are mapped. Any other mode throws IllegalStateException with the
 * message "unknown kop load mode".
 */
internal fun KopLoadMode.toKxbLoadType(): LoadType = when (this) {
  KopLoadMode.LOCAL_ONLY -> LoadType.LOCAL_ONLY
  KopLoadMode.LOCAL_FIRST -> LoadType.LOCAL_FIRST
  KopLoadMode.REMOTE_FIRST -> LoadType.REMOTE_FIRST
  else -> error("unknown kop load mode")
}

/**
 * Each KXB bundle is converted to a KOP BundleInfo before the check runs, and checkValid's result
 * becomes the validator's answer.
 */
internal fun BundleCheckProvider.toKxbBundleValidator(): BundleCheck = BundleCheck {
  val bundleInfo = it.toKopBundle()
  checkValid(bundleInfo)
}

/**
 * Adapts the KOP listener to KXB callbacks. Every KxbBundleInfo is converted with toKopBundle
 * before it is forwarded.
 */
internal fun BundleEventListener.toKxbBundleListener(): BundleInfoEventListener =
  object : BundleInfoEventListener {
    override fun onBundlesLoaded(bundles: List<KxbBundleInfo>) {
      onBundleRollback(bundles.map { it.toKopBundle() })
    }

    // Bundle moves produce no call on the KOP listener.
    override fun onBundleMoved(mainBundleDir: File, subBundleDir: File) {
    }

    override fun onBundleChanged(oldBundle: KxbBundleInfo?, newBundle: KxbBundleInfo?) {
      // Either side may be null, and a null stays null rather than being converted.
      onBundleUpdate(oldBundle?.toKopBundle(), newBundle?.toKopBundle())
    }
  }

/**
 * With a check provider, the config gets both a validator and the listener. Without one, only
 * eventListener is set and the other PlatformConfig parameters keep their defaults. In both cases
 * the listener is null when bundleEventListener is null.
 */
internal fun BundleRegistration.toKxbPlatformConfig(): PlatformConfig =
  bundleCheckProvider?.let {
    PlatformConfig(it.toKxbBundleValidator(), bundleEventListener?.toKxbBundleListener())
  } ?: PlatformConfig(eventListener = bundleEventListener?.toKxbBundleListener())

/**
 * A one-to-one mapping by name that covers every KopPreloadSource value, so adding a value to that
 * enum makes this when fail to compile until it is mapped.
 */
internal fun KopPreloadSource.toKxbPreloadSource(): PreloadSource = when (this) {
  KopPreloadSource.COLD_START -> PreloadSource.COLD_START
  KopPreloadSource.BACKGROUND -> PreloadSource.BACKGROUND
  KopPreloadSource.FOREGROUND -> PreloadSource.FOREGROUND
  KopPreloadSource.LOOP -> PreloadSource.LOOP
  KopPreloadSource.PUSH -> PreloadSource.PUSH
  KopPreloadSource.NETWORK_CONNECT -> PreloadSource.NETWORK_CONNECT
  KopPreloadSource.FOUR_TAB -> PreloadSource.FOUR_TAB
  KopPreloadSource.TEST -> PreloadSource.TEST
}

/**
 * Only bundleId, versionCode, bundleName and versionName are carried over. Sub-bundles, source and
 * the other BundleInfo fields take the MainBundleEntity defaults.
 */
internal fun BundleInfo.toKxbBundleEntry(): BundleEntity = BundleEntity(
  MainBundleEntity(
    bundleId,
    versionCode,
    bundleName,
    versionName = versionName
  )
)

/**
 * Each override first runs the base UpdateCallback behaviour and then forwards a matching start or
 * completed event to the KOP lifecycle listener. The failure overrides pass their Throwable
 * through to the completed event.
 */
internal fun BundleLifecycleListener.toKxbDownloadLogger(): UpdateCallback =
  object : UpdateCallback() {
    override fun onBundleStart(bundleId: String) {
      super.onBundleStart(bundleId)
      onUpdateInterfaceStart()
    }

    override fun onApplyFinish() {
      super.onApplyFinish()
      onLoadBundleFromRemoteStart()
    }

    override fun onCheckPassed() {
      super.onCheckPassed()
      onLoadBundleFromCacheStart()
    }

    override fun onDownloadFinish() {
      super.onDownloadFinish()
      onLoadBundleFromDbStart()
    }

    override fun onStart() {
      super.onStart()
      onDownloadCheckStart()
    }

    override fun onPatchStart(config: BundleConfig) {
      super.onPatchStart(config)
      onInstallStart()
    }

    override fun onDownloadStart(config: RemoteBundleConfig) {
      super.onDownloadStart(config)
      onDownloadStart()
    }

    override fun onBundleFailed(bundleId: String, e: Throwable?) {
      super.onBundleFailed(bundleId, e)
      onUpdateInterfaceCompleted(e)
    }

    override fun onApplyFailed(e: Throwable?) {
      super.onApplyFailed(e)
      onLoadBundleFromRemoteCompleted(e)
    }

    override fun onCheckFailed(e: Throwable?) {
      super.onCheckFailed(e)
      onLoadBundleFromCacheCompleted(e)
    }

    override fun onDownloadFinishFailed(e: Throwable?) {
      super.onDownloadFinishFailed(e)
      onLoadBundleFromDbCompleted(e)
    }

    override fun onStartFailed(e: Throwable?) {
      super.onStartFailed(e)
      onDownloadCheckCompleted(e)
    }

    override fun onPatchFailed(config: BundleConfig, e: Throwable?) {
      super.onPatchFailed(config, e)
      onInstallCompleted(e)
    }

    override fun onDownloadFailed(config: RemoteBundleConfig, priority: DownloadPriority, e: Throwable?) {
      super.onDownloadFailed(config, priority, e)
      onDownloadCompleted(e)
    }
  }

/**
 * Maps enum constants across the two naming styles, for example HIGH becomes High.
 */
internal fun KopDownloadPriority.toKxbDownloadPriority(): DownloadPriority = when (this) {
  KopDownloadPriority.HIGH -> DownloadPriority.High
  KopDownloadPriority.MIDDLE -> DownloadPriority.Middle
  KopDownloadPriority.LOW -> DownloadPriority.Low
}

/**
 * The short names "rt" and "native" are accepted, as produced by toKopPlatformName. Any other
 * string must exactly match a PlatformType constant such as "KDS_REACT", otherwise valueOf throws
 * IllegalArgumentException.
 */
internal fun String.toKxbPlatformType(): PlatformType = when (this) {
  "rt" -> PlatformType.KDS_REACT
  "native" -> PlatformType.KDS_NATIVE
  else -> PlatformType.valueOf(this)
}
