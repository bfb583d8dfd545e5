/*
 * Converts between Kop's model and the Pecan/Ksk types, in both directions. KopConfig.toKskConfig
 * wraps each Kop service in a Ksk adapter and registers one KskBizConfig per BundleRegistration,
 * and each of those wraps the optional check provider and event listener. Enums and Boolean flags
 * become the Int codes Ksk expects, and Ksk's Int codes for source, cache type and sub download
 * mode come back as Kop enums, with a default for codes not listed. Assets and sub assets are
 * copied field by field into new BundleInfo and SubBundleInfo objects, and the listener adapters
 * forward each callback to the Kop listener.
 */
package com.kwai.kop.internal.ksk

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.ksk.services.KopKskAlgService
import com.kwai.kop.internal.ksk.services.KopKskDeviceInfoService
import com.kwai.kop.internal.ksk.services.KopKskDirService
import com.kwai.kop.internal.ksk.services.KopKskFileCacheService
import com.kwai.kop.internal.ksk.services.KopKskLoadModeService
import com.kwai.kop.internal.ksk.services.KopKskNetworkService
import com.kwai.kop.internal.ksk.services.KopKskRequestService
import com.kwai.kop.internal.ksk.services.KopKskSharedPreferencesService
import com.kwai.kop.internal.ksk.services.KopKskStatService
import com.kwai.kop.model.BundleCheckProvider
import com.kwai.kop.model.BundleEventListener
import com.kwai.kop.model.BundleInfo
import com.kwai.kop.model.BundleLifecycleListener
import com.kwai.kop.model.BundleRegistration
import com.kwai.kop.model.KopBundleCacheType
import com.kwai.kop.model.KopBundleSource
import com.kwai.kop.model.KopLoadMode
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubDownloadMode
import com.kwai.kop.model.SubBundleInfo
import com.kwai.kop.pecan.KskLoadMode
import com.kwai.kop.pecan.PecanConfig
import com.kwai.kop.pecan.PecanListener
import com.kwai.kop.pecan.bizconfig.AssetChecker
import com.kwai.kop.pecan.bizconfig.AssetEventListener
import com.kwai.kop.pecan.bizconfig.KskBizConfig
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskException
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kop.utils.log
import org.json.JSONObject
import java.io.File

/**
 * Each call returns a new PecanConfig; the also block adds the biz configs in bizConfigs order
 * before build() runs.
 */
internal fun KopConfig.toKskConfig(): PecanConfig {
    return PecanConfig.Builder()
        .setContext(context)
        .setAppService(KopKskFileCacheService(appService))
        .setNormalIoScheduler(normalIoScheduler)
        .setHighIoScheduler(highIoScheduler)
        .setStatisticsService(statService.let { KopKskDirService(it) })
        .setLogService(logService.let { KopKskDeviceInfoService(it) })
        .setSwitchService(switchService.let { KopKskLoadModeService(it) })
        .setPreferenceService(
            sharedPreferencesService.let {
                KopKskSharedPreferencesService(it)
            }
        ).setRequestService(
            requestService.let {
                KopKskRequestService(it)
            }
        ).setDownloadService(
            downloadService.let {
                KopKskStatService(it)
            }
        ).setEmbedService(
            presetService.let {
                KopKskNetworkService(it)
            }
        ).setPreloadService(preloadConfig.let {
            KopKskAlgService(it)
        }).also {
            bizConfigs.forEach { registration ->
                it.addBizConfig(registration.toKskBizConfig())
            }
        }.build()
}

/**
 * Kop's REMOTE modes map to Ksk's AIR modes; the when has no else, so a new KopLoadMode value will
 * not compile until it is mapped here.
 */
internal fun KopLoadMode.toKskLoadMode(): KskLoadMode {
    return when (this) {
        KopLoadMode.LOCAL_ONLY -> KskLoadMode.LOCAL_ONLY

        KopLoadMode.LOCAL_FIRST -> KskLoadMode.LOCAL_FIRST

        KopLoadMode.REMOTE_ONLY -> KskLoadMode.AIR_ONLY

        KopLoadMode.REMOTE_FIRST -> KskLoadMode.AIR_FIRST
    }
}

// Ksk flag codes: 0 when unset, 2 when enabled, 1 when disabled
internal fun Boolean?.toKskFlag(): Int {
    // For example, loadBundle with fallbackEnabled = false sends internalCache = 1.
    return when (this) {
        null -> 0

        true -> 2

        false -> 1
    }
}

