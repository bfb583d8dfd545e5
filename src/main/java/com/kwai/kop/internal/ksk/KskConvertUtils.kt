/*
 * Converts between the Kop-facing model and config types and the Ksk types in both directions.
 * Asset data coming from Ksk becomes KopBundle and KopSubBundle through toKop. Kop inputs such as
 * biz configs, mock and real bundles, load modes and preload sources become Ksk objects or integer
 * codes through toKsk. Kop providers and listeners are wrapped in anonymous Ksk interface objects
 * that convert each KskAsset to a KopBundle on every call and then forward to the Kop callback.
 * KopConfig.toKsk ties this together by wrapping every Kop service in an adapter and registering
 * the converted biz configs before building the KskConfig.
 */
package com.kwai.kop.internal.ksk

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.ksk.services.KopKskAppService
import com.kwai.kop.internal.ksk.services.KopKskDownloadService
import com.kwai.kop.internal.ksk.services.KopKskLogService
import com.kwai.kop.internal.ksk.services.KopKskPreloadConfig
import com.kwai.kop.internal.ksk.services.KopKskPresetService
import com.kwai.kop.internal.ksk.services.KopKskRequestService
import com.kwai.kop.internal.ksk.services.KopKskSharedPreferencesService
import com.kwai.kop.internal.ksk.services.KopKskStatService
import com.kwai.kop.internal.ksk.services.KopKskSwitchService
import com.kwai.kop.model.KopBizConfig
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopBundleCacheType
import com.kwai.kop.model.KopBundleCheckProvider
import com.kwai.kop.model.KopBundleEventListener
import com.kwai.kop.model.KopBundleSource
import com.kwai.kop.model.KopLoadMode
import com.kwai.kop.model.KopLoadTrackListener
import com.kwai.kop.model.KopMockBundle
import com.kwai.kop.model.KopMockSubBundle
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubBundle
import com.kwai.kop.model.KopSubDownloadMode
import com.kwai.kop.pecan.KskConfig
import com.kwai.kop.pecan.KskLoadMode
import com.kwai.kop.pecan.KskLoadTrackListener
import com.kwai.kop.pecan.bizconfig.KskAssetCheckProvider
import com.kwai.kop.pecan.bizconfig.KskAssetEventListener
import com.kwai.kop.pecan.bizconfig.KskBizConfig
import com.kwai.kop.pecan.model.KskAsset
import com.kwai.kop.pecan.model.KskException
import com.kwai.kop.pecan.model.KskSubAsset
import com.kwai.kop.utils.kopLog
import java.io.File
import org.json.JSONObject

/**
 * Returns null for null or empty input. It also returns null, after logging a warning, for text
 * that JSONObject rejects, so callers get a parsed object or null and never an exception.
 */
private fun parseJsonObject(jsonString: String?): JSONObject? {
    if (jsonString.isNullOrEmpty()) {
        return null
    }
    return try {
        JSONObject(jsonString)
    } catch (e: Exception) {
        kopLog.w("parse json object from $jsonString failed", e)
        null
    }
}

/**
 * Sub-assets are converted one by one with map, so subBundles keeps the length and order of
 * subAssets. extraInfo goes through parseJsonObject, so a malformed string yields a null extraInfo
 * instead of failing the whole conversion.
 */
fun KskAsset.toKop(): KopBundle {
    return KopBundle().also {
        it.bundleId = assetId
        it.versionCode = versionCode
        it.versionName = versionName
        it.taskId = taskId
        it.publishStatus = publishStatus
        it.extraInfo = parseJsonObject(extraInfo)
        it.subBundles = subAssets.map { asset -> asset.toKop() }
        it.installDirPath = installDir
        it.filters = filters
        it.source = source.toKopBundleSource()
        it.cacheType = cacheType.toKopBundleCacheType()
        it.bundleState = assetState
        it.presetFilename = embedPath
    }
}

/**
 * Codes 1 to 3 name a cache type; any other value, including 0 or a negative number, gives
 * UNKNOWN.
 */
internal fun Int.toKopBundleCacheType(): KopBundleCacheType {
    return when (this) {
        1 -> KopBundleCacheType.MEMORY
        2 -> KopBundleCacheType.DISK
        3 -> KopBundleCacheType.AIR
        else -> KopBundleCacheType.UNKNOWN
    }
}

/**
 * Only 1 and 3 are recognised; 2 and every other code become UNKNOWN.
 */
internal fun Int.toKopBundleSource(): KopBundleSource {
    return when (this) {
        1 -> KopBundleSource.PRESET
        3 -> KopBundleSource.REMOTE
        else -> KopBundleSource.UNKNOWN
    }
}

/**
 * Every code other than 0 and 1 becomes BUILTIN, not only 2. For example, 7 gives BUILTIN, and
 * converting that back with KopSubDownloadMode.toKsk yields 2.
 */
