package com.kwai.performance.fluency.dynamic.disk.preload.manager

import android.os.Handler

import com.google.gson.Gson
import com.kwai.async.Async
import com.kwai.performance.fluency.dynamic.disk.cache.DDCCacheService
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCBizControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadBizMessage
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadControlData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPathWriteCheckResult
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlType
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUserLikeData
import com.kwai.sdk.switchconfig.SwitchConfig
import com.velbeno.utility.KLogger
import com.velbeno.utility.TextUtils

import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

object KwaiDDCPreloadManager {
    private const val TAG = "KwaiDDCPreloadManager"
    private const val SP_KEY_USER_LIKE_DATA = "KwaiDDCUserLikeData"

    private val defaultControlPolicy = KwaiDDCPreloadControlType.Ineffective.value
    private val mGson = Gson()

    // 管控相关
    private val mInitSuccess = AtomicBoolean(false)
    private var mHandler : Handler? = null

    private var sEnableReport = false
    @Volatile
    private lateinit var sPreloadControlConfig : KwaiDDCPreloadControlConfig
    private var sPreloadControlSwitchConfig : SwitchConfig? = null
    private var mPeopleTags = CopyOnWriteArrayList<String>()
    private var mDiskToleranceScore = -1f

    private var mPreloadReportDataList = ConcurrentLinkedQueue<KwaiDDCDownloadControlData>()
    private var mWhiteKeepPathMap = ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<String>>>()
    private var mMatchKeepPathMap = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()
    private var globalWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    private var peopleWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    private var mDDCCachePathMap = ConcurrentHashMap<String, String>()
    private var sReuseDenyPolicyDataMap = ConcurrentHashMap<String, KwaiDDCPreloadDenyPolicyData>()
    private var sConfigBlackAndWhiteList = ConcurrentHashMap<String, KwaiDDCBizControlConfig>()

    // 是否读到缓存
    // Key: targetPath 待下载文件地址
    // Value: true:读到过缓存 false:未读到缓存
    // 规则：预下载的时候设为false
    private val keepPathMap = ConcurrentHashMap<String, Boolean>()

    private fun setUserLikeDataFromSP() {
        val userLikeDataStorageStr =
            DDCSharedBridge.PREFERENCES.getString(SP_KEY_USER_LIKE_DATA, "") ?: ""
        if (TextUtils.isEmpty(userLikeDataStorageStr)) {
            KLogger.w(TAG, "get user like data from sp is empty, use default tag")
            setDefaultPeopleTag()
            return
        }
        KLogger.i(TAG, "get user like data from sp: $userLikeDataStorageStr")
        val kinsightConfigModel =
            mGson.fromJson(userLikeDataStorageStr, KwaiDDCUserLikeData::class.java)
        // A missing or empty ft list falls back to the default tag, and then mDiskToleranceScore
        // keeps its previous value (initially -1).
        val diskFtList = kinsightConfigModel.diskFtList
        if (diskFtList.isNullOrEmpty()) {
            KLogger.w(TAG, "get ft list from sp is empty, use default tag")
            setDefaultPeopleTag()
        } else {
            mDiskToleranceScore = kinsightConfigModel.diskToleranceScore
            mPeopleTags =
                CopyOnWriteArrayList(diskFtList.take(kinsightConfigModel.diskFtTop)
                        .toList())
        }
    }

