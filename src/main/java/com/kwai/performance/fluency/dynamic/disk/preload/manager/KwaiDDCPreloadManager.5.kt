package com.kwai.performance.fluency.dynamic.disk.preload.manager

import com.google.gson.Gson
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCBizControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadBizMessage
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadPriority
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import com.velbeno.utility.KLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

object KwaiDDCPreloadManager {

    private const val TAG = "KwaiDDCPreloadManager"

    private const val SP_PRELOAD_GLOBAL_WHITELIST = "DDCPreloadGlobalWhitelist"

    private const val SP_PRELOAD_GLOBAL_BLACKLIST = "DDCPreloadGlobalBlacklist"

    private const val SP_PRELOAD_REUSE_POLICY_DATA_MAP = "DDCPreloadReusePolicyDataMap"

    private const val SP_PRELOAD_PEOPLE_TAG = "DDCPreloadPeopleTag"

    @Volatile
    private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig

    private var mPeopleTags = CopyOnWriteArrayList<String>()

    private val mGson = Gson()

    private var mInitSuccess = AtomicBoolean(false)

    private val keepPathMap = ConcurrentHashMap<String, Boolean>()

    /**
     * 复用上次的策略记录
     */
    private var sReuseDenyPolicyDataMap = ConcurrentHashMap<String, KwaiDDCPreloadDenyPolicyData>()

    /**
     * 缓存黑白名单，用于判断黑白名单是否变化
     */
    private var sConfigBlackAndWhiteList = ConcurrentHashMap<String, KwaiDDCBizControlConfig>()