// Ksk preload source codes
internal fun KopPreloadSource.toKskPreloadSource(): Int {
    // NETWORK_CONNECT, COLD_START and FOUR_TAB all share code 0, so the Kop source cannot be
    // recovered from the Int.
    return when (this) {
        KopPreloadSource.TEST -> 6

        KopPreloadSource.NETWORK_CONNECT -> 0

        KopPreloadSource.COLD_START -> 0

        KopPreloadSource.BACKGROUND -> 2

        KopPreloadSource.FOREGROUND -> 1

        KopPreloadSource.FOUR_TAB -> 0

        KopPreloadSource.PUSH -> 3

        KopPreloadSource.LOOP -> 5
    }
}

// Ksk sub asset download mode codes
internal fun KopSubDownloadMode.toKskSubDownloadMode(): Int {
    // Inverse of toKopSubDownloadMode for these three values, so a sub bundle's mode survives a
    // round trip through KskSubAsset.
    return when (this) {
        KopSubDownloadMode.ON_DEMAND -> 1
        KopSubDownloadMode.INSTALL -> 0
        KopSubDownloadMode.BUILTIN -> 2
    }
}

/**
 * Any code other than 0 or 1, including negatives, falls back to BUILTIN.
 */
internal fun Int.toKopSubDownloadMode(): KopSubDownloadMode {
    return when (this) {
        1 -> KopSubDownloadMode.ON_DEMAND
        0 -> KopSubDownloadMode.INSTALL
        else -> KopSubDownloadMode.BUILTIN
    }
}


/**
 * Only 1 and 3 are recognised; 0, 2 and every other code give UNKNOWN.
 */
internal fun Int.toKopBundleSource(): KopBundleSource {
    return when (this) {
        1 -> KopBundleSource.PRESET
        3 -> KopBundleSource.REMOTE
        else -> KopBundleSource.UNKNOWN
    }
}

/**
 * Codes 1 to 3 give MEMORY, DISK and AIR; 0 or anything above 3 gives UNKNOWN.
 */
internal fun Int.toKopCacheType(): KopBundleCacheType {
    return when (this) {
        1 -> KopBundleCacheType.MEMORY
        2 -> KopBundleCacheType.DISK
        3 -> KopBundleCacheType.AIR
        else -> KopBundleCacheType.UNKNOWN
    }
}

/**
 * Each override first runs the PecanListener default through super, then forwards to the Kop
 * listener; Ksk memory callbacks go to the Kop cache callbacks, and Db and Remote callbacks go to
 * the LoadBundleFromDb and LoadBundleFromRemote ones, with the exception passed on unchanged.
 */
internal fun BundleLifecycleListener.toKskListener(): PecanListener {
    // Captured because inside the object expression this refers to the anonymous PecanListener,
    // not the Kop listener.
    val bundleListener = this
    return object : PecanListener {
        override fun onInstallStart() {
            super.onInstallStart()
            bundleListener.onInstallStart()
        }

        override fun onDownloadStart() {
            super.onDownloadStart()
            bundleListener.onDownloadStart()
        }

        override fun onDownloadCheckCompleted(e: KskException?) {
            super.onDownloadCheckCompleted(e)
            bundleListener.onDownloadCheckCompleted(e)
        }

        override fun onDownloadCheckStart() {
            super.onDownloadCheckStart()
            bundleListener.onDownloadCheckStart()
        }

        override fun onUpdateInterfaceCompleted(e: KskException?) {
            super.onUpdateInterfaceCompleted(e)
            bundleListener.onUpdateInterfaceCompleted(e)
        }

        override fun onUpdateInterfaceStart() {
            super.onUpdateInterfaceStart()
            bundleListener.onUpdateInterfaceStart()
        }

        override fun onInstallCompleted(e: KskException?) {
            super.onInstallCompleted(e)
            bundleListener.onInstallCompleted(e)
        }

        override fun onDownloadCompleted(e: KskException?) {
            super.onDownloadCompleted(e)
            bundleListener.onDownloadCompleted(e)
        }

        override fun onLoadFromMemoryCompleted(e: KskException?) {
            super.onLoadFromMemoryCompleted(e)
            bundleListener.onLoadBundleFromCacheCompleted(e)
        }

        override fun onLoadFromRemoteStart() {
            super.onLoadFromRemoteStart()
            bundleListener.onLoadBundleFromRemoteStart()
        }

        override fun onLoadFromDbCompleted(e: KskException?) {
            super.onLoadFromDbCompleted(e)
            bundleListener.onLoadBundleFromDbCompleted(e)
        }

        override fun onLoadFromRemoteCompleted(e: KskException?) {
            super.onLoadFromRemoteCompleted(e)
            bundleListener.onLoadBundleFromRemoteCompleted(e)
        }

        override fun onLoadFromDbStart() {
            super.onLoadFromDbStart()
            bundleListener.onLoadBundleFromDbStart()
        }

        override fun onLoadFromMemoryStart() {
            super.onLoadFromMemoryStart()
            bundleListener.onLoadBundleFromCacheStart()
        }

    }
}

