/*
 * Converts values between the Kop layer's model types and the kxb library's types in both
 * directions, through extension functions named toKop and toKxb. Bundle data flows through
 * BundleEntity: KxbBundleInfo.toKop delegates to BundleEntity.toKop, which in turn converts each
 * sub bundle and the source enum. Provider and listener adapters wrap a Kop callback in an
 * anonymous kxb object that converts arguments on each call before forwarding them.
 * KopConfig.toKxb assembles these pieces into a KxbConfig, wrapping each service in an adapter and
 * registering one platform config per business config. No function keeps state between calls.
 */
package com.kwai.kop.internal.kxb

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.kxb.services.KopKxbAppService
import com.kwai.kop.internal.kxb.services.KopKxbCompatibilityService
import com.kwai.kop.internal.kxb.services.KopKxbDownloadService
import com.kwai.kop.internal.kxb.services.KopKxbLogService
import com.kwai.kop.internal.kxb.services.KopKxbPreloadConfig
import com.kwai.kop.internal.kxb.services.KopKxbPresetService
import com.kwai.kop.internal.kxb.services.KopKxbSharedPreferencesService
import com.kwai.kop.internal.kxb.services.KopKxbStatService
import com.kwai.kop.internal.kxb.services.KopKxbSwitchService
import com.kwai.kop.internal.kxb.services.KopKxbUpdateApiService
import com.kwai.kop.model.KopBizConfig
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopBundleCacheType
import com.kwai.kop.model.KopBundleCheckProvider
import com.kwai.kop.model.KopBundleEventListener
import com.kwai.kop.model.KopBundleSource
import com.kwai.kop.model.KopDownloadPriority
import com.kwai.kop.model.KopLoadMode
import com.kwai.kop.model.KopLoadTrackListener
import com.kwai.kop.model.KopMockBundle
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubBundle
import com.kwai.kop.model.KopSubDownloadMode
import com.kwai.kxb.BundleSource
import com.kwai.kxb.KxbConfig
import com.kwai.kxb.LoadType
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.entity.KxbSubBundle
import com.kwai.kxb.network.model.BundleInfo
import com.kwai.kxb.platform.BundleCheckProvider
import com.kwai.kxb.platform.BundleInfoEventListener
import com.kwai.kxb.platform.PlatformConfig
import com.kwai.kxb.preload.PreloadSource
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.storage.SubBundleEntity
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.model.BundleConfig
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.MockBundleInfo
import com.kwai.kxb.update.model.MockSubBundleInfo
import com.kwai.kxb.update.remote.RemoteBundleConfig
import org.json.JSONObject
import java.io.File

/**
 * Returns null for null or empty input and for text that is not valid JSON. A parse failure is
 * logged as a warning instead of being thrown, so BundleInfo.toKop does not fail on malformed
 * extra info.
 */
private fun parseExtraInfo(extraInfo: String?): JSONObject? {
  return if (extraInfo.isNullOrEmpty()) {
    null
  } else {
    runCatching {
      JSONObject(extraInfo)
    }.onFailure {
      kxbLog.w("parse extra info failed", it)
    }.getOrNull()
  }
}

/**
 * Passes the info's cacheType string along, so the KopBundle records where kxb found the bundle;
 * for example, "DISK" becomes KopBundleCacheType.DISK.
 */
fun KxbBundleInfo.toKop(): KopBundle {
  return bundle.toKop(cacheType)
}

/**
 * cacheType defaults to "UNKNOWN", which maps to KopBundleCacheType.UNKNOWN when the caller has no
 * cache origin.
 */
fun BundleEntity.toKop(cacheType: String = "UNKNOWN"): KopBundle {
  val bundle = KopBundle()
  bundle.bundleId = this.bundleId
  bundle.versionCode = this.versionCode
  bundle.versionName = this.versionName
  bundle.taskId = this.mainBundle.taskId
  bundle.publishStatus = this.mainBundle.publishStatus
  bundle.extraInfo =  this.mainBundle.extraJsonObject
  // A null install path becomes an empty string, so installDirPath on the Kop bundle is never
  // null.
  bundle.installDirPath =  this.mainBundle.installDirPath ?: ""
  bundle.filters = this.mainBundle.filtersInfo
  bundle.source = this.mainBundle.source.toKop()
  // Each sub bundle receives the main bundle entity, because its install directory is derived from
  // the main bundle's install path.
  bundle.subBundles = this.subBundles.map { it.toKop(this.mainBundle) }
  bundle.bundleState = this.mainBundle.state
  bundle.cacheType = cacheType.toKopBundleCacheType()
  return bundle
}

