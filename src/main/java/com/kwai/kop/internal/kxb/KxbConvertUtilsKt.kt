/*
 * Converts between the app-facing Kop model types and the Kxb bundle library's types, in both
 * directions. KopConfig.toKxb wraps each Kop service in its Kxb adapter and registers one
 * PlatformConfig per biz config. Kxb bundles, entities and sub-bundles are copied field by field
 * into new Kop objects, and Kop enums, mock bundles and listeners are mapped onto their Kxb forms.
 * The listener adapters keep the Kop listener and convert each Kxb argument to its Kop form only
 * when a callback fires. No state is kept between calls.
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
import java.io.File
import org.json.JSONObject

/**
 * Every Kop service is wrapped in its Kxb adapter before the biz configs are registered.
 */
fun KopConfig.toKxb(): KxbConfig {
  val builder = KxbConfig.Builder()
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
  for (config in bizConfigs) {
    // Each bizType is turned into a platform type, so "native" becomes KDS_NATIVE; an unrecognized
    // bizType makes valueOf throw, and build is never reached.
    builder.registerPlatformConfig(config.bizType.toKxbPlatformType(), config.toKxb())
  }
  return builder.build()
}

fun KxbSubBundle.toKop(): KopSubBundle {
  val kopSubBundle = KopSubBundle()
  // Integer codes 2, 0 and 1 map to BUILTIN, INSTALL and ON_DEMAND; any other value, such as -1 or
  // 3, falls back to ON_DEMAND.
  kopSubBundle.downloadMode = when (this.downloadMode) {
    2 -> KopSubDownloadMode.BUILTIN
    0 -> KopSubDownloadMode.INSTALL
    1 -> KopSubDownloadMode.ON_DEMAND
    else -> KopSubDownloadMode.ON_DEMAND
  }
  kopSubBundle.name = this.name
  kopSubBundle.installed = this.isInstalled
  // The install dir is copied as given, unlike SubBundleEntity.toKop, which derives it from the
  // main bundle's path.
  kopSubBundle.installDir = this.installDir
  return kopSubBundle
}

/**
 * Fills only the id, version, task id and extra info; every other KopBundle field keeps its
 * default.
 */
fun BundleInfo.toKop(): KopBundle {
  val kopBundle = KopBundle()
  kopBundle.bundleId = this.bundleId
  kopBundle.versionCode = this.versionCode
  kopBundle.versionName = this.versionName
  // A missing task id becomes -1.
  kopBundle.taskId = this.taskId ?: -1
  // Extra info stays null when the string is empty or is not valid JSON.
  kopBundle.extraInfo = parseExtraInfo(this.extraInfo)
  return kopBundle
}

fun KxbBundleInfo.toKop(): KopBundle {
  // Passes the bundle's cache type string along so the entity conversion can map it to
  // KopBundleCacheType.
  return this.bundle.toKop(cacheType)
}

/**
 * Matching is case-sensitive and "NETWORK" maps to AIR; "memory" or any other unlisted string
 * lands on UNKNOWN.
 */
fun String.toKopBundleCacheType(): KopBundleCacheType {
  return when(this) {
    "MEMORY" -> KopBundleCacheType.MEMORY
    "NETWORK" -> KopBundleCacheType.AIR
    "DISK" -> KopBundleCacheType.DISK
    "UNKNOWN" -> KopBundleCacheType.UNKNOWN
    else -> KopBundleCacheType.UNKNOWN
  }
}

/**
 * Callers that have no cache type get UNKNOWN through the default string.
 */
fun BundleEntity.toKop(cacheType: String = "UNKNOWN"): KopBundle {
  return KopBundle().also {
    it.bundleId = this.bundleId
    it.versionCode = this.versionCode
    it.versionName = this.versionName
    it.taskId = this.mainBundle.taskId
    it.publishStatus = this.mainBundle.publishStatus
    it.extraInfo = this.mainBundle.extraJsonObject
    it.installDirPath = this.mainBundle.installDirPath.orEmpty()
    it.filters = this.mainBundle.filtersInfo
    it.source = this.mainBundle.source.toKop()
    // Each sub-bundle receives the main bundle so that its install dir can be derived under the
    // main install path. The lambda's it shadows the KopBundle, so the receiver is reached through
    // this@toKop.
    it.subBundles = this.subBundles.map { it.toKop(this@toKop.mainBundle) }
    it.bundleState = this@toKop.mainBundle.state
    it.cacheType = cacheType.toKopBundleCacheType()
  }
}