internal fun Int.toKopSubDownloadMode(): KopSubDownloadMode {
    return when (this) {
        0 -> KopSubDownloadMode.INSTALL
        1 -> KopSubDownloadMode.ON_DEMAND
        else -> KopSubDownloadMode.BUILTIN
    }
}

/**
 * A null check provider or event listener stays null on the Ksk side rather than being wrapped.
 */
fun KopBizConfig.toKsk(): KskBizConfig {
    return KskBizConfig(
        bizType,
        aliasName,
        bundleCheckProvider?.toKsk(),
        bundleEventListener?.toKsk(),
    )
}

/**
 * The adapter converts the asset again on each checkValid call, so the Kop provider always judges
 * a KopBundle built from the asset's current fields. getMinVersion passes the id straight through.
 */
fun KopBundleCheckProvider.toKsk(): KskAssetCheckProvider {
    return object : KskAssetCheckProvider {
        override fun checkValid(asset: KskAsset): Boolean {
            val bundle = asset.toKop()
            return this@toKsk.checkValid(bundle)
        }

        override fun getMinVersion(assetId: String): Int {
            return getMinBundleVersion(assetId)
        }
    }
}

/**
 * Either side of a change may be null and is forwarded as null. A rollback of a single asset is
 * delivered as a one-element list.
 */
fun KopBundleEventListener.toKsk(): KskAssetEventListener {
    return object : KskAssetEventListener {
        override fun onAssetChanged(oldAsset: KskAsset?, newAsset: KskAsset?) {
            val oldBundle = oldAsset?.toKop()
            val newBundle = newAsset?.toKop()
            onBundleUpdate(oldBundle, newBundle)
        }

        override fun onAssetRollback(asset: KskAsset) {
            onBundleRollback(listOf(asset.toKop()))
        }
    }
}

/**
 * The caller supplies bizType. A null extraInfo becomes an empty string. Each mock sub-bundle
 * receives this bundle so it can build its mainId.
 */
fun KopMockBundle.toKsk(bizType: String): KskAsset {
    return KskAsset(
        bizType = bizType,
        assetId = bundleId,
        versionCode = versionCode,
        versionName = versionName,
        extraInfo = extraInfo ?: "",
        md5 = md5,
        url = url,
        subAssets = mockSubBundles.map { it.toKsk(this) }
    )
}

fun KskSubAsset.toKop(): KopSubBundle {
    return KopSubBundle().also {
        it.name = name
        it.installDir = File(installDir)
        it.isInstalled = isInstalled
        it.downloadMode = downloadMode.toKopSubDownloadMode()
    }
}

/**
 * mainId joins bundle id, versionName and versionCode with underscores; for example, id "a", name
 * "1.0" and code 3 give "a_1.0_3".
 */
fun KopMockSubBundle.toKsk(mockBundle: KopMockBundle): KskSubAsset {
    return KskSubAsset(
        mainId = mockBundle.bundleId + "_" + mockBundle.versionName + "_" + mockBundle.versionCode,
        name = name,
        urls = urls,
        md5 = md5,
        downloadMode = downloadMode.toKsk(),
    )
}

/**
 * Because there is no else branch, this when must cover every KopPreloadSource. NETWORK_CONNECT
 * and FOUR_TAB produce 0, the same code as COLD_START, so the Ksk side receives identical values
 * for all three.
 */
internal fun KopPreloadSource.toKsk(): Int {
    return when (this) {
        KopPreloadSource.COLD_START -> 0
        KopPreloadSource.FOREGROUND -> 1
        KopPreloadSource.BACKGROUND -> 2
        KopPreloadSource.PUSH -> 3
        KopPreloadSource.NETWORK_CONNECT -> 0
        KopPreloadSource.LOOP -> 5
        KopPreloadSource.TEST -> 6
        KopPreloadSource.FOUR_TAB -> 0
    }
}

/**
 * Only the id, both versions, the install dir and the sub-assets are carried over. The other
 * KskAsset fields take their constructor defaults, so this is not the inverse of KskAsset.toKop.
 */
fun KopBundle.toKsk(): KskAsset {
    return KskAsset(
        assetId = bundleId,
        versionCode = versionCode,
        versionName = versionName,
        installDir = installDirPath,
        subAssets = subBundles.map { it.toKsk() }
    )
}

/**
 * A null installDir becomes an empty string, because KskSubAsset takes the path as a String.
 */
fun KopSubBundle.toKsk(): KskSubAsset {
    return KskSubAsset(
        name = name,
        installDir = installDir?.absolutePath ?: "",
        isInstalled = isInstalled,
        downloadMode = downloadMode.toKsk()
    )
}

/**
 * These codes match toKopSubDownloadMode, so INSTALL and ON_DEMAND round-trip exactly. BUILTIN
 * also returns as BUILTIN, since 2 falls to the else branch.
 */
