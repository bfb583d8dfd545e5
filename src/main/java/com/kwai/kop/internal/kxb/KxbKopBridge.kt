/*
 * Adapts the KopBundleManager interface onto the KXB library. Each bundle method turns the bizType
 * string into a KXB platform type, calls that platform's bundle manager from KxbManager, and
 * converts the KXB result back into a KOP model. The object keeps no state of its own: init passes
 * the converted config to KxbManager, the preload flags come from the Preloader singleton, and
 * isEnabled comes from StorageCleaner. Async results are returned as RxJava Singles, mapped to KOP
 * types but not subscribed here.
 */
package com.kwai.kop.internal.kxb

import com.kwai.kop.KopConfig
import com.kwai.kop.internal.KopBundleManager
import com.kwai.kop.model.BundleInfo
import com.kwai.kop.model.BundleLifecycleListener
import com.kwai.kop.model.BundleLoadOptions
import com.kwai.kop.model.KopLoadMode
import com.kwai.kop.model.KopPreloadSource
import com.kwai.kop.model.SubBundleInfo
import com.kwai.kxb.KxbManager
import com.kwai.kxb.preload.Preloader
import com.kwai.kxb.storage.clean.StorageCleaner
import com.kwai.kxb.update.UpdateStepContext
import com.velbeno.utility.Utils
import io.reactivex.Single

/**
 * 内部protocol bridge，调用KXB API并转换 KXB 模型 <-> KOP 模型。
 */
object KxbKopBridge : KopBundleManager {

    /**
     * 将 KopConfig 转换为 KxbConfig 并初始化 KxbManager
     */
    override fun init(config: KopConfig) {
        // The KOP config is converted once and handed to KxbManager, whose bundle managers every
        // other method here uses.
        KxbManager.initConfig(config.toKxbConfig())
    }

    /**
     * 预拉取bundle，调用 KXB 的 Preloader.update()
     * @param bizType bundle类型，为空时不限定平台
     * @param force 是否强制更新
     * @param preloadSource 预拉取来源
     */
    override fun preload(
        bizType: String,
        force: Boolean,
        preloadSource: KopPreloadSource
    ) {
        // An empty bizType becomes a null platform, so the preload is not limited to one platform;
        // any other value is converted.
        val platformType = if (bizType.isEmpty()) null else bizType.toKxbPlatformType()
        val kxbPreloadSource = preloadSource.toKxbPreloadSource()
        // This is the same Preloader that is imported; the call returns nothing, so the caller
        // cannot observe the outcome.
        com.kwai.kxb.preload.Preloader.instance.update(
            platformType,
            kxbPreloadSource,
            force
        )
    }

    /**
     * 查询已安装的bundle
     * 调用 KXB 的 queryDiskBundleById()
     */
    override fun getInstalledBundle(bizType: String, bundleId: String): BundleInfo? {
        val platformType = bizType.toKxbPlatformType()
        val bundleEntry = KxbManager.getBundleManager(platformType).queryDiskBundleById(bundleId)
        // Returns null when the disk query finds nothing; otherwise the result is tagged "DISK".
        return bundleEntry?.toKopBundleWithCacheType("DISK")
    }

    /**
     * 获取可用bundle
     */
    override fun getBundle(bizType: String, bundleId: String): BundleInfo? {
        // The thread check runs before both lookups, so it applies even when the memory cache
        // would answer.
        Utils.ensureNotOnMainThread()
        // Memory is checked first and disk only on a miss. The "MEMORY" or "DISK" tag shows which
        // one answered, and null means neither had the id.
        return getCachedBundle(bizType, bundleId) ?: getInstalledBundle(bizType, bundleId)
    }

    /**
     * 从内存缓存获取bundle
     */
    override fun getCachedBundle(bizType: String, bundleId: String): BundleInfo? {
        val platformType = bizType.toKxbPlatformType()
        val bundleEntry = KxbManager.getBundleManager(platformType).queryMemoryBundleById(bundleId)
        // A hit is tagged "MEMORY" so callers can tell it apart from a disk result.
        return bundleEntry?.toKopBundleWithCacheType("MEMORY")
    }

    /**
     * 检查是否有更新版本可用。
     */
    override fun isBundleReady(bizType: String, bundleId: String): Boolean {
        val platformType = bizType.toKxbPlatformType()
        // The result is exactly what hasNewerBundle reports for this id.
        return KxbManager.getBundleManager(platformType).hasNewerBundle(bundleId)
    }