/**
 * "native" and "rt" are short aliases. Any other string must match a constant name exactly, such
 * as "KDS_REACT", or valueOf throws IllegalArgumentException.
 */
fun String.toKxbPlatformType(): PlatformType {
  return when (this) {
    "native" -> PlatformType.KDS_NATIVE
    "rt" -> PlatformType.KDS_REACT
    else -> PlatformType.valueOf(this)
  }
}

/**
 * Returns the same aliases that toKxbPlatformType accepts, so converting a platform type to a
 * string and back gives the same constant.
 */
fun PlatformType.toKop(): String {
  return when (this) {
    PlatformType.KDS_NATIVE -> "native"
    PlatformType.KDS_REACT -> "rt"
  }
}

/**
 * Any mode outside these three throws IllegalStateException through error.
 */
fun KopLoadMode.toKxb(): LoadType = when (this) {
  KopLoadMode.LOCAL_ONLY -> LoadType.LOCAL_ONLY
  KopLoadMode.LOCAL_FIRST -> LoadType.LOCAL_FIRST
  KopLoadMode.REMOTE_FIRST -> LoadType.REMOTE_FIRST
  else -> error("unknown kop load mode")
}

/**
 * One-to-one mapping with no fallback.
 */
fun KopDownloadPriority.toKxb(): DownloadPriority = when (this) {
  KopDownloadPriority.HIGH -> DownloadPriority.High
  KopDownloadPriority.MIDDLE -> DownloadPriority.Middle
  KopDownloadPriority.LOW -> DownloadPriority.Low
}