    // 外部接口调用
    @JvmStatic
    fun setKwaiDDCUserLikeData(diskToleranceScore: Float, kwaiDDCUserLikeData: KwaiDDCUserLikeData?) {
        if (!mInitSuccess.get()) {
            KLogger.w(
                TAG,
                "[setKwaiDDCUserLikeData] don't set user like data because init not success"
            )
            return
        }

        // sPreloadControlConfig is lateinit, so reading it before init would throw. The
        // mInitSuccess check above must stay first.
        if (!sPreloadControlConfig.enableControl) {
            KLogger.i(
                TAG,
                "[setKwaiDDCUserLikeData] don't set user like data because preload control don't enable"
            )
            return
        }

        if (kwaiDDCUserLikeData != null) {
            // A negative score means "keep the score already held in kwaiDDCUserLikeData".
            if (diskToleranceScore >= 0) {
                kwaiDDCUserLikeData.diskToleranceScore = diskToleranceScore
            }
            val diskFtPreference = mGson.toJson(kwaiDDCUserLikeData)
            KLogger.i(TAG, "[setKwaiDDCUserLikeData] set KwaiDDCUserLikeData SP value: $diskFtPreference")
            // apply() writes asynchronously. The stored value is only read back through
            // setUserLikeDataFromSP, so current tags do not change here.
            DDCSharedBridge.PREFERENCES.edit().putString(SP_KEY_USER_LIKE_DATA, diskFtPreference).apply()
        } else {
            KLogger.w(
                TAG,
                "[setKwaiDDCUserLikeData] don't set user like dat because userLikeData from kinsightConfig is null"
            )
        }
    }

    private fun updateReuseDenyPolicyDataMap(message: KwaiDDCDownloadBizMessage) {
         // Runs on a background thread, so the caller never waits, and the map may be updated
         // after this method returns.
         Async.execute  {
             val currentPolicyTag = formatPolicyTag(message)
             for (diskFt in message.ftList) {
                 val matchConfigTag = formatConfigTag(diskFt, message.bizType, message.diskDDCCachePath)
                 val matchConfig = sConfigBlackAndWhiteList[matchConfigTag]
                 // Only ft tags that have an entry in the black/white config list are tracked.
                 // Other tags are skipped silently.
                 if (matchConfig == null) {
                     continue
                 }
                 val dataMap = sReuseDenyPolicyDataMap[matchConfigTag]
                 if (dataMap == null) {
                     val newMap = HashMap<String, Long>()
                     // Stored in epoch seconds, not milliseconds.
                     newMap[currentPolicyTag] = System.currentTimeMillis() / 1000
                     sReuseDenyPolicyDataMap[matchConfigTag] = KwaiDDCPreloadDenyPolicyData(
                         matchConfig.whitePaths,
                         matchConfig.blackPaths,
                         newMap
                     )
                 } else { // 如果已经存在这种配置，说明该配置已被使用，那么这次更新UpdateTime，表示上一次禁止的预下载请求的时间
                     // An existing entry keeps its original white and black paths; only this
                     // policy tag's timestamp is replaced.
                     dataMap.policyMap[currentPolicyTag] = System.currentTimeMillis() / 1000
                 }
             }
         }

    }

    /**
     * @param downloadPriority 资源下载时的优先级
     * @param extraJson 资源上报时的bizMessage信息
     */
    @JvmStatic
    fun shouldPreloadWithParams(
        downloadPriority: Int,
        extraJson: String
    ): Int {
        // Before init, or with control disabled, the answer is the Ineffective value, so downloads
        // are not blocked.
        if (!mInitSuccess.get()) {
            KLogger.w(
                TAG,
                "[shouldPreloadWithParams] init not success，允许下载(0)"
            )
            return defaultControlPolicy
        }
        if (!sPreloadControlConfig.enableControl) {
            KLogger.i(
                TAG,
                "[shouldPreloadWithParams] don't enable preload control，允许下载(0)"
            )
            return defaultControlPolicy
        }

        if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i(TAG, "[shouldPreloadWithParams] 入参信息: $extraJson")
        }

        // Non-preload priorities return AllowForPriority before extraJson is parsed, so only
        // preload requests pay for Gson parsing and the policy lookup.
        if (!isPreloadRequest(downloadPriority)) {
            if (this.sPreloadControlConfig.enablePrintLog) {
                KLogger.i(TAG, "[shouldPreloadWithParams] 非预下载请求，允许下载(5)，priority: $downloadPriority")
            }
            return KwaiDDCPreloadControlType.AllowForPriority.value
        }

