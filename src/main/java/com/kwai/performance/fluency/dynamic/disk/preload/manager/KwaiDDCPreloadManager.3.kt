package com.kwai.performance.fluency.dynamic.disk.preload.manager

import com.google.gson.Gson
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.preload.common.Util
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCBizControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadBizMessage
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCKeepPathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlType
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import com.kwai.performance.fluency.dynamic.disk.preload.provider.DDCPreloadProvider
import com.velbeno.utility.KLogger
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object KwaiDDCPreloadManager {
    private const val TAG: String = "KwaiDDCPreloadManager"

    /**
     * Must be assigned before getPolicyFromBizMessage runs; reading a lateinit property before it
     * is set throws. Volatile so a replaced config is seen by other threads.
     */
    @Volatile
    private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig

    /**
     * 如果预下载控制启用，但是其它转台都是缺省的情况下，默认的管控结果：允许下载
     */
    private val defaultControlPolicy: Int = KwaiDDCPreloadControlType.Ineffective.value

    private val mGson: Gson = Gson()

    /**
     * 缓存不受管控的路径（不在 ControlPolicy 内的路径）
     * Key: Path, Value: CurrentTimeStamp
     */
    private var mOutOfControlPaths: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /**
     * 缓存受 customParams 控制的路径
     * Key:Path, Value: CachePathData
     */
    private var customWhiteKeepPathMap: ConcurrentHashMap<String, KwaiDDCKeepPathData> =
        ConcurrentHashMap()

    /**
     * 缓存命中人群白名单的路径
     */
    private var sPeopleWhiteCachePathList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    /**
     * 缓存命中人群黑名单的路径
     */
    private var sPeopleBlackCachePathList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    /**
     * 缓存 DiskCachePath 对应的 DDC 共享路径
     */
    private var mDDCCachePathMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * 缓存每个文件对应的命中复用黑名单后的路径数据
     */
    private var sReuseDenyPolicyDataMap: ConcurrentHashMap<String, KwaiDDCPreloadDenyPolicyData> =
        ConcurrentHashMap()

    /**
     * 所有 ftName 对应的管控策略
     */
    var sConfigBlackAndWhiteList: ConcurrentHashMap<String, KwaiDDCBizControlConfig> = ConcurrentHashMap()

    /**
     * 获取单个资源的控制策略
     *
     * @param bizMessage KwaiDDCDownloadBizMessage
     */
    private fun getPolicyFromBizMessage(
        bizMessage: KwaiDDCDownloadBizMessage,
        updateWhitePath: Boolean,
        printLogTag: String
    ): Int {
        // Paths and key are normalized first and written back into bizMessage, so every later
        // lookup, tag and match below sees the formatted values rather than what the caller passed
        // in.
        val keyPair: Pair<String, String> =
            formatPathAndKey(bizMessage.diskCachePath, bizMessage.diskCacheKey)
        bizMessage.diskCachePath = keyPair.first
        bizMessage.diskCacheKey = keyPair.second

        bizMessage.ftList = bizMessage.ftList.map { it.uppercase(Locale.getDefault()) }

        // The shared path is cached per disk cache path; putIfAbsent keeps the first value stored
        // when two threads compute it at once, so all callers end up using one instance for the
        // same key.
        var sharedDiskCachePath: String? = mDDCCachePathMap.get(bizMessage.diskCachePath)
        if (sharedDiskCachePath == null) {
            // 用新的对象去构建一份 SharedDiskCachePath，减少 Bizmessage get 次数
            sharedDiskCachePath = DDCCacheUtils.replacePathForShared(
                bizMessage.diskCachePath,
            )
            val previous: String? =
                mDDCCachePathMap.putIfAbsent(bizMessage.diskCachePath, sharedDiskCachePath)
            if (previous != null) {
                sharedDiskCachePath = previous
            }
        }
        bizMessage.diskDDCCachePath = sharedDiskCachePath

        val fileName: String = if (bizMessage.customParams["fileName"] is String)
            bizMessage.customParams["fileName"] as String
        else
            ""
        // The target path is the local location recorded in the keep and out-of-control maps. With
        // no key it is the bare cache path; with a key but no fileName it is path/key; with both
        // it is path/key/fileName, for example "a" + "b" + "c.bin" gives "a/b/c.bin".
        val targetPath: String =
            if (bizMessage.diskCacheKey == "") bizMessage.diskCachePath
            // DiskCachePath/DiskCacheKey
            else if (fileName == "") bizMessage.diskCachePath + "/" + bizMessage.diskCacheKey
            // DiskCachePath 和 DiskCacheKey 均存在，且配置了 filename：DiskCachePath/DiskCacheKey/filename
            else bizMessage.diskCachePath + "/" + bizMessage.diskCacheKey + "/" + fileName

        bizMessage.targetPath = targetPath
        val filePath: String = if (bizMessage.customParams["filePath"] is String)
            bizMessage.customParams["filePath"] as String
        else
            ""
        // Matching against the white and black lists uses this shared-side path, not targetPath.
        // filePath has leading slashes trimmed so that, for example, "/x" becomes "shared/key/x"
        // rather than "shared/key//x".
        val ddcPath: String =
            if (bizMessage.diskCacheKey == "") bizMessage.diskDDCCachePath
            else if (filePath == "") bizMessage.diskDDCCachePath + "/" + bizMessage.diskCacheKey
            else bizMessage.diskDDCCachePath + "/" + bizMessage.diskCacheKey + "/" + filePath.trimStart(
                '/'
            )

        // An empty cache path cannot be matched against any policy, so it is allowed and, when
        // requested, recorded as out of control with the current time in milliseconds.
        if (bizMessage.diskCachePath == "") {
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    TAG,
                    "[$printLogTag] 入参不规范（cachePath 为空），允许下载(0)/不可清理"
                )
            }
            if (updateWhitePath) {
                this.mOutOfControlPaths[targetPath] = System.currentTimeMillis()
            }
            return this.defaultControlPolicy
        }

        bizMessage.isCustomWhitelist =
            if (bizMessage.customParams["isWhitelist"] is Boolean)
                bizMessage.customParams["isWhitelist"] as Boolean
            else
                false

        // lastAccessTime is only read when it arrives as a String; any other type, or a missing
        // value, leaves it at 0.
        bizMessage.lastAccessTimeSeconds =
            if (bizMessage.customParams["lastAccessTime"] is String)
                (bizMessage.customParams["lastAccessTime"] as String).toLong()
            else
                0

        // The reuse check runs before every white list, so a resource already recorded as denied
        // stays denied even if it would now match a white list. It needs both a non-empty ftList
        // and bizType because both are part of configTag.
        if (sPreloadControlConfig.enableReuseDenyPolicy) {
            // 拦截命中复用策略（configTag 与 policyTag 均已记录）的资源
            if (sPreloadControlConfig.reuseDenyPolicyPathList.contains(bizMessage.diskDDCCachePath) &&
                !bizMessage.ftList.isEmpty() &&
                bizMessage.bizType.isNotEmpty()
            ) {
                for (ft: String in bizMessage.ftList) {
                    val configTag: String = "$ft|${bizMessage.bizType}|${bizMessage.diskDDCCachePath}"
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(TAG, "[$printLogTag] 入参 configTag: $configTag")
                    }

                    val denyPolicyData: KwaiDDCPreloadDenyPolicyData? =
                        sReuseDenyPolicyDataMap[configTag]
                    if (denyPolicyData != null) {
                        val policyTag: String = formatPolicyTag(bizMessage)
                        if (sPreloadControlConfig.enablePrintLog) {
                            KLogger.i(TAG, "[$printLogTag] 入参 policyTag: $policyTag")
                        }

                        // Only an existing policyTag entry counts as a hit; its timestamp is
                        // refreshed in seconds, unlike the millisecond stamps in
                        // mOutOfControlPaths.
                        if (denyPolicyData.policyMap[policyTag] != null) {
                            // 更新时间戳（秒）
                            denyPolicyData.policyMap[policyTag] = System.currentTimeMillis() / 1000
                            if (sPreloadControlConfig.enablePrintLog) {
                                KLogger.i(
                                    TAG,
                                    "[$printLogTag] 命中复用策略，不允许下载(-1)/可清理，config tag: $configTag, policy tag: $policyTag"
                                )
                            }
                            return KwaiDDCPreloadControlType.DenyForReusePolicy.value
                        }
                    }
                }
            }
        }


        // 命中全局白名单直接放行(6)，备注： Whitelist 不可清理
        if (sPreloadControlConfig.globalWhitelist.isNotEmpty()) {
            for (whitePath: String in sPreloadControlConfig.globalWhitelist) {
                if (Util.isMatch(whitePath, ddcPath)) {
                    if (updateWhitePath) {
                        updateGlobalWhitePathMap(whitePath, listOf(targetPath))
                    }
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[$printLogTag] 命中全局白名单，允许下载(6)/不可清理，whitePath:" + whitePath + ", targetPath: " + targetPath
                        )
                    }
                    return KwaiDDCPreloadControlType.AllowForGlobalWhiteList.value
                }
            }
        }

        // 命中人群白名单直接放行(7)，备注： Whitelist 不可清理
        for (whitePath: String in sPeopleWhiteCachePathList) {
            if (Util.isMatch(whitePath, ddcPath)) {
                if (updateWhitePath) {
                    updatePeopleWhitePathMap(whitePath, listOf(targetPath))
                }
                if (sPreloadControlConfig.enablePrintLog) {
                    KLogger.i(
                        TAG,
                        "[$printLogTag] 命中人群白名单，允许下载(7)/不可清理，whitePath:" + whitePath + ", targetPath: " + ddcPath
                    )
                }
                return KwaiDDCPreloadControlType.AllowForPeopleWhiteList.value
            }
        }

        // 业务方指定 isWhitelist 控制，允许下载(4)，备注： Whitelist 不可清理
        if (bizMessage.isCustomWhitelist) {
            if (updateWhitePath) {
                // 记录 isWhitelist 类型资源的路径和预下载时间
                val cachePathData: KwaiDDCKeepPathData = KwaiDDCKeepPathData()
                cachePathData.diskCachePath = bizMessage.diskCachePath
                cachePathData.preloadTimeSeconds = System.currentTimeMillis() / 1000.toLong()
                this.customWhiteKeepPathMap[targetPath] = cachePathData

            }
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    TAG,
                    "[$printLogTag] 命中业务自定义白名单（isWhitelist） 允许下载(4)/不可清理，ftlist:" + mGson.toJson(
                        bizMessage.ftList
                    ) +
                            ", bizType: " + bizMessage.bizType + ", targetPath: " + targetPath
                )
            }
            return KwaiDDCPreloadControlType.AllowForCustomWhiteList.value
        }

        // isExisting is only read when this switch is on; otherwise the flag in bizMessage keeps
        // whatever value it already had.
        if (sPreloadControlConfig.enableExistingPreloadAllow) {
            bizMessage.isExisting =
                if (bizMessage.customParams["isExisting"] is Boolean)
                    bizMessage.customParams["isExisting"] as Boolean
                else
                    false
            if (bizMessage.isExisting) {
                if (sPreloadControlConfig.enablePrintLog) {
                    KLogger.i(
                        TAG,
                        "[$printLogTag] 本地资源存在，允许下载(可清理)，ftlist:" + mGson.toJson(bizMessage.ftList) +
                                ", bizType: " + bizMessage.bizType + ", targetPath: " + targetPath
                    )
                }
                return KwaiDDCPreloadControlType.AllowForExisting.value
            }
        }

        //<editor-fold desc="全局黑名单">
        if (sPreloadControlConfig.globalBlacklist.isNotEmpty()) {
            for (blackPath: String in sPreloadControlConfig.globalBlacklist) {
                if (Util.isMatch(blackPath, ddcPath)) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[$printLogTag] 命中全局黑名单，不允许下载(-1)/可清理，blackPath:" + blackPath + ", targetPath: " + targetPath
                        )
                    }
                    // Each deny path records reuse data only for shared paths in
                    // reuseDenyPolicyPathList, which is what lets the reuse check above deny later
                    // requests early.
                    if (sPreloadControlConfig.enableReuseDenyPolicy) {
                        if (sPreloadControlConfig.reuseDenyPolicyPathList.contains(bizMessage.diskDDCCachePath)) {
                            updateReuseDenyPolicyDataMap(bizMessage)
                        }
                    }
                    return KwaiDDCPreloadControlType.DenyForGlobalBlackList.value
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="人群黑名单">
        for (blackPath: String in sPeopleBlackCachePathList) {
            if (Util.isMatch(blackPath, ddcPath)) {
                if (sPreloadControlConfig.enablePrintLog) {
                    KLogger.i(
                        TAG,
                        "[$printLogTag] 命中人群黑名单，不允许下载(-1)/可清理，blackPath:" + blackPath + ", targetPath: " + ddcPath
                    )
                }
                if (sPreloadControlConfig.enableReuseDenyPolicy) {
                    if (sPreloadControlConfig.reuseDenyPolicyPathList.contains(bizMessage.diskDDCCachePath)) {
                        updateReuseDenyPolicyDataMap(bizMessage)
                    }
                }
                return KwaiDDCPreloadControlType.DenyForPeopleBlackList.value
            }
        }
        //</editor-fold>

        //<editor-fold desc="首次启动拦截">
        // 首次启动拦截，且 pathList 命中，且 FTName 为空
        if (sPreloadControlConfig.enableFirstLaunchControl) {
            if (DDCPreloadProvider.isFirstLaunch()) {
                if (sPreloadControlConfig.firstLaunchControlPathList
                        .contains(bizMessage.diskDDCCachePath) && bizMessage.ftList.isEmpty()
                ) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[$printLogTag] 首次启动，ftList 未设置，禁止下载(-1)/可清理，cachePath: " + bizMessage.diskCachePath
                        )
                    }
                    return KwaiDDCPreloadControlType.Deny.value
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="管控不生效">
        // 无管控策略、或者不带 ftControlConfigs 无需管控的 FT 直接返回
        if (sPreloadControlConfig.controlPolicies.isEmpty() ||
            sPreloadControlConfig.ftControlConfigs.isEmpty()
        ) {
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(TAG, "[$printLogTag] 管控不生效，允许下载(0)")
            }
            return this.defaultControlPolicy
        }
        //</editor-fold>

        //<editor-fold desc="入参问题">
        if (bizMessage.ftList.isEmpty() || bizMessage.bizType.isEmpty()) {
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(TAG, "[$printLogTag] 入参不规范（ftList/bizType 为空），允许下载(0)/不可清理")
            }
            if (updateWhitePath) {
                this.mOutOfControlPaths[targetPath] = System.currentTimeMillis()
            }
            return this.defaultControlPolicy
        }
        //</editor-fold>

        //<editor-fold desc="输入的 FT 和受管控的 FT 无交集">
        val allControlFTNames: Set<String?> = sPreloadControlConfig.ftControlConfigs.keys
        // The loop does not stop at the first hit; the result is only whether any requested FT is
        // among the controlled FT names.
        var inControl: Boolean = false
        for (ftName: String? in bizMessage.ftList) {
            if (allControlFTNames.contains(ftName)) {
                inControl = true
            }
        }
        if (!inControl) {
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    TAG,
                    "[$printLogTag] 入参 FT 和 管控 FT 无交集，允许下载(0)/不可清理，" +
                            "ftList: " + mGson.toJson(bizMessage.ftList) + ", controlFtList: " + mGson.toJson(
                        allControlFTNames
                    )
                )
            }
            if (updateWhitePath) {
                this.mOutOfControlPaths[targetPath] = System.currentTimeMillis()
            }
            return this.defaultControlPolicy
        }
        //</editor-fold>

        //<editor-fold desc="入参 FT 添加了控制">
        var controlPolicy: Int = this.defaultControlPolicy
        // Each requested FT is checked in ftList order. The first FT with no biz config makes the
        // whole request allowed and out of control, even if a later FT would deny it.
        for (ftName: String in bizMessage.ftList) {
            val configTag: String = formatConfigTag(
                ftName,
                bizMessage.bizType,
                bizMessage.diskDDCCachePath
            )
            val bizControlConfig: KwaiDDCBizControlConfig? = sConfigBlackAndWhiteList.get(configTag)
            // bizControlConfig 不存在，视为不受管控，允许下载
            if (bizControlConfig == null) {
                if (updateWhitePath) {
                    this.mOutOfControlPaths[targetPath] = System.currentTimeMillis()
                }
                if (sPreloadControlConfig.enablePrintLog) {
                    KLogger.i(
                        TAG,
                        "[$printLogTag] 存在不受管控的入参，允许下载(0)/不可清理，FT-Biz-cachePath: $configTag"
                    )
                }
                return this.defaultControlPolicy
            }
            val ftBiz: String = generateFtBiz(ftName, bizMessage.bizType)
            // FT Name-BizType 命中白名单
            for (whitePath: String in bizControlConfig.whitePaths) {
                if (Util.isMatch(whitePath, ddcPath)) {
                    if (updateWhitePath) {
                        updateWhitePathMap(ftBiz, whitePath, listOf(targetPath))
                    }
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[$printLogTag] 命中白名单，允许下载(100)/不可清理，" +
                                    "ft-biz: " + ftBiz + ", whitePath:" + whitePath + ", targetPath: " + targetPath
                        )
                    }
                    // 白名单资源不清理
                    return KwaiDDCPreloadControlType.AllowForWhiteList.value
                }
            }
            // FT Name-BizType 命中黑名单
            for (blackPath: String in bizControlConfig.blackPaths) {
                if (Util.isMatch(blackPath, ddcPath)) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[$printLogTag] 命中黑名单，禁止下载(-1)/可清理，" +
                                    "ft-biz: " + ftBiz + ", blackPath: " + blackPath + ", targetPath: " + targetPath
                        )
                    }
                    if (sPreloadControlConfig.enableReuseDenyPolicy) {
                        if (sPreloadControlConfig.reuseDenyPolicyPathList.contains(bizMessage.diskDDCCachePath)) {
                            updateReuseDenyPolicyDataMap(bizMessage)
                        }
                    }
                    return KwaiDDCPreloadControlType.DenyForBlackList.value
                }
            }

            // checkPolicy decides for this FT; any result other than Deny is returned immediately,
            // and a Deny moves on to the next FT.
            controlPolicy = checkPolicy(
                ftName,
                targetPath,
                bizMessage,
                updateWhitePath,
                printLogTag
            )
            if (controlPolicy != KwaiDDCPreloadControlType.Deny.value) {
                return controlPolicy
            }
        }
        //</editor-fold>
        if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i(TAG, "[$printLogTag] 未命中策略，禁止下载(-1)/可清理")
        }
        // Reaching this point means every FT ended in Deny, so controlPolicy holds the last Deny
        // result and reuse data is recorded for this resource.
        if (sPreloadControlConfig.enableReuseDenyPolicy) {
            // 记录复用拒绝策略数据
            if (sPreloadControlConfig.reuseDenyPolicyPathList.contains(bizMessage.diskDDCCachePath)) {
                updateReuseDenyPolicyDataMap(bizMessage)
            }
        }
        return controlPolicy
    }
}
