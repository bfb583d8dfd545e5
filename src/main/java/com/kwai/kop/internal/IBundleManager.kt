/*
 * Declares the bundle-management contract that the Kop layer programs against. It covers loading
 * whole bundles and sub bundles as RxJava Singles, and looking up cached, stored and
 * response-cached copies. It also covers deleting, downloading and preloading bundles, and
 * measuring and cleaning the disk cache. Bundles are keyed by bizType and bundleId, and results
 * come back as Kop model types.
 */
package com.kwai.kop.internal

import com.kwai.kop.KopConfig
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopLoadParams
import com.kwai.kop.model.KopLoadTrackListener
import com.kwai.kop.model.KopMockBundle
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubBundle
import io.reactivex.Single

interface IBundleManager {

    fun init(config: KopConfig)

    /**
     * loadTrackListener is nullable, and KskBundleManager passes a null listener through without
     * converting it.
     */
    fun loadBundle(
        bizType: String,
        bundleId: String,
        loadParams: KopLoadParams,
        loadTrackListener: KopLoadTrackListener?
    ): Single<KopBundle>

    fun loadSubBundle(
        bizType: String, bundleId: String, versionCode: Int,
        subName: String
    ): Single<KopSubBundle>

    /**
     * These lookups return null when nothing is found; KskBundleManager.getLocalBundle combines
     * getCacheBundle and getDbBundle and consults the database only when the cache has no entry.
     */
    fun getCacheBundle(bizType: String, bundleId: String): KopBundle?

    fun isCacheEmpty(bizType: String): Boolean

    fun getDbBundle(bizType: String, bundleId: String): KopBundle?

    fun getLocalBundle(bizType: String, bundleId: String): KopBundle?

    fun hasNewBundle(bizType: String, bundleId: String): Boolean

    fun getResponseCachedBundle(bizType: String, bundleId: String): KopBundle?

    fun hasFirstPreloadStart(): Boolean

    fun hasFirstPreloadEnd(): Boolean

    fun checkInvalidBundleAndDelete(bizType: String, bundleInfo: KopBundle): Boolean

    fun checkBundleIntegrity(dir: String): Boolean

    fun deleteBundlesById(bizType: String, bundleIds: List<String>): Single<Boolean>

    fun deleteBundles(bizType: String, bundleInfos: List<KopBundle>): Single<Boolean>

    /**
     * Declared as a list, but KskBundleManager emits exactly one element whenever the download
     * succeeds.
     */
    fun downloadBundleByConfig(bizType: String, bundleInfo: KopMockBundle): Single<List<KopBundle>>

    fun preload(bizType: String, force: Boolean, preloadSource: KopPreloadSource)

    fun isAppVersionChangedSinceInstall(bizType: String, bundleId: String): Boolean

    fun handlePushReceived(pushString: String)

    fun isInLowDiskMode(): Boolean

    fun cleanDiskCache(isDiskUnSufficient: Boolean, cleanMode: Int): Boolean

    fun getCleanableDiskCacheSize(isDiskUnSufficient: Boolean): Long

    fun getDiskCacheSize(): Long

    fun getLoadRecords(bizType: String): List<String>
}