    private fun initDenyPolicyData() {
        val start = System.currentTimeMillis()
        try {
            // 记录全局开关记录
            var resetData = false
            // An empty global list is stored as "", which matches the default read back. A first
            // run with no list therefore does not count as a change.
            val globalWhitelistString = if (sPreloadControlConfig.globalWhitelist.isEmpty()) "" else mGson.toJson(
                sPreloadControlConfig.globalWhitelist
            )
            val historyGlobalWhitelistString = DDCSharedBridge.PREFERENCES.getString(SP_PRELOAD_GLOBAL_WHITELIST, "")
            if (globalWhitelistString != historyGlobalWhitelistString) {
                resetData = true
                DDCSharedBridge.PREFERENCES.edit().putString(SP_PRELOAD_GLOBAL_WHITELIST, globalWhitelistString).apply()
            }
            val globalBlacklistString = if (sPreloadControlConfig.globalBlacklist.isEmpty()) "" else mGson.toJson(
                sPreloadControlConfig.globalBlacklist
            )
            val historyGlobalBlacklistString = DDCSharedBridge.PREFERENCES.getString(SP_PRELOAD_GLOBAL_BLACKLIST, "")
            if (globalBlacklistString != historyGlobalBlacklistString) {
                resetData = true
                DDCSharedBridge.PREFERENCES.edit().putString(SP_PRELOAD_GLOBAL_BLACKLIST, globalBlacklistString).apply()
            }
            // 记录人群标签
            var newPeopleTags = setOf<String>()
            val lastPeopleTags = DDCSharedBridge.PREFERENCES.getString(SP_PRELOAD_PEOPLE_TAG, "")
            // The tag list is compared as Gson JSON, so the same tags in a different order also
            // count as a change.
            if (mGson.toJson(mPeopleTags) != lastPeopleTags) {
                DDCSharedBridge.PREFERENCES.edit()
                    .putString(SP_PRELOAD_PEOPLE_TAG, mGson.toJson(mPeopleTags)).apply()
                newPeopleTags = if (lastPeopleTags.isNullOrEmpty()) {
                    mPeopleTags.toSet()
                } else {
                    val historyTags =
                        mGson.fromJson(lastPeopleTags, Array<String>::class.java)
                    // Only tags absent from the last saved list count as new. For example, stored
                    // ["a","b"] and current [b, c] give {c}, and removed tags discard nothing.
                    mPeopleTags.subtract(historyTags.toSet())
                }
            }
            // A change in either global list wipes all stored reuse records and returns before any
            // history is read. sReuseDenyPolicyDataMap is then left without history, and nothing
            // is saved back.
            if (resetData) {
                DDCSharedBridge.PREFERENCES.edit().putString(SP_PRELOAD_REUSE_POLICY_DATA_MAP, "").apply()
                KLogger.i(TAG, "[initDenyPolicyData] global config changed, clear history policy data!")
                return
            }
            // 读取历史策略记录
            val reusePolicyDataMapString = DDCSharedBridge.PREFERENCES.getString(SP_PRELOAD_REUSE_POLICY_DATA_MAP, "")
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(TAG, "[initDenyRequestData] history policy data: $reusePolicyDataMapString")
            }
            if (reusePolicyDataMapString.isNullOrEmpty()) {
                return
            }
            val lastDenyPolicyDataMap =
                mGson.fromJson<Map<String, KwaiDDCPreloadDenyPolicyData>>(
                    reusePolicyDataMapString,
                    KwaiDDCPreloadManagerInitDenyPolicyDataLastDenyPolicyDataMapClosure1x1().type
                )
            for ((policyKey, policyData) in lastDenyPolicyDataMap) {
                val tmpKeys = policyKey.split("|")
                val tagKey = tmpKeys[0]
                // Records whose key prefix before the first "|" is a newly added people tag are
                // dropped, so those tags start without reused policy. newPeopleTags stays empty
                // when the stored tag JSON is unchanged.
                if (newPeopleTags.isNotEmpty() && newPeopleTags.contains(tagKey)) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[initDenyRequestData] 新增人群标签: $tagKey, "
                                    + "丢弃当前记录, key: $policyKey, value: ${mGson.toJson(policyData)}"
                        )
                    }
                    continue
                }
                // A key no longer in the cached black/white configuration is dropped, since its
                // config was removed.
                if (!sConfigBlackAndWhiteList.containsKey(policyKey)) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[initDenyRequestData] 配置被移除 丢弃当前记录, key: $policyKey, value: ${mGson.toJson(policyData)}"
                        )
                    }
                    continue
                }
                val config = sConfigBlackAndWhiteList[policyKey]
                val tmpWhiteList = config?.whitePaths ?: ArrayList()
                // A record is reused only while the list it was built from still equals the
                // current configured list. Any difference drops it.
                if (policyData.whitelist != tmpWhiteList) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[initDenyRequestData] 配置白名单发生变化, 丢弃当前记录, key: $policyKey, value: ${mGson.toJson(policyData)}"
                        )
                    }
                    continue
                }
                val tmpBlackList = config?.blackPaths ?: ArrayList()
                if (policyData.blacklist != tmpBlackList) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[initDenyRequestData] 配置黑名单发生变化, 丢弃当前记录, key: $policyKey, value: ${mGson.toJson(policyData)}"
                        )
                    }
                    continue
                }
                val hasDenyPolicyData = sReuseDenyPolicyDataMap[policyKey]
                if (hasDenyPolicyData == null) {
                    // A negative expiry disables expiry, and every stored time is kept.
                    if (sPreloadControlConfig.reusePolicyExpiredTimeSeconds >= 0) {
                        val newPolicyMap = hashMapOf<String, Long>()
                        for ((policyTag, policyTime) in policyData.policyMap) {
                            // 过滤复用策略时间过期
                            if (policyTime + sPreloadControlConfig.reusePolicyExpiredTimeSeconds >= System.currentTimeMillis() / 1000) {
                                newPolicyMap[policyTag] = policyTime
                            } else if (sPreloadControlConfig.enablePrintLog) {
                                KLogger.i(
                                    TAG,
                                    "[initDenyRequestData] 复用策略过期, 丢弃当前记录, key: $policyKey, policyTag: $policyTag, policy time: $policyTime"
                                )
                            }
                        }
                        policyData.policyMap = newPolicyMap
                    }
                    // A record whose entries all expired is not restored, so it disappears from
                    // storage on the next save.
                    if (policyData.policyMap.isNotEmpty()) {
                        // 更新黑白名单策略记录map
                        sReuseDenyPolicyDataMap[policyKey] = policyData
                    }
                } else {
                    // When a record for this key already exists in memory, stored entries are
                    // merged in only for tags it lacks. Existing in-memory times win over the
                    // stored ones.
                    for ((policyTag, policyTime) in policyData.policyMap) {
                        if (!hasDenyPolicyData.policyMap.containsKey(policyTag)) {
                            if (sPreloadControlConfig.reusePolicyExpiredTimeSeconds >= 0) {
                                if (policyTime + sPreloadControlConfig.reusePolicyExpiredTimeSeconds >= System.currentTimeMillis() / 1000) {
                                    hasDenyPolicyData.policyMap[policyTag] = policyTime
                                }
                            } else {
                                // 不能过期，则新旧记录合并
                                hasDenyPolicyData.policyMap[policyTag] = policyTime
                            }
                        }
                    }
                    sReuseDenyPolicyDataMap[policyKey] = hasDenyPolicyData
                }
            }
        } catch (e: Exception) {
            KLogger.w(TAG, "[initDenyRequestData] init failed, ${e.message}")
            return
        }
        // Only valid, unexpired records are written back. An empty result leaves the stored string
        // as it was.
        if (sReuseDenyPolicyDataMap.isNotEmpty()) {
            // 保存有效的复用策略数据，下次启动复用
            saveReusePolicyDataToSP()
        } else {
            KLogger.i(TAG, "[initDenyRequestData] reuse policy data is empty")
        }
        KLogger.i(TAG, "[initDenyRequestData] costTimeMs: ${System.currentTimeMillis() - start}")
    }

    /**
     * Returns true only when init succeeded, control is enabled, the request has preload priority
     * and the policy is negative. Every other path returns false, which means not cleanable.
     */
    @JvmStatic
    fun isCleanableWithParams(params: Map<String, Any?>): Boolean {
        // Missing or wrongly typed params fall back to defaults, and -1 marks an unknown range or
        // priority. A -1 priority never counts as preload.
        val bizMessage = KwaiDDCDownloadBizMessage().apply {
            bizType = params["bizType"] as? String ?: ""
            bizFt = params["bizFt"] as? String ?: ""
            downloadUrl = params["downloadUrl"] as? String ?: ""
            // These casts are unchecked. A list or map holding other element types passes here and
            // can fail later when its elements are read.
            ftList = params["ftList"] as? List<String> ?: ArrayList()
            diskCachePath = params["diskCachePath"] as? String ?: ""
            // The default cache key is the literal "NULL", not an empty string.
            diskCacheKey = params["diskCacheKey"] as? String ?: "NULL"
            isActivity = params["isActivity"] as? Boolean ?: false
            activityExpireTime = params["activityExpireTime"] as? Long ?: -1L
            totalRange = params["totalRange"] as? Int ?: -1
            topNRange = params["topNRange"] as? Int ?: -1
            curRange = params["curRange"] as? Int ?: -1
            // 下载结果文件保存路径
            diskDDCCachePath = params["diskDDCCachePath"] as? String ?: ""
            downloadPriority = params["downloadPriority"] as? Int ?: -1
            customParams = params["customParams"] as? Map<String, String> ?: HashMap()
        }
        // The check runs after the message is built. sPreloadControlConfig is lateinit and must
        // not be read before a successful init.
        if (!mInitSuccess.get()) {
            KLogger.w(TAG, "[isCleanableWithParams] init not success，不可清理")
            return false
        }
        if (!sPreloadControlConfig.enableControl) {
            KLogger.i(TAG, "[isCleanableWithParams] don't enable preload control，不可清理")
            return false
        }
        if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i(TAG, "[isCleanableWithParams] params: ${mGson.toJson(bizMessage)}")
        }
        if (!isPreloadRequest(bizMessage.downloadPriority)) {
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(TAG, "[isCleanableWithParams] 非预下载请求，不可清理，priority: ${bizMessage.downloadPriority}")
            }
            return false
        }
        val policy = getPolicyFromBizMessage(
            bizMessage,
            false,
            "isCleanableWithParams"
        )
        // A negative policy means the file may be cleaned.
        return policy < 0 // 可清理
    }

    @JvmStatic
    fun isKeepPath(path: String): Boolean {
        return keepPathMap.containsKey(path)
    }

    /**
     * Only UTILITY and BACKGROUND priorities count as preload requests.
     */
    private fun isPreloadRequest(downloadPriority: Int): Boolean {
        return downloadPriority == KwaiDDCDownloadPriority.UTILITY.value || downloadPriority == KwaiDDCDownloadPriority.BACKGROUND.value
    }

}
