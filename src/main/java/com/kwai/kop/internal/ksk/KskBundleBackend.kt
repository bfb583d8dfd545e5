/*
 * Implements KopBundleManager as a singleton that hands each call to KskManager, converting
 * arguments into Ksk types and results back into Kop models through the functions in
 * KopKskMappings. Lookups return null whenever KskManager returns no asset, and loads stay
 * asynchronous as Singles mapped to BundleInfo or SubBundleInfo. initialize passes KskManager a
 * PecanConfig converted from the given KopConfig.
 */
package com.kwai.kop.internal.ksk

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.KopBundleManager
import com.kwai.kop.model.BundleInfo
import com.kwai.kop.model.BundleLifecycleListener
import com.kwai.kop.model.BundleLoadOptions
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.SubBundleInfo
import com.kwai.kop.pecan.KskManager
import com.velbeno.utility.Utils
import io.reactivex.Single

internal object KskBundleBackend : KopBundleManager {

    /**
     * Fixed for this backend: isUpdateSupported and isLegacyMode both always return false.
     */
    override val isUpdateSupported: Boolean
        get() = false

    override val isLegacyMode: Boolean
        get() = false

    override fun preload(bizType: String, force: Boolean, preloadSource: KopPreloadSource) {
        val kskPreloadSource = preloadSource.toKskPreloadSource()
        KskManager.preload(bizType, force, kskPreloadSource)
    }

    override fun getInstalledBundle(bizType: String, bundleId: String): BundleInfo? {
        val kskAsset = KskManager.getDbAsset(bizType, bundleId)?.toKopBundle()
        return kskAsset
    }

    /**
     * Calls Utils.ensureNotOnMainThread first, then checks the cache and falls back to the
     * database copy only when the cache lookup gives null.
     */
    override fun getBundle(bizType: String, bundleId: String): BundleInfo? {
        Utils.ensureNotOnMainThread()
        return getCachedBundle(bizType, bundleId) ?: getInstalledBundle(bizType, bundleId)
    }

    override fun getCachedBundle(bizType: String, bundleId: String): BundleInfo? {
        return KskManager.getCacheAsset(bizType = bizType, assetId = bundleId)?.toKopBundle()
    }

    override fun isBundleReady(bizType: String, bundleId: String): Boolean {
        return KskManager.hasNewAsset(bizType, bundleId)
    }

    override fun isEnabled() = KskManager.isInLowDiskMode()

    override fun hasBundle(bizType: String, bundleId: String): Boolean {
        return KskManager.isAssetValid(bizType, bundleId)
    }

    override fun deleteIfCorrupt(bizType: String, bundleInfo: BundleInfo): Boolean {
        return KskManager.deleteIfCorrupt(bizType, bundleInfo.toKskAsset())
    }

    override fun checkBundlesUpdate(bizType: String, bundleIds: List<String>): Single<Boolean> {
        return KskManager.deleteByIds(bizType, bundleIds)
    }

    override fun loadBundle(
        bizType: String,
        bundleId: String,
        loadParams: BundleLoadOptions,
        loadTrackListener: BundleLifecycleListener?
    ): Single<BundleInfo> {
        // fallbackEnabled reaches Ksk as internalCache through toKskFlag, so null, false and true
        // become 0, 1 and 2; a null tracking listener sends no listener to Ksk.
        return KskManager.loadAsset(
            bizType = bizType,
            assetId = bundleId,
            minVersion = loadParams.minBundleVersion,
            loadMode = loadParams.loadMode.toKskLoadMode(),
            internalCache = loadParams.fallbackEnabled.toKskFlag(),
            listener = loadTrackListener?.toKskListener()
        ).map {
            it.toKopBundle()
        }
    }

    /**
     * The bundle id, versionCode and subName pick the sub asset, and the result is copied into a
     * new SubBundleInfo.
     */
    override fun loadSubBundle(bizType: String, bundleId: String, versionCode: Int, subName: String): Single<SubBundleInfo> {
        return KskManager.loadSubAsset(
            bizType = bizType,
            assetId = bundleId,
            versionCode = versionCode,
            subAssetName = subName
        ).map {
            it.toKopSubBundle()
        }
    }

    override fun initialize(config: KopConfig) {
        KskManager.initialize(config.toKskConfig())
    }
}