fun KopPreloadSource.toKxb(): PreloadSource = when (this) {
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
 * With a check provider, both adapters are passed by position. Without one, only the listener is
 * passed by name, so PlatformConfig's own default for the check provider applies. The listener may
 * still be null.
 */
fun KopBizConfig.toKxb(): PlatformConfig {
  return if (bundleCheckProvider != null) {
    PlatformConfig(bundleCheckProvider?.toKxb(), bundleEventListener?.toKxb())
  } else PlatformConfig(bundleEventListener = bundleEventListener?.toKxb())
}

fun BundleSource.toKop(): KopBundleSource {
  return when(this) {
    BundleSource.PRESET -> KopBundleSource.PRESET
    BundleSource.REMOTE -> KopBundleSource.REMOTE
  }
}

fun KopBundleCheckProvider.toKxb(): BundleCheckProvider {
  // Each checkValid call builds a fresh KopBundle, sub-bundles included, before asking the Kop
  // provider.
  return object : BundleCheckProvider {
    override fun checkValid(bundleEntity: KxbBundleInfo): Boolean {
      return this@toKxb.checkValid(bundleEntity.toKop())
    }
  }
}

fun KopBundleEventListener.toKxb(): BundleInfoEventListener {
  return object : BundleInfoEventListener {
    override fun onBundleInfoUpdate(oldInfo: KxbBundleInfo?, newInfo: KxbBundleInfo?) {
      // A null old or new info is forwarded as null.
      this@toKxb.onBundleUpdate(oldInfo?.toKop(), newInfo?.toKop())
    }

    override fun onBundleRollback(bundles: MutableList<KxbBundleInfo>) {
      this@toKxb.onBundleRollback(bundles.map { it.toKop() })
    }

    /**
     * Sub-bundle install events are not passed to the Kop listener.
     */
    override fun onSubBundleInstalled(mainBundleDir: File, subBundleDir: File) {
    }

  }
}

fun KopLoadTrackListener.toKxb(): UpdateStepListener {
  // Each override calls super first so the base UpdateStepListener still runs its own handling,
  // then forwards to the Kop listener. Bundle ids, RemoteBundleConfig, priority and BundleConfig
  // arguments are dropped, and only the Throwable is passed on. Database, memory and network
  // callbacks are renamed to Db, Cache and Remote on the Kop side.
  return object : UpdateStepListener() {
    override fun onDownloadCheckStart() {
      super.onDownloadCheckStart()
      this@toKxb.onDownloadCheckStart()
    }

    override fun onDownloadCheckCompleted(e: Throwable?) {
      super.onDownloadCheckCompleted(e)
      this@toKxb.onDownloadCheckCompleted(e)
    }

    override fun onUpdateInterfaceStart(bundleId: String) {
      super.onUpdateInterfaceStart(bundleId)
      this@toKxb.onUpdateInterfaceStart()
    }

    override fun onUpdateInterfaceCompleted(bundleId: String, e: Throwable?) {
      super.onUpdateInterfaceCompleted(bundleId, e)
      this@toKxb.onUpdateInterfaceCompleted(e)
    }

    override fun onDownloadStart(info: RemoteBundleConfig) {
      super.onDownloadStart(info)
      this@toKxb.onDownloadStart()
    }

    override fun onDownloadCompleted(
      info: RemoteBundleConfig,
      priority: DownloadPriority,
      e: Throwable?
    ) {
      super.onDownloadCompleted(info, priority, e)
      this@toKxb.onDownloadCompleted(e)
    }

    override fun onLoadBundleFromDatabaseStart() {
      super.onLoadBundleFromDatabaseStart()
      this@toKxb.onLoadBundleFromDbStart()
    }

    override fun onLoadBundleFromDatabaseCompleted(e: Throwable?) {
      super.onLoadBundleFromDatabaseCompleted(e)
      this@toKxb.onLoadBundleFromDbCompleted(e)
    }

    override fun onLoadBundleFromMemoryStart() {
      super.onLoadBundleFromMemoryStart()
      this@toKxb.onLoadBundleFromCacheStart()
    }

    override fun onLoadBundleFromMemoryCompleted(e: Throwable?) {
      super.onLoadBundleFromMemoryCompleted(e)
      this@toKxb.onLoadBundleFromCacheCompleted(e)
    }

    override fun onLoadBundleFromNetworkStart() {
      super.onLoadBundleFromNetworkStart()
      this@toKxb.onLoadBundleFromRemoteStart()
    }

    override fun onLoadBundleFromNetworkCompleted(e: Throwable?) {
      super.onLoadBundleFromNetworkCompleted(e)
      this@toKxb.onLoadBundleFromRemoteCompleted(e)
    }

    override fun onInstallStart(info: BundleConfig) {
      super.onInstallStart(info)
      this@toKxb.onInstallStart()
    }

    override fun onInstallCompleted(info: BundleConfig, e: Throwable?) {
      super.onInstallCompleted(info, e)
      this@toKxb.onInstallCompleted(e)
    }

  }
}

/**
 * Returns null for null or empty input and for text that fails to parse. Every Throwable is caught
 * and logged as a warning, so callers never see a parse exception.
 */
private fun parseExtraInfo(extraInfo: String?): JSONObject? {
  return if (extraInfo.isNullOrEmpty()) null
  else try {
    JSONObject(extraInfo)
  } catch (e: Throwable) {
    kxbLog.w("parse extra info failed", e)
    null
  }
}

fun SubBundleEntity.toKop(mainBundleEntity: MainBundleEntity): KopSubBundle {
  val kopSubBundle = KopSubBundle()
  // Same code mapping as KxbSubBundle.toKop, with the same ON_DEMAND fallback.
  kopSubBundle.downloadMode = when (this.downloadMode) {
    2 -> KopSubDownloadMode.BUILTIN
    0 -> KopSubDownloadMode.INSTALL
    1 -> KopSubDownloadMode.ON_DEMAND
    else -> KopSubDownloadMode.ON_DEMAND
  }
  kopSubBundle.name = this.name
  kopSubBundle.installed = this.isInstalled
  // The dir is computed from the main bundle's install path and the sub-bundle name; a null main
  // path is passed as an empty string.
  kopSubBundle.installDir = KxbDir.getSubInstallDir(mainBundleEntity.installDirPath.orEmpty(), kopSubBundle.name)
  return kopSubBundle
}

/**
 * Carries back only the main bundle's id, versions and install path; every other BundleEntity
 * field is left at its default.
 */
fun KopBundle.toKxb() = BundleEntity(
  mainBundle = MainBundleEntity(
    bundleId = this.bundleId,
    versionCode = this.versionCode,
    versionName = this.versionName,
    installDirPath = this.installDirPath
  )
)

fun KopMockBundle.toKxb() = MockBundleInfo(
  bundleId = bundleId,
  versionCode = versionCode,
  versionName = versionName,
  url = url,
  md5 = md5
).also { bundle ->
  bundle.extraInfo = extraInfo
  // Mock sub-bundles are assigned only when the list is non-empty; otherwise MockBundleInfo keeps
  // its own default.
  if (this.mockSubBundles.isNotEmpty()) {
    bundle.mockSubBundles = this.mockSubBundles.map {
      // The download mode is sent as the enum's ordinal, so the integer follows the declaration
      // order of KopSubDownloadMode, and reordering its constants changes the value passed.
      MockSubBundleInfo(it.name, it.urls, it.md5, it.downloadMode.ordinal)
    }
  }
}