/**
 * Matching is exact and case-sensitive. "NETWORK" maps to AIR, and any other string, such as
 * "disk", falls back to UNKNOWN.
 */
fun String.toKopBundleCacheType(): KopBundleCacheType {
  return when (this) {
    "UNKNOWN" -> KopBundleCacheType.UNKNOWN
    "MEMORY" -> KopBundleCacheType.MEMORY
    "DISK" -> KopBundleCacheType.DISK
    "NETWORK" -> KopBundleCacheType.AIR
    else -> KopBundleCacheType.UNKNOWN
  }
}

fun KopBizConfig.toKxb(): PlatformConfig {
  // There are two constructor calls so that the provider is passed only when one is present;
  // otherwise PlatformConfig's own default is used. The event listener is converted, or left null,
  // in both branches.
  return if (bundleCheckProvider == null) {
    PlatformConfig(bundleInfoEventListener = bundleEventListener?.toKxb())
  } else {
    PlatformConfig(
        bundleCheckProvider = bundleCheckProvider!!.toKxb(),
        bundleInfoEventListener = bundleEventListener?.toKxb()
    )
  }
}

/**
 * "native" and "rt" are short aliases. Any other string must match a PlatformType constant name
 * exactly, or valueOf throws IllegalArgumentException; for example, "KDS_REACT" works but "react"
 * throws.
 */
fun String.toKxbPlatformType(): PlatformType {
  return when (this) {
    "native" -> PlatformType.KDS_NATIVE
    "rt" -> PlatformType.KDS_REACT
    else -> PlatformType.valueOf(this)
  }
}

fun KopBundleCheckProvider.toKxb(): BundleCheckProvider {
  return object : BundleCheckProvider {
    /**
     * Each validity check converts the kxb info to a KopBundle and returns the Kop provider's
     * answer unchanged.
     */
    override fun checkValid(bundleEntity: KxbBundleInfo): Boolean {
      return this@toKxb. checkValid(bundleEntity.toKop())
    }
  }
}

fun KopBundleEventListener.toKxb(): BundleInfoEventListener {
  return object : BundleInfoEventListener {
    override fun onBundleInfoUpdate(oldInfo: KxbBundleInfo?, newInfo: KxbBundleInfo?) {
      // A null old or new info stays null after conversion instead of becoming an empty KopBundle.
      this@toKxb.onBundleUpdate(oldInfo?.toKop(), newInfo?.toKop())
    }

    override fun onBundleRollback(bundles: List<KxbBundleInfo>) {
      // Every rolled-back bundle is converted, so the Kop list has the same size and order as
      // kxb's list.
      this@toKxb.onBundleRollback(bundles.map { it.toKop() })
    }

    override fun onSubBundleInstalled(mainBundleDir: File, subBundleDir: File) {
    }
  }
}

fun KopMockBundle.toKxb(): MockBundleInfo {
  return MockBundleInfo(
      bundleId = bundleId,
      versionCode = versionCode,
      versionName = versionName,
      url = url,
      md5 = md5
  ).also {
    it.extraInfo = extraInfo
    // mockSubBundles is assigned only when the Kop list has entries, so an empty list leaves the
    // MockBundleInfo's own value in place.
    if (mockSubBundles.isNotEmpty()) {
      // The download mode is passed as its enum ordinal. The reverse conversions in this file read
      // 0 as INSTALL, 1 as ON_DEMAND and 2 as BUILTIN, so the declaration order of those Kop
      // constants must stay in step with these codes.
      it.mockSubBundles = mockSubBundles.map { subBundle ->
        MockSubBundleInfo(subBundle.name, subBundle.urls, subBundle.md5, subBundle.downloadMode.ordinal)
      }
    }
  }
}

