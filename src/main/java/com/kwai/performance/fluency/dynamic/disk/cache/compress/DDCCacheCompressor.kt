/*
 * Decides which cache subpaths under a root should be compressed, and keeps per-path
 * compression-revert state in shared preferences across calls. isNeedCompressWithPathInfos filters
 * caller-supplied maps holding path, lastUsedTime and isWhitelist. It checks them against the
 * root's switch config, the no-clean paths plus the compress blacklist, an expiry in days and the
 * root's access history. revertCompress compares the current enable flag with the one stored on
 * the previous call and asks the disk cache to revert when compression was turned off. A per-path
 * flag lets an unfinished revert be resumed on a later call.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.compress

import android.util.Log

import androidx.annotation.StringDef

import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheProtocol
import com.kwai.performance.fluency.dynamic.disk.cache.manager.DDCCacheManager
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils.replaceAllPath
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils.trimSlashes
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

object DDCCacheCompressor {

    private const val TAG = "DDCCacheCompressor"

    @JvmStatic
    fun isNeedCompressWithPathInfos(
        rootPath: String,
        pathInfoList: List<Map<String, Any>>
    ): List<Map<String, Any>> {
        val pathConfig = DDCSwitchConfigManager.getPathConfig(rootPath)
        val needCompressList = mutableListOf<Map<String, Any>>()

        // 首先判断是否可清理，如果不可清理则直接返回空列表
        if (pathConfig.enableClearCache != true) {
            Log.d(TAG, "路径 $rootPath 不可清理，返回空列表")
            return emptyList()
        }

        // 获取所有不需要压缩的路径（包括不清理路径和压缩黑名单）
        val allNotCleanPaths = (
            DDCCacheManager.getNoCleanPaths(rootPath) +
            (pathConfig.compressBlackList ?: listOf()).replaceAllPath(
                "/innerPackage",
                DDCSharedBridge.INNER_PATH,
                "/sdCardPackage",
                DDCSharedBridge.SDCARD_PATH
            )
        ).distinct().toSet()
        // Seconds since the epoch, so lastUsedTime must also be in seconds for the expiry
        // comparison to mean anything.
        val currentTimestamp = System.currentTimeMillis() / 1000
        // A missing limit becomes 0 days, so any entry last used before the current second counts
        // as expired.
        val expiredDayLimit = pathConfig.expiredDayLimit ?: 0

        for (pathInfo in pathInfoList) {
            val path = pathInfo["path"] as? String
            // Any numeric type is accepted; a missing key or a non-numeric value leaves null,
            // which makes the entry incomplete and skipped.
            val lastUsedTime = when (val value = pathInfo["lastUsedTime"]) {
                is Long -> value
                is Int -> value.toLong()
                is Number -> value.toLong()
                else -> null
            }
            val isWhitelist = pathInfo["isWhitelist"] as? Boolean

            // 确保所有必要的字段都存在
            if (path == null || lastUsedTime == null || isWhitelist == null) {
                Log.d(TAG, "pathInfo 字段不完整，跳过: $pathInfo")
                continue
            }

            val isInBlackSet = allNotCleanPaths.contains(path)

            // For example, expiredDayLimit 7 gives 604800 seconds, so an entry last used 8 days
            // ago (691200 seconds) is expired.
            val isExpired = (currentTimestamp - lastUsedTime) > (expiredDayLimit * 24 * 60 * 60)

            val hasAccessedCacheAtRootPath = run {
                // The relative path is formed by dropping rootPath's length of characters from
                // path and trimming slashes. A path no longer than rootPath counts as never
                // accessed, which alone satisfies the expiry-or-unaccessed condition below.
                if (path.length > rootPath.length) {
                    val relativePath = path.substring(rootPath.length).trimSlashes()
                    DDCCacheManager.hasAccessedCacheAtRootPath(rootPath, relativePath)
                } else {
                    false
                }
            }

            Log.d(TAG, "压缩判断: isInBlackSet=$isInBlackSet, isExpired=$isExpired, hasAccessed=$hasAccessedCacheAtRootPath")

            // 同时满足以下条件，则标记为需要压缩：
            // 1. path 不在黑名单中
            // 2. 过期 或 在rootPath下没有访问过这个路径里边的缓存
            // 3. 是白名单文件夹
            if (!isInBlackSet && (isExpired || !hasAccessedCacheAtRootPath) && isWhitelist) {
                needCompressList.add(pathInfo)
            }
        }

        return needCompressList
    }

    /**
     * 执行回退压缩操作
     *
     * @param diskCache        磁盘缓存协议实例
     * @param path             缓存路径
     * @param isCurrentlyActive 当前是否启用
     */
    @JvmStatic
    fun revertCompress(diskCache: KwaiDDCDiskCacheProtocol, path: String, isCurrentlyActive: Boolean) {
        // This flag stays true from the start of a revert until its completion callback runs, so a
        // revert that never finished is restarted by the next call.
        val isRevertingFlagKey = "${path}_reverting_compress"

        // 检查是否有未完成的回退操作
        if (DDCSharedBridge.PREFERENCES.getBoolean(isRevertingFlagKey, false)) {
            diskCache.revertCompress(
                reason = RevertReason.REVERT_COMPRESS_NOT_FINISH
            ) {
                // 完成后重置状态
                DDCSharedBridge.PREFERENCES.edit().putBoolean(isRevertingFlagKey, false)
                    .apply()
            }
        }

        // 获取上次的配置状态
        val wasActiveKey = "${path}_last_enable_compress"
        // Defaults to false, so the first call for a path never triggers a revert.
        val wasActive = DDCSharedBridge.PREFERENCES.getBoolean(wasActiveKey, false)

        // 保存当前配置供下次比较
        DDCSharedBridge.PREFERENCES.edit().putBoolean(wasActiveKey, isCurrentlyActive).apply()

        // 如果当前未启用但之前启用过，执行回退压缩
        if (!isCurrentlyActive && wasActive) {
            DDCSharedBridge.PREFERENCES.edit().putBoolean(isRevertingFlagKey, true).apply()

            diskCache.revertCompress(
                reason = RevertReason.KSWITCH_REVERT_COMPRESS
            ) {
                DDCSharedBridge.PREFERENCES.edit().putBoolean(isRevertingFlagKey, false).apply()
            }
        }
    }

    /**
     * Source-retained string enum that limits the reason argument of revertCompress to the two
     * constants below.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(RevertReason.REVERT_COMPRESS_NOT_FINISH, RevertReason.KSWITCH_REVERT_COMPRESS)
    annotation class RevertReason {
        companion object {
            
            /**
             * 上次回退压缩尚未完成，本次需要继续完成
             */
            const val REVERT_COMPRESS_NOT_FINISH = "RevertCompressNotFinish"
            
            /**
             * K-Switch配置变更触发的回退压缩
             */
            const val KSWITCH_REVERT_COMPRESS = "KswitchRevertCompress"
        }
    }
}
