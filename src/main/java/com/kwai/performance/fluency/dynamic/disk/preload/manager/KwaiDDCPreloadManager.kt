package com.kwai.performance.fluency.dynamic.disk.preload.manager

import android.os.Handler
import com.google.gson.Gson
import com.kwai.performance.fluency.dynamic.disk.cache.DDCCacheService
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCBizControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadBizMessage
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadControlData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCKeepPathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPathWriteCheckResult
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlType
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUsedPathData
import com.kwai.performance.fluency.dynamic.disk.preload.provider.DDCPreloadProvider
import com.kwai.sdk.switchconfig.SwitchConfig
import com.velbeno.utility.DigestUtils
import com.velbeno.utility.KLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.ceil

internal object KwaiDDCPreloadManager {

  private const val KEY_DDC_PRELOAD_STATIS = "android_dynamic_disk_cache_preload_statis"

  // 默认控制策略
  private val defaultControlPolicy = KwaiDDCPreloadControlType.Ineffective.value

  // 预加载管控配置
  @Volatile
  private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig

  // 复用的拒绝策略数据
  private var sReuseDenyPolicyDataMap =
      ConcurrentHashMap<String, KwaiDDCPreloadDenyPolicyData>()

  // 预加载管控开关配置
  private var sPreloadControlSwitchConfig: SwitchConfig? = null


  private var mPeopleTags: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

  private var mDiskToleranceScore = -1f

  private var mPreloadReportDataList = ConcurrentLinkedQueue<KwaiDDCDownloadControlData>()

  private val mGson = Gson()

  private var mInitSuccess = AtomicBoolean(false)

  // 白缓存path列表
  private var mWhiteKeepPathMap = ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<String>>>()

  // KEY: cachePath, value: 活动到期时间
  private var mActivityKeepPathMap = ConcurrentHashMap<String, Long>()

  // KEY: ft, value: <cachePath, 下载时间>
  private var mMatchKeepPathMap = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()

  // KEY: cachePath, value: 使用记录
  private var mUsedKeepPathMap = ConcurrentHashMap<String, KwaiDDCUsedPathData>()

  // 控制外路径列表
  private var mOutOfControlPaths = ConcurrentHashMap<String, Long>()

  // 自定义白缓存
  // KEY: themeid_netType, value: KwaiDDCKeepPathData
  private var customWhiteKeepPathMap = ConcurrentHashMap<String, KwaiDDCKeepPathData>()

  // 全网白缓存
  // KEY: themeid_netType, value: cache path List
  private var globalWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

  // 人群包白缓存
  // KEY: ft, value: cache path List
  private var peopleWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

  // 白缓存path map
  private val keepPathMap = ConcurrentHashMap<String, Boolean>()

  // 人群包白名单
  private var sPeopleWhiteCachePathList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

  // 人群包黑名单
  private var sPeopleBlackCachePathList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

  // 转换缓存
  // KEY: oldCachePath, value: newCachePath
  private var mDDCCachePathMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

  // 黑白名单配置
  // KEY: group_name, value: bizControlConfig
  private var sConfigBlackAndWhiteList = ConcurrentHashMap<String, KwaiDDCBizControlConfig>()

  private var mPreloadPolicyCacheMap: ConcurrentHashMap<String, Pair<Int, Long>> = ConcurrentHashMap()

  private var curPolicyCount = AtomicInteger(0)

  private var maxPolicyCount = AtomicInteger(0)

  private var mHandler: Handler? = null

  private var sEnableReport = false

  private fun checkPolicy(
      ftNameUp: String,
      targetPath: String,
      bizMessage: KwaiDDCDownloadBizMessage,
      updateWhitePath: Boolean,
      printLogTag: String
  ): Int {
    // Policies are tried in list order and the first one that matches wins, so the order of
    // controlPolicies decides which keep-path map records the path.
    var policies: List<Number> = sPreloadControlConfig.controlPolicies

    // 首次启动命中首次启动管控策略时，单独使用首次启动管控策略替代管控策略列表
    if (sPreloadControlConfig.enableFirstLaunchControl && DDCPreloadProvider.isFirstLaunch) {
      // This replaces the normal list entirely instead of merging with it, so a policy missing
      // from the first-launch list is never checked on first launch.
      policies = sPreloadControlConfig.firstLaunchControlPolicies
      if (sPreloadControlConfig.enablePrintLog) {
        KLogger.i(
            "KwaiDDCPreloadManager", "[$printLogTag] 首次启动，使用首次启动策略: ${
              mGson.toJson(sPreloadControlConfig.firstLaunchControlPolicies)
            }"
        )
      }
    }

