/*
 * Implements IBundleManager by forwarding calls to KskManager. Kop model arguments are converted
 * with toKsk before each call, and returned assets are mapped back with toKop. Asynchronous
 * results stay Singles with a map applied, so conversion runs on each emitted value. Nullable
 * lookups use safe calls, so a missing asset yields null without any conversion.
 * hasFirstPreloadStart and hasFirstPreloadEnd are the exceptions: they answer false without
 * consulting KskManager.
 */
package com.kwai.kop.internal.ksk

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.IBundleManager
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopLoadParams
import com.kwai.kop.model.KopLoadTrackListener
import com.kwai.kop.model.KopMockBundle
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubBundle
import com.kwai.kop.pecan.KskManager
import com.velbeno.utility.Utils
import io.reactivex.Single

object KskBundleManager : IBundleManager {
    override fun init(config: KopConfig) {
        KskManager.init(config.toKsk())
    }

    override fun loadBundle(bizType: String, bundleId: String, loadParams: KopLoadParams, loadTrackListener: KopLoadTrackListener?): Single<KopBundle> {
        // loadParams is unpacked field by field: minBundleVersion passes straight through,
        // loadMode is converted, and the Boolean isMinVersionFallbackEnabled becomes a Ksk
        // fallback type; a null listener stays null through the safe call.
        return KskManager.loadAsset(bizType, bundleId, loadParams.minBundleVersion, loadParams.loadMode.toKsk(), loadParams.isMinVersionFallbackEnabled.toKskMinVersionFallbackType(), loadTrackListener?.toKsk())
                .map { it.toKop() }
    }

    override fun loadSubBundle(bizType: String, bundleId: String, versionCode: Int, subName: String): Single<KopSubBundle> {
        return KskManager.loadSubAsset(bizType, bundleId, versionCode, subName)
                .map { it.toKop() }
    }

    override fun getCacheBundle(bizType: String, bundleId: String): KopBundle? {
        return KskManager.getCacheAsset(bizType, bundleId)?.toKop()
    }

    override fun isCacheEmpty(bizType: String): Boolean {
        return KskManager.isCacheEmpty(bizType)
    }

    override fun getDbBundle(bizType: String, bundleId: String): KopBundle? {
        return KskManager.getDbAsset(bizType, bundleId)?.toKop()
    }

    /**
     * Constant false, so this implementation never reports a first preload as started or ended.
     */
    override fun hasFirstPreloadStart(): Boolean = false

    override fun hasFirstPreloadEnd(): Boolean = false

    override fun getLocalBundle(bizType: String, bundleId: String): KopBundle? {
        Utils.ensureNotOnMainThread()
        // The thread guard runs before either lookup; the database is read only on a cache miss,
        // so null comes back only when both getCacheBundle and getDbBundle return null.
        var localBundle = getCacheBundle(bizType, bundleId)
        if (localBundle == null) {
            localBundle = getDbBundle(bizType, bundleId)
        }
        return localBundle
    }

    override fun hasNewBundle(bizType: String, bundleId: String): Boolean {
        return KskManager.hasNewAsset(bizType, bundleId)
    }

    override fun getResponseCachedBundle(bizType: String, bundleId: String): KopBundle? {
        return KskManager.getResponseCachedAsset(bizType, bundleId)?.toKop()
    }

    /**
     * The KopBundle is converted to its Ksk form before KskManager checks it and deletes it.
     */
    override fun checkInvalidBundleAndDelete(bizType: String, bundleInfo: KopBundle): Boolean {
        return KskManager.checkInvalidAssetAndDelete(bizType, bundleInfo.toKsk())
    }

    override fun checkBundleIntegrity(dir: String): Boolean {
        return KskManager.checkAssetIntegrity(dir)
    }

    override fun deleteBundlesById(bizType: String, bundleIds: List<String>): Single<Boolean> {
        return KskManager.deleteAssetsById(bizType, bundleIds)
    }

    override fun deleteBundles(bizType: String, bundleInfos: List<KopBundle>): Single<Boolean> {
        // Converts every bundle before the call; an empty list is forwarded as an empty asset
        // list.
        val assets = bundleInfos.map { it.toKsk() }
        return KskManager.deleteAssets(bizType, assets)
    }

    override fun downloadBundleByConfig(bizType: String, bundleInfo: KopMockBundle): Single<List<KopBundle>> {
        // bizType is folded into the Ksk form of the mock bundle, and the one downloaded asset is
        // wrapped in a single-element list to fit the interface's List return type.
        val ksk = bundleInfo.toKsk(bizType)
        return KskManager.downloadAsset(ksk).map { listOf(it.toKop()) }
    }

    override fun preload(bizType: String, force: Boolean, preloadSource: KopPreloadSource) {
        KskManager.preload(bizType, force, preloadSource.toKsk())
    }

    override fun isAppVersionChangedSinceInstall(bizType: String, bundleId: String): Boolean {
        return KskManager.isAppVersionChangedSinceInstall(bizType, bundleId)
    }

    override fun handlePushReceived(pushString: String) {
        KskManager.handlePushReceived(pushString)
    }

    override fun isInLowDiskMode(): Boolean = KskManager.isInLowDiskMode()

    override fun cleanDiskCache(isDiskUnSufficient: Boolean, cleanMode: Int): Boolean {
        return KskManager.cleanDiskCache(isDiskUnSufficient, cleanMode)
    }

    override fun getCleanableDiskCacheSize(isDiskUnSufficient: Boolean): Long {
        return KskManager.getCleanableDiskCacheSize(isDiskUnSufficient)
    }

    override fun getDiskCacheSize(): Long = KskManager.getDiskCacheSize()

    override fun getLoadRecords(bizType: String): List<String> {
        return KskManager.getLoadRecords(bizType)
    }
}
