/*
 * Declares the bundle operations the rest of Kop relies on: lookups of installed, cached or either
 * copy of a bundle, readiness and validity checks, corruption cleanup, preloading, asynchronous
 * loads of bundles and sub bundles as RxJava Singles, and setup from a KopConfig.
 */
package com.kwai.kop.internal

import com.kwai.kop.KopConfig
import com.kwai.kop.model.BundleInfo
import com.kwai.kop.model.BundleLifecycleListener
import com.kwai.kop.model.BundleLoadOptions
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.SubBundleInfo
import io.reactivex.Single

internal interface KopBundleManager {
    fun preload(bizType: String, force: Boolean, preloadSource: KopPreloadSource)
    fun getInstalledBundle(bizType: String, bundleId: String): BundleInfo?
    fun getBundle(bizType: String, bundleId: String): BundleInfo?
    fun getCachedBundle(bizType: String, bundleId: String): BundleInfo?
    fun isBundleReady(bizType: String, bundleId: String): Boolean
    fun isEnabled(): Boolean
    val isUpdateSupported: Boolean
    fun hasBundle(bizType: String, bundleId: String): Boolean
    fun deleteIfCorrupt(bizType: String, bundleInfo: BundleInfo): Boolean
    val isLegacyMode: Boolean
    fun checkBundlesUpdate(bizType: String, bundleIds: List<String>): Single<Boolean>
    /**
     * The lifecycle listener is optional, and the Single delivers the loaded bundle or an error
     * rather than returning it directly.
     */
    fun loadBundle(
        bizType: String,
        bundleId: String,
        loadParams: BundleLoadOptions,
        loadTrackListener: BundleLifecycleListener?
    ): Single<BundleInfo>
    fun loadSubBundle(bizType: String, bundleId: String, versionCode: Int, subName: String): Single<SubBundleInfo>
    fun initialize(config: KopConfig)
}