fun KxbSubBundle.toKop(): KopSubBundle {
  val bundle = KopSubBundle()
  // Codes outside 0 to 2, such as 5 or -1, fall back to ON_DEMAND instead of failing.
  bundle.downloadMode = when (downloadMode) {
    0 -> KopSubDownloadMode.INSTALL
    1 -> KopSubDownloadMode.ON_DEMAND
    2 -> KopSubDownloadMode.BUILTIN
    else -> KopSubDownloadMode.ON_DEMAND
  }
  bundle.name =  this.name
  bundle.isInstalled =  this.isInstalled
  bundle.installDir = this.installDir
  return bundle
}

fun KopPreloadSource.toKxb(): PreloadSource {
  return when (this) {
    KopPreloadSource.COLD_START -> PreloadSource.COLD_START
    KopPreloadSource.BACKGROUND -> PreloadSource.BACKGROUND
    KopPreloadSource.FOREGROUND -> PreloadSource.FOREGROUND
    KopPreloadSource.LOOP -> PreloadSource.LOOP
    KopPreloadSource.PUSH -> PreloadSource.PUSH
    KopPreloadSource.NETWORK_CONNECT -> PreloadSource.NETWORK_CONNECT
    KopPreloadSource.FOUR_TAB -> PreloadSource.FOUR_TAB
    KopPreloadSource.TEST -> PreloadSource.TEST
  }
}

/**
 * Unlike KxbSubBundle.toKop, this builds the install directory from the main bundle's install path
 * and this sub bundle's name. A null main path is passed as an empty string.
 */
internal fun SubBundleEntity.toKop(mainBundleEntity: com.kwai.kxb.storage.MainBundleEntity): KopSubBundle {
  val bundle = KopSubBundle()
  bundle.downloadMode = when (downloadMode) {
    0 -> KopSubDownloadMode.INSTALL
    1 -> KopSubDownloadMode.ON_DEMAND
    2 -> KopSubDownloadMode.BUILTIN
    else -> KopSubDownloadMode.ON_DEMAND
  }
  bundle.name = this.name
  bundle.isInstalled = this.isInstalled
  bundle.installDir = KxbDir.getSubInstallDir(mainBundleEntity.installDirPath ?: "", bundle.name)
  return bundle
}

fun KopBundle.toKxb(): BundleEntity {
  // Only the id, version code, version name and install path are carried over. Fields such as
  // subBundles, taskId and extraInfo are not copied.
  return BundleEntity(MainBundleEntity(bundleId, versionCode, versionName=versionName, installDirPath = installDirPath))
}

fun BundleInfo.toKop(): KopBundle {
  return KopBundle().also {
    it.bundleId = bundleId
    it.versionCode = versionCode
    it.versionName = versionName
    // A missing taskId is stored as -1L.
    it.taskId = this.taskId ?: -1L
    // Unparseable or empty extra info yields null, as handled by parseExtraInfo.
    it.extraInfo = parseExtraInfo(extraInfo)
  }
}

fun KopLoadMode.toKxb(): LoadType {
  return when (this) {
    KopLoadMode.LOCAL_ONLY -> LoadType.LOCAL_ONLY
    KopLoadMode.LOCAL_FIRST -> LoadType.LOCAL_FIRST
    KopLoadMode.REMOTE_FIRST -> LoadType.REMOTE_FIRST
    else -> error("unknown kop load mode")
  }
}

fun BundleSource.toKop(): KopBundleSource {
  return when (this) {
    BundleSource.PRESET -> KopBundleSource.PRESET
    BundleSource.REMOTE -> KopBundleSource.REMOTE
  }
}


fun KopDownloadPriority.toKxb(): DownloadPriority {
  return when (this) {
    KopDownloadPriority.HIGH -> DownloadPriority.High
    KopDownloadPriority.MIDDLE -> DownloadPriority.Middle
    KopDownloadPriority.LOW -> DownloadPriority.Low
  }
}

/**
 * This is the inverse of the aliases in toKxbPlatformType, so KDS_REACT and "rt", and KDS_NATIVE
 * and "native", convert back and forth.
 */
fun PlatformType.toKop(): String {
  return when (this) {
    PlatformType.KDS_REACT -> "rt"
    PlatformType.KDS_NATIVE -> "native"
  }
}

