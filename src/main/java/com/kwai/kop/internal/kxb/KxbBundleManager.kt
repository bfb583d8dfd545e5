/*
 * Adapts the KOP bundle-manager interface to the KXB bundle library. Most overrides convert the
 * string business type to a KXB platform type, turn KOP models into KXB ones with toKxb, call the
 * matching KxbManager instance or a KXB singleton manager, and map results back with toKop. Every
 * method first offers its arguments to PatchProxy under its own string key. A value-returning
 * method returns the patched object when it is not the PatchProxyResult class sentinel, and a void
 * method returns early when PatchProxy answers true. The object holds no fields, so all cache,
 * disk, push and preload state lives in the KXB managers it calls.
 */
package com.kwai.kop.internal.kxb

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.IBundleManager
import com.kwai.kop.model.KopBundle
import com.kwai.kop.model.KopLoadMode
import com.kwai.kop.model.KopLoadParams
import com.kwai.kop.model.KopLoadTrackListener
import com.kwai.kop.model.KopMockBundle
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.KopSubBundle
import com.kwai.kxb.Kxb
import com.kwai.kxb.KxbManager
import com.kwai.kxb.load.KxbLoadHistoryManager
import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.push.KxbPushManager
import com.kwai.kxb.push.PushBundleInfo
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.clean.KxbDiskManager
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.Utils
import io.reactivex.Single
import java.io.File

/**
 * Singleton with no fields. Each method is a pass-through guarded by the same PatchProxy preamble,
 * so a new override should keep that preamble before its own body.
 */
internal object KxbBundleManager : IBundleManager {

    override fun checkBundleIntegrity(dir: String): Boolean {
        val result = PatchProxy.applyOneRefs(dir, this, KxbBundleManager::class.java, "13")
        // The check compares against the class object itself, so any patched value other than that
        // sentinel, including false, replaces the manifest check below.
        if (result != PatchProxyResult::class.java) return result as Boolean
        // The directory string is wrapped in a File unchanged, so the result depends only on
        // KxbManager.checkManifest for that path.
        return KxbManager.checkManifest(File(dir))
    }