    // 遍历策略列表，检查是否命中
    for (policy in policies) {
      val control = policy.toInt()
      if (control == KwaiDDCPreloadControlType.AllowForActivity.value) {
        // 允许活动资源下载，判断是否活动资源，是否活动有效期
        if (bizMessage.isActivity && checkTimeValid(bizMessage.activityExpireTime)) {
          if (updateWhitePath) {
            mActivityKeepPathMap[targetPath] = bizMessage.activityExpireTime
          }
          if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i(
                "KwaiDDCPreloadManager",
                "[$printLogTag] 活动资源，允许下载(1)/不可清理，活动到期时间：${bizMessage.activityExpireTime}"
            )
          }
          return control
        }
      } else if (control == KwaiDDCPreloadControlType.AllowForUsed.value) {
        // 允许 N 天内使用过的缓存下载
        // 1.配置中有 N 天使用过的配置，按天比较上次访问时间与当前时间
        // 2.不满足上述条件时，判断 hasAccessedCacheAtRootPath 数据库中有使用缓存的记录
        val pathConfig = DDCSwitchConfigManager.getPathConfig(bizMessage.diskCachePath)
        val expiredDayLimit = pathConfig.expiredDayLimit
        if (expiredDayLimit != null) {
          // 判断上次使用时间在几天内
          val expireDays =
              ceil((System.currentTimeMillis() / 1000.0) / 86400) - ceil((bizMessage.lastAccessTimeSeconds / 86400.0))
          if (expireDays <= expiredDayLimit.toInt()) {
            if (updateWhitePath) {
              val s = KwaiDDCUsedPathData()
              s.lastAccessTime = bizMessage.lastAccessTimeSeconds
              s.diskCachePath = bizMessage.diskCachePath
              mUsedKeepPathMap[targetPath] = s
            }
            if (sPreloadControlConfig.enablePrintLog) {
              KLogger.i(
                  "KwaiDDCPreloadManager",
                  "[$printLogTag] 近 N 天使用过，允许下载(2)/不可清理 访问时间: ${bizMessage.lastAccessTimeSeconds}, 配置: ${pathConfig.expiredDayLimit}"
              )
            }
            return control
          }
        }
        // This fallback runs even when expiredDayLimit is set but exceeded, so a database access
        // record can still allow the download after the day-limit check fails.
        if (DDCCacheService.hasAccessedCacheAtRootPath(
                bizMessage.diskCachePath,
                bizMessage.diskCacheKey
            )
        ) {
          // Unlike the branches above, this records the path regardless of updateWhitePath, and
          // stamps the current time instead of the message's last access time.
          val s = KwaiDDCUsedPathData()
          s.lastAccessTime = System.currentTimeMillis() / 1000
          s.diskCachePath = bizMessage.diskCachePath
          mUsedKeepPathMap[targetPath] = s
          if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i("KwaiDDCPreloadManager", "[$printLogTag] 近 N 天使用过，允许下载(2)/不可清理")
          }
          return control
        }
      } else if (control == KwaiDDCPreloadControlType.AllowForMatch.value) {
        // 匹配人群包
        val needMatch = mPeopleTags.contains(ftNameUp)
        var needByTopN = false
        // TopN applies only when topNRange and totalRange are positive and curRange is
        // non-negative; e.g. curRange 3, topNRange 5, totalRange 20 passes, curRange 6 fails, and
        // topNRange above totalRange always fails.
        if (bizMessage.topNRange > 0 && bizMessage.totalRange > 0 && bizMessage.curRange >= 0) {
          // 有 TopN 信息，按照 TopN 信息判断
          needByTopN = (bizMessage.curRange <= bizMessage.topNRange) && (bizMessage.topNRange <= bizMessage.totalRange)
        } else {
          // 无 TopN 信息
          if (needMatch) {
            // 1. 关闭黑白名单管控，直接允许下载
            // 2. 黑白名单管控列表为空，直接允许下载
            needByTopN = !sPreloadControlConfig.enablePeopleListControl || sPeopleWhiteCachePathList.isEmpty()
          }
        }
        // Membership in mPeopleTags is required even when TopN passes; without a matching ft tag
        // the AllowForMatch policy never allows.
        if (needMatch && needByTopN) {
          // 匹配人群包，允许下载，加入白缓存
          if (updateWhitePath) {
            mMatchKeepPathMap.getOrPut(ftNameUp) { ConcurrentHashMap() }[targetPath] = System.currentTimeMillis() / 1000
          }
          if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i(
                "KwaiDDCPreloadManager",
                "[$printLogTag] 人群匹配，允许下载(3)/不可清理，ft: $ftNameUp, TopN：${bizMessage.topNRange}，当前排序：${bizMessage.curRange}, people white list size: ${sPeopleWhiteCachePathList.size}"
            )
          }
          return control
        }
      }
    }
    // Deny is returned when no policy matches, including when the policy list is empty.
    return KwaiDDCPreloadControlType.Deny.value
  }

  /**
   * 检查白缓存时间是否有效
   *
   * @param expiredTimeSeconds 过期时间
   * @return true: 有效; false: 无效
   */
  private fun checkTimeValid(expiredTimeSeconds: Long): Boolean {
    // Strictly in the future in seconds; a value of 0 or any past time counts as expired.
    return expiredTimeSeconds > System.currentTimeMillis() / 1000
  }

  /**
   * 检查缓存路径写标状态
   *
   * @param bizMessage [KwaiDDCDownloadBizMessage]
   * @return Pair <写标状态: [KwaiDDCPathWriteCheckResult.value], 最近写时间距今秒数: Long>
   */
  private fun checkWriteMark(bizMessage: KwaiDDCDownloadBizMessage): Pair<Int, Long> {
    val result: Int
    var lastWriteTimeOffset = 0L
    // A blank path or the literal key "NULL" skips the cache-service lookup, leaving the time
    // offset at 0.
    if (bizMessage.diskCachePath == "" || bizMessage.diskCacheKey == "NULL") {
      result = KwaiDDCPathWriteCheckResult.ParamsNotValid.value
      if (sPreloadControlConfig.enablePrintLog) {
        KLogger.i(
            "KwaiDDCPreloadManager",
            "[checkWriteMarkAndReport] cache path: ${bizMessage.diskCachePath}, cache key: ${bizMessage.diskCacheKey}, params invalid, check result:$result"
        )
      }
    } else {
      // 根路径匹配，查询对应的写时间
      val formatPath = formatPathAndKey(bizMessage.diskCachePath, bizMessage.diskCacheKey)
      // The formatted path and key are written back into bizMessage, so later decisions and the
      // report see the normalized values, not the raw ones.
      bizMessage.diskCachePath = formatPath.first
      bizMessage.diskCacheKey = formatPath.second
      val writeTime = DDCCacheService.lastWriteTimeAtRootPath(bizMessage.diskCachePath, bizMessage.diskCacheKey)
      // A write time of -1 means the path is not controlled and 0 means it is controlled with no
      // mark yet; any other value is an epoch time in milliseconds.
      if (writeTime == -1L) {
        // 未管控
        result = KwaiDDCPathWriteCheckResult.NotControl.value
      } else {
        if (writeTime == 0L) {
          // 管控未写标
          result = KwaiDDCPathWriteCheckResult.ControlButNotWrite.value
        } else {
          // 已写标
          lastWriteTimeOffset = (System.currentTimeMillis() - writeTime) / 1000
          // Equal to the interval still counts as within it.
          if (lastWriteTimeOffset <= sPreloadControlConfig.markWriteInterval) {
            // 写标时间没超阈值
            result = KwaiDDCPathWriteCheckResult.ControlAndWrite.value
          } else {
            // 写标时间超过阈值
            result = KwaiDDCPathWriteCheckResult.ControlAndWriteButTimeout.value
          }
        }
      }
      if (sPreloadControlConfig.enablePrintLog) {
        KLogger.i(
            "KwaiDDCPreloadManager",
            "[checkWriteMarkAndReport] cache path: ${bizMessage.diskCachePath}, cache key: ${bizMessage.diskCacheKey}, last write time: $writeTime, check result:$result"
        )
      }
    }
    return Pair(result, lastWriteTimeOffset)
  }

  private fun checkWriteMarkAndReport(paramsStr: String) {
    // The raw JSON is kept because it is the key for reused policies and is passed on to the
    // report.
    val bizMessage = mGson.fromJson(paramsStr, KwaiDDCDownloadBizMessage::class.java)
    var lastWriteTimeOffset = 0L
    var writeCheckResult = KwaiDDCPathWriteCheckResult.Default.value
    // When write-mark checking is off, the report carries Default with a 0 offset.
    if (sPreloadControlConfig.enableCheckWriteMark) {
      val writeMark = checkWriteMark(bizMessage)
      writeCheckResult = writeMark.first
      lastWriteTimeOffset = writeMark.second
    }
    // tMax stays -1 until a decision is measured or a reused timing is taken from the cache.
    var tMax = -1L
    // 判断决策点
    val startTime = System.nanoTime()
    val controlPolicy: Int
    if (isPreloadRequest(bizMessage.downloadPriority)) {
      // 低优缓存下载决策
      var policy: Int? = null
      var req: Pair<Int, Long>? = null
      if (sPreloadControlConfig.enableReuseAllowPolicy) {
        // 启用策略复用
        req = getAndRemoveAllowPreloadPolicy(paramsStr)
        policy = req?.first
        // A reused entry brings its own earlier decision time, so this timing is not re-measured
        // below.
        tMax = req?.second ?: -1L
        if (sPreloadControlConfig.enablePrintLog) {
          KLogger.i(
              "KwaiDDCPreloadManager",
              "[getAndRemoveAllowPreloadPolicy] params: ${paramsStr}-${DigestUtils.md5Hex(paramsStr)}, policy: $policy, cur save policy count: ${curPolicyCount.get()}"
          )
        }
      }
      // Reuse misses fall back to a fresh decision with updateWhitePath false, so that call does
      // not add to the keep-path maps.
      controlPolicy = policy ?: getPolicyFromBizMessage(bizMessage, false) // 决策点(在这里开始执行决策逻辑)
      if (req == null) {
        // Measured in microseconds from startTime; it covers only the decision, not the write-mark
        // check before it.
        tMax = (System.nanoTime() - startTime) / 1000
      }
    } else {
      // 非低优缓存，直接下载
      controlPolicy = KwaiDDCPreloadControlType.AllowForPriority.value
      tMax = (System.nanoTime() - startTime) / 1000
    }
    updateReportData(controlPolicy, bizMessage, paramsStr, lastWriteTimeOffset, writeCheckResult, tMax)
  }
}