        val startDetectionTime = System.nanoTime()
        val message = mGson.fromJson(
            extraJson,
            KwaiDDCDownloadBizMessage::class.java
        )

        //获取策略
        val policy = getPolicyFromBizMessage(message, true)
        val endDetectionTime = System.nanoTime()
        // Nanoseconds divided by 1000 give microseconds. For example, 2,500,000 ns of JSON parsing
        // and policy lookup is recorded as 2500.
        val controlLatency = (endDetectionTime - startDetectionTime) / 1000

        // A negative policy means deny. The denial is queued for reporting with no write interval
        // (0) and the Default write-check result, and callers always receive Deny.value rather
        // than the raw negative code.
        if (policy < 0) { // 拒绝下载
            updateReportData(
                policy,
                message,
                extraJson,
                0,
                KwaiDDCPathWriteCheckResult.Default.value,
                controlLatency
            )
            return KwaiDDCPreloadControlType.Deny.value
        }

        // Only allowed policies are stored for reuse; denied requests have already returned above.
        if (sPreloadControlConfig.enableReuseAllowPolicy) {
            saveAllowPreloadPolicy(extraJson, policy, controlLatency)
        }
        // The reset is posted to mHandler rather than written here, so it runs on that handler's
        // thread after this call returns. If mHandler is still null, the target path is never
        // marked as unread.
        mHandler?.post(java.lang.Runnable {
            keepPathMap[message.targetPath] = false
        })