fun KopSubDownloadMode.toKsk(): Int {
    return when (this) {
        KopSubDownloadMode.INSTALL -> 0
        KopSubDownloadMode.ON_DEMAND -> 1
        KopSubDownloadMode.BUILTIN -> 2
    }
}

/**
 * Both REMOTE modes map to the AIR modes on the Ksk side.
 */
internal fun KopLoadMode.toKsk(): KskLoadMode {
    return when (this) {
        KopLoadMode.LOCAL_ONLY -> KskLoadMode.LOCAL_ONLY
        KopLoadMode.LOCAL_FIRST -> KskLoadMode.LOCAL_FIRST
        KopLoadMode.REMOTE_ONLY -> KskLoadMode.AIR_ONLY
        KopLoadMode.REMOTE_FIRST -> KskLoadMode.AIR_FIRST
    }
}

/**
 * Three-state mapping: null gives 0, false gives 1 and true gives 2.
 */
internal fun Boolean?.toKskMinVersionFallbackType(): Int {
    return when (this) {
        null -> 0
        true -> 2
        false -> 1
    }
}

/**
 * Each override first runs the interface default through super and then forwards to the matching
 * Kop stage, passing the exception unchanged. Memory maps to cache and network maps to remote; the
 * other stages keep their names.
 */
fun KopLoadTrackListener.toKsk(): KskLoadTrackListener {
    return object : KskLoadTrackListener {
        override fun onLoadFromMemoryStart() {
            super.onLoadFromMemoryStart()
            this@toKsk.onLoadBundleFromCacheStart()
        }

        override fun onLoadFromMemoryCompleted(e: KskException?) {
            super.onLoadFromMemoryCompleted(e)
            this@toKsk.onLoadBundleFromCacheCompleted(e)
        }

        override fun onLoadFromDbStart() {
            super.onLoadFromDbStart()
            this@toKsk.onLoadBundleFromDbStart()
        }

        override fun onLoadFromDbCompleted(e: KskException?) {
            super.onLoadFromDbCompleted(e)
            this@toKsk.onLoadBundleFromDbCompleted(e)
        }

        override fun onLoadFromNetworkStart() {
            super.onLoadFromNetworkStart()
            this@toKsk.onLoadBundleFromRemoteStart()
        }

        override fun onLoadFromNetworkCompleted(e: KskException?) {
            super.onLoadFromNetworkCompleted(e)
            this@toKsk.onLoadBundleFromRemoteCompleted(e)
        }

        override fun onUpdateInterfaceStart() {
            super.onUpdateInterfaceStart()
            this@toKsk.onUpdateInterfaceStart()
        }

        override fun onUpdateInterfaceCompleted(e: KskException?) {
            super.onUpdateInterfaceCompleted(e)
            this@toKsk.onUpdateInterfaceCompleted(e)
        }

        override fun onDownloadStart() {
            super.onDownloadStart()
            this@toKsk.onDownloadStart()
        }

        override fun onDownloadCompleted(e: KskException?) {
            super.onDownloadCompleted(e)
            this@toKsk.onDownloadCompleted(e)
        }

        override fun onDownloadCheckStart() {
            super.onDownloadCheckStart()
            this@toKsk.onDownloadCheckStart()
        }

        override fun onDownloadCheckCompleted(e: KskException?) {
            super.onDownloadCheckCompleted(e)
            this@toKsk.onDownloadCheckCompleted(e)
        }

        override fun onInstallStart() {
            super.onInstallStart()
            this@toKsk.onInstallStart()
        }

        override fun onInstallCompleted(e: KskException?) {
            super.onInstallCompleted(e)
            this@toKsk.onInstallCompleted(e)
        }
    }
}

/**
 * Each Kop service is wrapped in its Kop-to-Ksk adapter before it reaches the builder. The
 * scheduler and context values are passed through as they are.
 */
fun KopConfig.toKsk(): KskConfig {
    return KskConfig.Builder()
        .context(context)
        .appService(KopKskAppService(appService))
        .normalIoScheduler(normalIoScheduler)
        .highIoScheduler(highIoScheduler)
        .statisticsService(KopKskStatService(statService))
        .logService(KopKskLogService(logService))
        .switchService(KopKskSwitchService(switchService))
        .preferenceService(KopKskSharedPreferencesService(sharedPreferencesService))
        .requestService(KopKskRequestService(requestService))
        .downloadService(KopKskDownloadService(downloadService))
        .embedService(KopKskPresetService(presetService))
        .preloadService(KopKskPreloadConfig(preloadConfig))
        .apply {
            // Biz configs are registered in list order on the builder inside apply, so they are
            // all present before build() creates the KskConfig.
            this@toKsk.bizConfigs.forEach {
                registerBizConfig(it.toKsk())
            }
        }
        .build()
}