    /**
     * 检查应用版本是否已变化
     * 调用 KxbManager.getBundleManager().isAppChanged(bundleId)
     */
    override fun hasBundle(bizType: String, bundleId: String): Boolean {
        val platformType = bizType.toKxbPlatformType()
        // The result is exactly what isAppChanged reports for this id.
        return KxbManager.getBundleManager(platformType).isAppChanged(bundleId)
    }

    /**
     * 保存bundle（如果不存在）。
     */
    override fun saveBundleIfAbsent(bizType: String, bundleInfo: BundleInfo): Boolean {
        val platformType = bizType.toKxbPlatformType()
        // The KOP model is converted to a KXB entry, and the Boolean from KXB is passed back
        // unchanged.
        return KxbManager.getBundleManager(platformType).saveBundleIfAbsent(bundleInfo.toKxbBundleEntry())
    }

    /**
     * 检查存储清理是否启用。
     */
    override fun isEnabled(): Boolean {
        // Does not depend on any bizType; it reflects only the global StorageCleaner state.
        return StorageCleaner.isEnabled()
    }

    /**
     * 检查更新功能是否支持
     * 调用 Preloader.instance.isPreloading
     */
    override fun isUpdateSupported(): Boolean {
        // Reads the Preloader's current isPreloading flag, so the value can change between calls.
        return Preloader.instance.isPreloading
    }

    /**
     * 调用 Preloader.instance.isCompleted
     */
    override fun isLegacyMode(): Boolean {
        // Reads the Preloader's isCompleted flag.
        return Preloader.instance.isCompleted
    }

    /**
     * 处理指定的bundle列表
     * 调用 KxbManager.getBundleManager().deleteBundles(bundleIds)
     */
    override fun checkBundlesUpdate(bizType: String, bundleIds: List<String>): Single<Boolean> {
        val platformType = bizType.toKxbPlatformType()
        // The KXB Single<Boolean> from deleteBundles is returned as is, with no mapping.
        return KxbManager.getBundleManager(platformType).deleteBundles(bundleIds)
    }

    /**
     * 加载bundle
     */
    override fun loadBundle(
        bizType: String,
        bundleId: String,
        loadParams: BundleLoadOptions,
        loadTrackListener: BundleLifecycleListener?
    ): Single<BundleInfo> {
        val platformType = bizType.toKxbPlatformType()
        
        // 检查是否需要网络更新（远程唯一模式）
        if (loadParams.loadMode == KopLoadMode.REMOTE_ONLY) {
            // REMOTE_ONLY skips the load types and goes straight to a network update. A fresh
            // UpdateStepContext is built on each call, and fallbackEnabled is not passed on this
            // path.
            return KxbManager.getBundleManager(platformType)
                .updateFromNetworkSingle(
                    bundleId,
                    loadParams.priority.toKxbDownloadPriority(),
                    loadParams.minBundleVersion,
                    null,
                    true,
                    UpdateStepContext(),
                    loadTrackListener?.toKxbDownloadLogger()
                )
                .map { it.toKopBundle() }
        } else {
            // 其他模式按 loadMode 对应的 LoadType 加载
            val loadType = loadParams.loadMode.toKxbLoadType()
            // Every other mode is mapped to a KXB load type, and fallbackEnabled is used only
            // here. The listener becomes a download logger only when it is non-null.
            return KxbManager.getBundleManager(platformType)
                .loadBundle(
                    bundleId,
                    loadParams.minBundleVersion,
                    loadParams.fallbackEnabled,
                    loadParams.priority.toKxbDownloadPriority(),
                    loadType,
                    loadTrackListener?.toKxbDownloadLogger()
                )
                .map { it.toKopBundle() }
        }
    }

    /**
     * 加载子bundle
     */
    override fun loadSubBundle(bizType: String, bundleId: String, versionCode: Int, subName: String): Single<SubBundleInfo> {
        val platformType = bizType.toKxbPlatformType()
        // The version code and sub name are passed straight through, and the KXB result is mapped
        // with toKopSubDownloadConfig.
        return KxbManager.getBundleManager(platformType)
            .loadSubBundle(bundleId, versionCode, subName)
            .map { it.toKopSubDownloadConfig() }
    }
}