    override fun checkInvalidBundleAndDelete(bizType: String, bundleInfo: KopBundle): Boolean {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleInfo,
            this,
            KxbBundleManager::class.java,
            "14"
        )
        if (result != PatchProxyResult::class.java) return result as Boolean
        val platformType = bizType.toKxbPlatformType()
        // The KOP bundle is converted with toKxb before the platform instance checks it. Whatever
        // deletion happens is left to KxbManager, and this method only relays its Boolean.
        return KxbManager.of(platformType)
            .checkInvalidBundleAndDelete(bundleInfo.toKxb())
    }

    override fun cleanDiskCache(isDiskUnSufficient: Boolean, cleanMode: Int): Boolean {
        // Unlike the ref-based variants, the primitive-argument helper takes the class and key
        // first and the receiver third.
        val result = PatchProxy.applyBooleanInt(
            KxbBundleManager::class.java,
            "21",
            this,
            isDiskUnSufficient,
            cleanMode
        )
        if (result != PatchProxyResult::class.java) return result as Boolean
        // The disk cache handler is global, so the flag and clean mode apply to all business types
        // at once.
        return KxbManager.getDiskCacheHandler()
            .customCleanCache(isDiskUnSufficient, cleanMode)
    }

    override fun deleteBundles(bizType: String, bundleInfos: List<KopBundle>): Single<Boolean> {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleInfos,
            this,
            KxbBundleManager::class.java,
            "12"
        )
        // The patched result is an unchecked cast to the generic Single type, so a patch must
        // return a Single of Boolean.
        if (result != PatchProxyResult::class.java) return result as Single<Boolean>
        val platformType = bizType.toKxbPlatformType()
        // Each KopBundle is converted separately, so an empty input list reaches KxbManager as an
        // empty list.
        return KxbManager.of(platformType).deleteBundles(bundleInfos.map { it.toKxb() })
    }

    override fun deleteBundlesById(bizType: String, bundleIds: List<String>): Single<Boolean> {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleIds,
            this,
            KxbBundleManager::class.java,
            "11"
        )
        if (result != PatchProxyResult::class.java) return result as Single<Boolean>
        // Bundle ids need no model conversion and are forwarded as given.
        return KxbManager.of(bizType.toKxbPlatformType()).deleteBundleById(bundleIds)
    }

    override fun downloadBundleByConfig(
        bizType: String,
        bundleInfo: KopMockBundle
    ): Single<List<KopBundle>> {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleInfo,
            this,
            KxbBundleManager::class.java,
            "10"
        )
        if (result != PatchProxyResult::class.java) return result as Single<List<KopBundle>>
        val platformType = bizType.toKxbPlatformType()
        val mockBundleInfo = bundleInfo.toKxb()
        // The mock config is converted once, and each list the Single emits is mapped element by
        // element back to KopBundle, so an empty download result stays an empty list.
        return KxbManager.of(platformType).downloadBundleByConfig(mockBundleInfo)
            .map { bundles -> bundles.map { it.toKop() } }
    }

    override fun getCacheBundle(bizType: String, bundleId: String): KopBundle? {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleId,
            this,
            KxbBundleManager::class.java,
            "4"
        )
        if (result != PatchProxyResult::class.java) return result as KopBundle?
        val platformType = bizType.toKxbPlatformType()
        val cacheBundle = KxbManager.of(platformType).getCacheBundle(bundleId)
        // Null passes through when nothing is cached. A hit is converted with the "MEMORY" label,
        // while getDbBundle uses "DISK" for the same conversion.
        return cacheBundle?.toKop("MEMORY")
    }

    override fun getCleanableDiskCacheSize(isDiskUnSufficient: Boolean): Long {
        val result = PatchProxy.applyBoolean(
            KxbBundleManager::class.java,
            "23",
            this,
            isDiskUnSufficient
        )
        // The cast goes through Number, so a patch may return any numeric type and it is widened
        // to Long.
        if (result != PatchProxyResult::class.java) return (result as Number).toLong()
        return KxbManager.getDiskCacheHandler()
            .manualCleanableSize(isDiskUnSufficient)
    }

    override fun getDbBundle(bizType: String, bundleId: String): KopBundle? {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleId,
            this,
            KxbBundleManager::class.java,
            "6"
        )
        if (result != PatchProxyResult::class.java) return result as KopBundle?
        val platformType = bizType.toKxbPlatformType()
        val dbBundle = KxbManager.of(platformType).getDbBundle(bundleId)
        return dbBundle?.toKop("DISK")
    }

    override fun getDiskCacheSize(): Long {
        val result = PatchProxy.apply(this, KxbBundleManager::class.java, "22")
        if (result != PatchProxyResult::class.java) return (result as Number).toLong()
        // Both this and getCleanableDiskCacheSize read from the same global handler, independent
        // of business type.
        return KxbManager.getDiskCacheHandler().updateCacheSize()
    }

    override fun getLoadRecords(bizType: String): List<String> {
        val result = PatchProxy.applyOneRefs(bizType, this, KxbBundleManager::class.java, "24")
        if (result != PatchProxyResult::class.java) return result as List<String>
        val platformType = bizType.toKxbPlatformType()
        // History comes from KxbLoadHistoryManager keyed by the converted platform type, not from
        // the per-platform KxbManager instance.
        return KxbLoadHistoryManager.getLoadRecords(platformType)
    }

    override fun getLocalBundle(bizType: String, bundleId: String): KopBundle? {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleId,
            this,
            KxbBundleManager::class.java,
            "7"
        )
        if (result != PatchProxyResult::class.java) return result as KopBundle?
        Utils.ensureNotOnMainThread()
        // The memory cache is tried first, and the database is queried only when that returns
        // null. For example, a cache hit returns a "MEMORY"-labelled bundle without touching the
        // database. Both inner calls pass through their own PatchProxy preambles.
        return getCacheBundle(bizType, bundleId) ?: getDbBundle(bizType, bundleId)
    }

    override fun getResponseCachedBundle(bizType: String, bundleId: String): KopBundle? {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleId,
            this,
            KxbBundleManager::class.java,
            "9"
        )
        if (result != PatchProxyResult::class.java) return result as KopBundle?
        val platformType = bizType.toKxbPlatformType()
        val responseCachedBundle = KxbManager.of(platformType).getResponseCachedBundle(bundleId)
        // The conversion here passes no source label, unlike the cache and database getters.
        return responseCachedBundle?.toKop()
    }

    override fun handlePushReceived(pushString: String) {
        if (PatchProxy.applyVoidOneRefs(
                pushString,
                this,
                KxbBundleManager::class.java,
                "19"
            )
        ) return
        try {
            // The push payload is parsed with the shared Kxb.gson instance into PushBundleInfo
            // before being handed to KxbPushManager.
            val pushInfo = Kxb.gson.fromJson<PushBundleInfo>(
                pushString,
                PushBundleInfo::class.java
            )
            KxbPushManager.handlePushReceived(pushInfo)
        } catch (e: Throwable) {
            // Any Throwable from parsing or handling is logged as a warning and swallowed, so a
            // malformed push never reaches the caller.
            kxbLog.w("kxb handlePushReceived failed", e)
        }
    }

    override fun hasFirstPreloadEnd(): Boolean {
        val result = PatchProxy.apply(this, KxbBundleManager::class.java, "18")
        if (result != PatchProxyResult::class.java) return result as Boolean
        // Preload progress is global in KxbPreloadManager, so this and hasFirstPreloadStart take
        // no business type.
        return KxbPreloadManager.firstPreloadHasEnd()
    }

    override fun hasFirstPreloadStart(): Boolean {
        val result = PatchProxy.apply(this, KxbBundleManager::class.java, "17")
        if (result != PatchProxyResult::class.java) return result as Boolean
        return KxbPreloadManager.firstPreloadHasStart()
    }

    override fun hasNewBundle(bizType: String, bundleId: String): Boolean {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleId,
            this,
            KxbBundleManager::class.java,
            "8"
        )
        if (result != PatchProxyResult::class.java) return result as Boolean
        val platformType = bizType.toKxbPlatformType()
        // The question is answered by the platform instance's network-newer check for this bundle
        // id.
        return KxbManager.of(platformType).hasNewerBundleOnNetwork(bundleId)
    }

    override fun init(config: KopConfig) {
        if (PatchProxy.applyVoidOneRefs(config, this, KxbBundleManager::class.java, "1")) return
        // The KOP config is converted to its KXB form before KxbManager is initialised with it.
        KxbManager.init(config.toKxb())
    }

    override fun isAppVersionChangedSinceInstall(bizType: String, bundleId: String): Boolean {
        val result = PatchProxy.applyTwoRefs(
            bizType,
            bundleId,
            this,
            KxbBundleManager::class.java,
            "15"
        )
        if (result != PatchProxyResult::class.java) return result as Boolean
        val platformType = bizType.toKxbPlatformType()
        return KxbManager.of(platformType).isAppVersionChangedSinceInstall(bundleId)
    }

    override fun isCacheEmpty(bizType: String): Boolean {
        val result = PatchProxy.applyOneRefs(bizType, this, KxbBundleManager::class.java, "5")
        if (result != PatchProxyResult::class.java) return result as Boolean
        val platformType = bizType.toKxbPlatformType()
        return KxbManager.of(platformType).isCacheEmpty()
    }

    override fun isInLowDiskMode(): Boolean {
        val result = PatchProxy.apply(this, KxbBundleManager::class.java, "20")
        if (result != PatchProxyResult::class.java) return result as Boolean
        // The low-disk state comes from KxbDiskManager, not from the per-platform managers.
        return KxbDiskManager.isInLowDiskMode()
    }

    override fun loadBundle(
        bizType: String,
        bundleId: String,
        loadParams: KopLoadParams,
        loadTrackListener: KopLoadTrackListener?
    ): Single<KopBundle> {
        val result = PatchProxy.applyFourRefs(
            bizType,
            bundleId,
            loadParams,
            loadTrackListener,
            this,
            KxbBundleManager::class.java,
            "2"
        )
        if (result != PatchProxyResult::class.java) return result as Single<KopBundle>
        val platformType = bizType.toKxbPlatformType()
        // REMOTE_ONLY bypasses KxbManager.loadBundle and calls updateBundleFromNetwork with a
        // fresh UpdateStepContext. In this branch isMinVersionFallbackEnabled is not passed on,
        // and loadMode is not forwarded.
        return if (loadParams.loadMode == KopLoadMode.REMOTE_ONLY) {
            KxbManager.of(platformType)
                .updateBundleFromNetwork(
                    bundleId,
                    loadParams.priority.toKxb(),
                    loadParams.minBundleVersion,
                    null,
                    true,
                    UpdateStepContext(),
                    loadTrackListener?.toKxb()
                ).map { it.toKop() }
        } else {
            // Every other mode goes through loadBundle, with the converted mode, the min-version
            // fallback flag and the priority forwarded.
            KxbManager.of(platformType)
                .loadBundle(
                    bundleId,
                    loadParams.minBundleVersion,
                    loadParams.isMinVersionFallbackEnabled,
                    loadParams.priority.toKxb(),
                    loadParams.loadMode.toKxb(),
                    loadTrackListener?.toKxb()
                ).map { it.toKop() }
        }
    }

    override fun loadSubBundle(
        bizType: String,
        bundleId: String,
        versionCode: Int,
        subName: String
    ): Single<KopSubBundle> {
        // Only this method asks PatchProxy.isSupport before applyFourRefs. The Int versionCode is
        // boxed to fit the ref-based call.
        if (PatchProxy.isSupport(KxbBundleManager::class.java)) {
            val result = PatchProxy.applyFourRefs(
                bizType,
                bundleId,
                versionCode,
                subName,
                this,
                KxbBundleManager::class.java,
                "3"
            )
            // The unchecked cast requires a patch to return a Single of KopSubBundle.
            if (result != PatchProxyResult::class.java) return result as Single<KopSubBundle>
        }
        val platformType = bizType.toKxbPlatformType()
        return KxbManager.of(platformType).loadSubBundle(bundleId, versionCode, subName)
            .map { it.toKop() }
    }

    override fun preload(bizType: String, forceUpdate: Boolean, preloadSource: KopPreloadSource) {
        if (PatchProxy.applyVoidObjectBooleanObject(
                KxbBundleManager::class.java,
                "16",
                this,
                bizType,
                forceUpdate,
                preloadSource
            )
        ) return
        // An empty business type is mapped to null rather than converted, so no platform
        // conversion runs for it. Any non-empty value goes through toKxbPlatformType as in the
        // other methods.
        val kxbBizType = if (bizType.isEmpty()) null else bizType.toKxbPlatformType()
        // The preload source is converted to its KXB form, and forceUpdate is forwarded unchanged
        // to KxbPreloadManager.update.
        KxbPreloadManager.update(kxbBizType, preloadSource.toKxb(), forceUpdate)
    }

}