        return policy
    }

    @JvmStatic
    fun shouldUpdateSwitchConfig(config: SwitchConfig): Boolean {
        // The first config is always accepted. After that, only a different version counts as an
        // update.
        if (sPreloadControlSwitchConfig != null) {
            if (config.version == sPreloadControlSwitchConfig?.version) {
                KLogger.i(
                    TAG,
                    "[shouldUpdateSwitchConfig] don't need update! last version: ${sPreloadControlSwitchConfig?.version}, cur version: ${config.version}"
                )
                return false
            }
            KLogger.i(
                TAG,
                "[shouldUpdateSwitchConfig] need update! last version: ${sPreloadControlSwitchConfig?.version}, cur version: ${config.version}"
            )
        }
        return true
    }

    @JvmStatic
    fun updateReportData(
        policy: Int,
        bizMessage: KwaiDDCDownloadBizMessage?,
        controlConfigStr: String?,
        lastWriteTimeInterval: Long = 0,
        pathWriteCheckResult: Int = KwaiDDCPathWriteCheckResult.Default.value,
        controlLatency: Long = -1
    ) {
        // With reporting off, nothing is queued and nothing is parsed.
        if (sEnableReport) {
            Async.execute {
                // When bizMessage is null, controlConfigStr must hold a parsable message JSON,
                // because this parse runs without a null check.
                val message = if (bizMessage == null) {
                    // 未传入 bizMessage 时从上报串中解析，并统一路径、key 与 ft 大小写
                    val parsedMessage: KwaiDDCDownloadBizMessage = mGson.fromJson(
                        controlConfigStr,
                        KwaiDDCDownloadBizMessage::class.java
                    )
                    val pathAndKey = formatPathAndKey(parsedMessage.diskCachePath, parsedMessage.diskCacheKey)
                    parsedMessage.diskCachePath = pathAndKey.first
                    parsedMessage.diskCacheKey = pathAndKey.second
                    // Tags are upper-cased with the default locale so they compare equal with
                    // other upper-cased tags.
                    parsedMessage.ftList = parsedMessage.ftList.map { it.uppercase(Locale.getDefault()) }
                    parsedMessage
                } else {
                    bizMessage
                }
                // The shared DDC path is derived once per diskCachePath and then served from
                // mDDCCachePathMap on later reports.
                if (message.diskCachePath != "" && message.diskDDCCachePath == "") {
                    message.diskDDCCachePath = mDDCCachePathMap.getOrPut(message.diskCachePath) {
                        DDCCacheUtils.replacePathForShared(message.diskCachePath)
                    }
                }
                val controlData = KwaiDDCDownloadControlData()
                controlData.priority = message.downloadPriority
                controlData.bizType = message.bizType
                controlData.bizFt = message.bizFt
                controlData.downloadUrl = message.downloadUrl
                controlData.ftList = message.ftList
                controlData.diskCachePath = message.diskDDCCachePath
                controlData.diskCacheKey = message.diskCacheKey
                controlData.activity = if (message.isActivity) 1 else 0
                controlData.activityExpireTime = message.activityExpireTime
                controlData.totalRange = message.totalRange
                controlData.topNRange = message.topNRange
                controlData.curRange = message.curRange
                controlData.policy = policy
                // Records 1 if the cache at this root path and key has been read, otherwise 0.
                controlData.used = if (DDCCacheService.hasAccessedCacheAtRootPath(
                        message.diskCachePath,
                        message.diskCacheKey
                    )
                ) 1 else 0
                controlData.lastWriteTimeInterval = lastWriteTimeInterval
                controlData.pathWriteCheckResult = pathWriteCheckResult
                controlData.controlLatency = controlLatency
                mPreloadReportDataList.add(controlData)
                // The queue is flushed as soon as its size reaches reportLimit, so at most about
                // reportLimit entries are held between flushes.
                if (mPreloadReportDataList.size >= sPreloadControlConfig.reportLimit) {
                    reportPreloadManagerData("OVER_LIMIT")
                }
            }
        }
    }

    private fun updateWhitePathMap(whiteListKey: String, curStrategyKey: String, whitePaths: List<String>) {
        val curConfigPathMap = mWhiteKeepPathMap.getOrPut(whiteListKey) {
            ConcurrentHashMap()
        }

        val curConfigPathList = curConfigPathMap.getOrPut(curStrategyKey){
            CopyOnWriteArrayList()
        }
        whitePaths.forEach {
            // Deduplicated, so only newly added paths are reset to unread in keepPathMap. Paths
            // already listed keep their read state.
            if (!curConfigPathList.contains(it)) {
                curConfigPathList.add(it)
                keepPathMap[it] = false
            }
        }

    }

    private fun updateMatchKeepPathMap(curStrategyKey: String, matchDDCCachePathList: Map<String, Long>) {
        val curConfigPathMap = mMatchKeepPathMap.getOrPut(curStrategyKey) {
            ConcurrentHashMap()
        }
        // putAll overwrites values for keys already present, so the newest value for a path wins.
        // Every incoming path is reset to unread, even if it was already known.
        curConfigPathMap.putAll(matchDDCCachePathList)
        for (path in matchDDCCachePathList.keys) {
            keepPathMap[path] = false
        }
    }

    private fun updatePeopleWhitePathMap(curStrategyKey: String, whitePaths: List<String>) {
        val curConfigPathList = peopleWhiteKeepPathMap.getOrPut(curStrategyKey){
            CopyOnWriteArrayList()
        }
        whitePaths.forEach {
            // Same rule as the white path map: only first-seen paths are reset to unread.
            if (!curConfigPathList.contains(it)) {
                curConfigPathList.add(it)
                keepPathMap[it] = false
            }
        }
    }

    private fun updateGlobalWhitePathMap(curStrategyKey: String, whitePaths: List<String>) {
        val curConfigPathList = globalWhiteKeepPathMap.getOrPut(curStrategyKey){
            CopyOnWriteArrayList()
        }
        whitePaths.forEach {
            if (!curConfigPathList.contains(it)) {
                // Same rule for global white paths: repeated paths keep their read state.
                curConfigPathList.add(it)
                keepPathMap[it] = false
            }
        }
    }
}