/**
 * Every checkValid call converts the KskAsset into a new BundleInfo before asking the Kop
 * provider; getMinVersion passes the asset id straight through as the bundle id.
 */
internal fun BundleCheckProvider.toKskAssetChecker(): AssetChecker {
    val checker = this
    return object : AssetChecker {
        override fun checkValid(asset: KskAsset): Boolean {
            return checker.checkValid(asset.toKopBundle())
        }

        override fun getMinVersion(assetId: String): Int {
            return checker.getMinBundleVersion(assetId)
        }
    }
}

/**
 * A null bundleCheckProvider or bundleEventListener leaves the matching KskBizConfig field null
 * instead of installing an adapter.
 */
internal fun BundleRegistration.toKskBizConfig(): KskBizConfig {
    return KskBizConfig(
        bizType = this.bizType,
        aliasName = this.aliasName,
        assetChecker = this.bundleCheckProvider?.toKskAssetChecker(),
        assetEventListener = this.bundleEventListener?.toKskAssetEventListener()
    )
}


internal fun BundleEventListener.toKskAssetEventListener(): AssetEventListener {
    val bundleListener = this
    return object : AssetEventListener {
        /**
         * Either asset may be null, and a null asset is passed on as a null bundle.
         */
        override fun onAssetChanged(oldAsset: KskAsset?, newAsset: KskAsset?) {
            this@toKskAssetEventListener.onBundleUpdate(
                oldAsset?.toKopBundle(),
                newAsset?.toKopBundle()
            )
        }

        /**
         * The single rolled-back asset is wrapped in a one-element list because the Kop callback
         * takes a list.
         */
        override fun onAssetRollback(asset: KskAsset) {
            bundleListener.onBundleRollback(listOf(asset.toKopBundle()))
        }

    }
}

/**
 * Pairs fields as the inverse of toKopBundle: bundleName goes to versionName and versionName to
 * installDir, so converting back restores them; source, cacheType, extra data and the other fields
 * toKopBundle sets are not carried over.
 */
internal fun BundleInfo.toKskAsset(): KskAsset {
    return KskAsset(
        assetId = this.bundleId,
        versionCode = this.versionCode,
        versionName = this.bundleName,
        installDir = this.versionName,
        subAssets = this.subBundles.map {
            it.toKskSubAsset()
        }
    )
}

internal fun SubBundleInfo.toKskSubAsset(): KskSubAsset {
    // A null file is sent as an empty installDir, which toKopSubBundle turns back into a non-null
    // File rather than null.
    return KskSubAsset(
        name = this.name,
        installDir = this.file?.absolutePath ?: "",
        downloadMode = this.downloadMode.toKskSubDownloadMode(),
        isInstalled = this.isLoaded
    )
}


/**
 * The this@toKopBundle labels make each read come from the KskAsset, since inside apply an
 * unqualified name would resolve to the BundleInfo's own property of the same name.
 */
internal fun KskAsset.toKopBundle(): BundleInfo {
    return BundleInfo().apply {
        source = this@toKopBundle.source.toKopBundleSource()
        cacheType = this@toKopBundle.cacheType.toKopCacheType()
        bundleId = assetId
        versionCode = this@toKopBundle.versionCode
        bundleName = this@toKopBundle.versionName
        versionName = installDir
        extraInfo = this@toKopBundle.filters
        // Empty or malformed extraInfo leaves extraJson null instead of throwing, through
        // parseJsonObject.
        extraJson = this@toKopBundle.extraInfo.parseJsonObject()
        lastUpdateTime = this@toKopBundle.taskId
        installedVersion = this@toKopBundle.publishStatus
        targetVersion = this@toKopBundle.assetState
        customKey = this@toKopBundle.embedPath
        subBundles = this@toKopBundle.subAssets.map { KskSubAsset ->
            KskSubAsset.toKopSubBundle()
        }
    }
}

internal fun KskSubAsset.toKopSubBundle(): SubBundleInfo {
    return SubBundleInfo().apply {
        name = this@toKopSubBundle.name
        file = File(this@toKopSubBundle.installDir)
        downloadMode = this@toKopSubBundle.downloadMode.toKopSubDownloadMode()
        isLoaded = this@toKopSubBundle.isInstalled
    }
}


/**
 * Null or empty input returns null without logging; malformed JSON is logged as a warning and also
 * returns null, so callers never see the parse exception.
 */
internal fun String?.parseJsonObject(): JSONObject? {
    if (this == null || this.isEmpty()) {
        return null
    }
    return try {
        JSONObject(this)
    } catch (e: Exception) {
        log.w("parse json object from $this failed", e)
        null
    }
}