fun KopLoadTrackListener.toKxb(): UpdateStepListener {
  // Each override calls super first, keeping UpdateStepListener's own handling, then forwards to
  // the Kop listener. Only the error reaches Kop; config, priority and bundleId are dropped.
  // Memory loads are reported as cache loads, database loads as Db loads, and network loads as
  // remote loads.
  return object : UpdateStepListener() {
    override fun onDownloadCheckCompleted(e: Throwable?) {
      super.onDownloadCheckCompleted(e)
      this@toKxb.onDownloadCheckCompleted(e)
    }

    override fun onDownloadCheckStart() {
      super.onDownloadCheckStart()
      this@toKxb.onDownloadCheckStart()
    }

    override fun onDownloadCompleted(config: RemoteBundleConfig, priority: DownloadPriority, e: Throwable?) {
      super.onDownloadCompleted(config, priority, e)
      this@toKxb.onDownloadCompleted(e)
    }

    override fun onDownloadStart(config: RemoteBundleConfig) {
      super.onDownloadStart(config)
      this@toKxb.onDownloadStart()
    }

    override fun onInstallCompleted(config: BundleConfig, e: Throwable?) {
      super.onInstallCompleted(config, e)
      this@toKxb.onInstallCompleted(e)
    }

    override fun onInstallStart(config: BundleConfig) {
      super.onInstallStart(config)
      this@toKxb.onInstallStart()
    }

    override fun onLoadBundleFromDatabaseCompleted(e: Throwable?) {
      super.onLoadBundleFromDatabaseCompleted(e)
      this@toKxb.onLoadBundleFromDbCompleted(e)
    }

    override fun onLoadBundleFromDatabaseStart() {
      super.onLoadBundleFromDatabaseStart()
      this@toKxb.onLoadBundleFromDbStart()
    }

    override fun onLoadBundleFromMemoryCompleted(e: Throwable?) {
      super.onLoadBundleFromMemoryCompleted(e)
      this@toKxb.onLoadBundleFromCacheCompleted(e)
    }

    override fun onLoadBundleFromMemoryStart() {
      super.onLoadBundleFromMemoryStart()
      this@toKxb.onLoadBundleFromCacheStart()
    }

    override fun onLoadBundleFromNetworkCompleted(e: Throwable?) {
      super.onLoadBundleFromNetworkCompleted(e)
      this@toKxb.onLoadBundleFromRemoteCompleted(e)
    }

    override fun onLoadBundleFromNetworkStart() {
      super.onLoadBundleFromNetworkStart()
      this@toKxb.onLoadBundleFromRemoteStart()
    }

    override fun onUpdateInterfaceCompleted(bundleId: String, e: Throwable?) {
      super.onUpdateInterfaceCompleted(bundleId, e)
      this@toKxb.onUpdateInterfaceCompleted(e)
    }

    override fun onUpdateInterfaceStart(bundleId: String) {
      super.onUpdateInterfaceStart(bundleId)
      this@toKxb.onUpdateInterfaceStart()
    }
  }
}

fun KopConfig.toKxb(): KxbConfig {
  // Each Kop service is wrapped in its matching kxb adapter. The compatibility service is the only
  // one created without a Kop input.
  return KxbConfig.Builder()
      .context(context)
      .appSystemService(KopKxbAppService(appService))
      .ioSchedulers(normalIoScheduler)
      .statisticsService(KopKxbStatService(statService))
      .logService(KopKxbLogService(logService))
      .switchService(KopKxbSwitchService(switchService))
      .sharedPreferenceService(KopKxbSharedPreferencesService(sharedPreferencesService))
      .updateApiService(KopKxbUpdateApiService(requestService))
      .downloadService(KopKxbDownloadService(downloadService))
      .presetService(KopKxbPresetService(presetService))
      .preloadConfig(KopKxbPreloadConfig(preloadConfig))
      .bundleCompatibilityCheckService(KopKxbCompatibilityService())
      .also { builder ->
        bizConfigs.forEach {
          // Registers one config per business config, keyed by its bizType. An unrecognised
          // bizType string makes toKxbPlatformType throw, which aborts building the whole
          // KxbConfig.
          builder.registerPlatformConfig(it.bizType.toKxbPlatformType(), it.toKxb())
        }
      }
      .build()
}
