/*
 * Decides, for each low-priority cache download, whether it may proceed and whether its files must
 * be kept out of disk cleanup, and queues statistics about those decisions. initConfig loads the
 * switch-config policy, people tags, people lists, persisted keep paths and reuse-deny records.
 * Until it finishes, the decision entry points return their fallback answers. The parameter-map
 * and JSON entry points normalize a KwaiDDCDownloadBizMessage and share one decision chain, where
 * a negative policy means deny and cleanable. Allowed decisions grow keep maps that are persisted
 * to SharedPreferences in the background and restored on the next init, while denials and
 * completion checks become report rows flushed as one custom monitor event.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kwai.async.Async
import com.kwai.performance.fluency.dynamic.disk.cache.DDCCacheService
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import com.kwai.performance.fluency.dynamic.disk.preload.common.Util
import com.kwai.performance.fluency.dynamic.disk.preload.handler.KwaiDDCPreloadCleanHandler
import com.kwai.performance.fluency.dynamic.disk.preload.model.ExcludeCleanCachePathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCBizControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadBizMessage
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadControlData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadPriority
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCKeepPathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPathWriteCheckResult
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlType
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadManagerReportData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadPeopleListConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUsedPathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUserLikeData
import com.kwai.performance.fluency.dynamic.disk.preload.provider.DDCPreloadProvider
import com.kwai.performance.monitor.base.MonitorBuildConfig
import com.kwai.performance.monitor.base.MonitorLogger
import com.kwai.sdk.switchconfig.SwitchConfig
import com.kwai.sdk.switchconfig.SwitchConfigManager
import com.velbeno.gifshow.log.series.LogMonitorSampleUtils
import com.velbeno.utility.DigestUtils
import com.velbeno.utility.KLogger
import java.lang.reflect.Type
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Pair
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile
import kotlin.math.ceil

/**
 * Singleton whose state lives in process-wide fields. The maps are concurrent because decisions
 * run on caller threads, while persistence, reporting and reuse-deny updates run on the handler
 * thread or through Async.
 */
internal object KwaiDDCPreloadManager {

  /**
   * Custom event name for the preload statistics. The sampling check in initConfig and
   * addCustomEvent in reportPreloadManagerData use the same string literally.
   */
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


  /**
   * Compared against upper-cased ft names in checkPolicy, and used to pick people-list entries.
   * The whole list is replaced rather than edited, either from user-like data in SP or by
   * setDefaultPeopleTag.
   */
  private var mPeopleTags: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

  /**
   * Stays -1 until setUserLikeDataFromSP finds a non-empty ft list; it is only copied into
   * reports.
   */
  private var mDiskToleranceScore = -1f

  /**
   * Pending report rows. updateReportData appends, reportPreloadManagerData drains, and reaching
   * reportLimit triggers an early flush.
   */
  private var mPreloadReportDataList = ConcurrentLinkedQueue<KwaiDDCDownloadControlData>()

  /**
   * Single Gson instance shared by config parsing, SP persistence, logging and report
   * serialization.
   */
  private val mGson = Gson()

  /**
   * Set once at the end of initConfig, even when control is disabled.
   */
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

  /**
   * Key is the MD5 hex of the raw request JSON given to shouldPreloadWithParams. Value is the
   * allowed policy and its decision latency in microseconds. checkWriteMarkAndReport takes the
   * entry back, so the completion check reuses that decision instead of recomputing it.
   */
  private var mPreloadPolicyCacheMap: ConcurrentHashMap<String, Pair<Int, Long>> = ConcurrentHashMap()

  /**
   * Incremented by saveAllowPreloadPolicy and decremented by getAndRemoveAllowPreloadPolicy when
   * an entry is actually removed.
   */
  private var curPolicyCount = AtomicInteger(0)

  /**
   * High-water mark of curPolicyCount, reported only by a background flush with allow-policy reuse
   * on. Example: counts going 1, 2, back to 1, then 2 leave it at 2.
   */
  private var maxPolicyCount = AtomicInteger(0)

  /**
   * Bound to the thread started in initConfig when control is enabled. It stays null otherwise, so
   * every ?.post on it is skipped.
   */
  private var mHandler: Handler? = null

  /**
   * True only when reporting is enabled in config and the event is sampled; updateReportData drops
   * every row while it is false.
   */
  private var sEnableReport = false

  /**
   * Runs the configured allow policies in list order for one ft and returns the first that
   * matches, or Deny. Activity needs an activity request with a future expiry. Used needs a last
   * access within the path's day limit, or an access record in the cache service. Match needs the
   * ft to be a people tag plus a TopN rank or, without rank, a permissive people-list setting. The
   * activity, day-limit and match hits write keep maps only with updateWhitePath; the
   * access-record hit writes mUsedKeepPathMap either way.
   */
  private fun checkPolicy(
      ftNameUp: String,
      targetPath: String,
      bizMessage: KwaiDDCDownloadBizMessage,
      updateWhitePath: Boolean,
      printLogTag: String
  ): Int {
    // Position in this list is priority; the first matching policy ends the loop.
    var policies: List<Number> = sPreloadControlConfig.controlPolicies

    // 首次启动命中首次启动管控策略时，单独使用首次启动管控策略替代管控策略列表
    if (sPreloadControlConfig.enableFirstLaunchControl && DDCPreloadProvider.isFirstLaunch) {
      // On first launch this list replaces the normal list entirely; the two are not merged.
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
      // Each entry is converted with toInt before comparing with the control type values, so a
      // fractional entry is truncated.
      val control = policy.toInt()
      if (control == KwaiDDCPreloadControlType.AllowForActivity.value) {
        // 允许活动资源下载，判断是否活动资源，是否活动有效期
        if (bizMessage.isActivity && checkTimeValid(bizMessage.activityExpireTime)) {
          if (updateWhitePath) {
            // Value is the expiry in seconds, the same unit checkTimeValid uses; restoring from SP
            // keeps only entries still in the future.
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
        // The day limit comes from the config of the request's disk cache path. Without one, only
        // the cache-service access record below can grant this policy.
        val expiredDayLimit = pathConfig.expiredDayLimit
        if (expiredDayLimit != null) {
          // 判断上次使用时间在几天内
          val expireDays =
              ceil((System.currentTimeMillis() / 1000.0) / 86400) - ceil((bizMessage.lastAccessTimeSeconds / 86400.0))
          // Both times are counted in whole UTC days via ceil, so this counts day boundaries, not
          // 24-hour spans. Example: now at 864000.5 s gives ceil(10.0000058)=11, and a last access
          // at 700000 s gives ceil(8.10)=9, so expireDays is 2 and a limit of 3 allows. A
          // lastAccessTimeSeconds of 0 yields roughly days since the epoch, which exceeds any
          // ordinary limit.
          if (expireDays <= expiredDayLimit.toInt()) {
            if (updateWhitePath) {
              val s = KwaiDDCUsedPathData()
              s.lastAccessTime = bizMessage.lastAccessTimeSeconds
              s.diskCachePath = bizMessage.diskCachePath
              // Stores the reported access time in seconds; setKeepPathFromSPBody later ages
              // entries out by this field.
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
        // Fallback when there is no day limit or the last access is too old: any access record the
        // cache service holds for this root path and key counts.
        if (DDCCacheService.hasAccessedCacheAtRootPath(
                bizMessage.diskCachePath,
                bizMessage.diskCacheKey
            )
        ) {
          // The access-record check returns only a Boolean, so the current time in seconds is
          // stored as the access time.
          val s = KwaiDDCUsedPathData()
          s.lastAccessTime = System.currentTimeMillis() / 1000
          s.diskCachePath = bizMessage.diskCachePath
          // Written regardless of updateWhitePath, unlike the other branches of this method.
          mUsedKeepPathMap[targetPath] = s
          if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i("KwaiDDCPreloadManager", "[$printLogTag] 近 N 天使用过，允许下载(2)/不可清理")
          }
          return control
        }
      } else if (control == KwaiDDCPreloadControlType.AllowForMatch.value) {
        // 匹配人群包
        val needMatch = mPeopleTags.contains(ftNameUp)
        // TopN decides when the request carries rank info. Otherwise a people-tag match alone is
        // enough unless people-list control is on with a non-empty people white list.
        var needByTopN = false
        // Rank info counts only when topN and total are positive and cur is non-negative. Example:
        // cur 3, topN 5, total 10 gives true; cur 6 gives false; topN 12 with total 10 gives false
        // even for cur 1.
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
        // needMatch is required in both branches, so an ft that is not a people tag never gets
        // this policy, whatever its rank.
        if (needMatch && needByTopN) {
          // 匹配人群包，允许下载，加入白缓存
          if (updateWhitePath) {
            // Keyed by the upper-cased ft, and restore reloads only keys equal to a current people
            // tag; value is the match time in seconds.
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
    // Reached when no policy matched; getPolicyFromBizMessage then moves on to the next ft.
    return KwaiDDCPreloadControlType.Deny.value
  }

  /**
   * 检查白缓存时间是否有效
   *
   * @param expiredTimeSeconds 过期时间
   * @return true: 有效; false: 无效
   */
  private fun checkTimeValid(expiredTimeSeconds: Long): Boolean {
    // Strictly greater: an expiry equal to the current second is already invalid, and the -1
    // default for a missing expiry is always invalid.
    return expiredTimeSeconds > System.currentTimeMillis() / 1000
  }

  /**
   * 检查缓存路径写标状态
   *
   * @param bizMessage [KwaiDDCDownloadBizMessage]
   * @return Pair <写标状态: [KwaiDDCPathWriteCheckResult.value], 最近写时间距今秒数: Long>
   */
  private fun checkWriteMark(bizMessage: KwaiDDCDownloadBizMessage): Pair<Int, Long> {
    // Declared without a value, so every branch below assigns it exactly once.
    val result: Int
    var lastWriteTimeOffset = 0L
    // Only the literal key NULL, the default the parameter-map entry points use, is rejected; an
    // empty key passes.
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
      // Normalizes the message in place, so the later policy decision and report see the
      // slash-trimmed path and key.
      bizMessage.diskCachePath = formatPath.first
      bizMessage.diskCacheKey = formatPath.second
      // Read as -1 for an uncontrolled path, 0 for a controlled path never written, and otherwise
      // a write time in milliseconds.
      val writeTime = DDCCacheService.lastWriteTimeAtRootPath(bizMessage.diskCachePath, bizMessage.diskCacheKey)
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
    // The offset stays 0 for invalid parameters, uncontrolled paths and unwritten marks.
    return Pair(result, lastWriteTimeOffset)
  }

  /**
   * Runs on the handler thread after the delay set in downloadCompletionWithParams. It parses the
   * request JSON, optionally checks the write mark, then recovers the decision. For preload
   * priorities it first takes back the policy saved under the JSON's MD5, and only without one
   * recomputes with updateWhitePath false; other priorities are recorded as AllowForPriority. The
   * latency is the saved one when reused, otherwise the time measured here in microseconds.
   */
  private fun checkWriteMarkAndReport(paramsStr: String) {
    val bizMessage = mGson.fromJson(paramsStr, KwaiDDCDownloadBizMessage::class.java)
    var lastWriteTimeOffset = 0L
    var writeCheckResult = KwaiDDCPathWriteCheckResult.Default.value
    if (sPreloadControlConfig.enableCheckWriteMark) {
      val writeMark = checkWriteMark(bizMessage)
      writeCheckResult = writeMark.first
      lastWriteTimeOffset = writeMark.second
    }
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
        tMax = req?.second ?: -1L
        if (sPreloadControlConfig.enablePrintLog) {
          KLogger.i(
              "KwaiDDCPreloadManager",
              "[getAndRemoveAllowPreloadPolicy] params: ${paramsStr}-${DigestUtils.md5Hex(paramsStr)}, policy: $policy, cur save policy count: ${curPolicyCount.get()}"
          )
        }
      }
      controlPolicy = policy ?: getPolicyFromBizMessage(bizMessage, false, "checkWriteMarkAndReport") // 决策点(在这里开始执行决策逻辑)
      if (req == null) {
        tMax = (System.nanoTime() - startTime) / 1000
      }
    } else {
      // 非低优缓存，直接下载
      controlPolicy = KwaiDDCPreloadControlType.AllowForPriority.value
      tMax = (System.nanoTime() - startTime) / 1000
    }
    updateReportData(controlPolicy, bizMessage, paramsStr, lastWriteTimeOffset, writeCheckResult, tMax)
  }

  /**
   * Log tag; some calls pass the same string literally instead of this constant.
   */
  private const val TAG = "KwaiDDCPreloadManager"

  /**
   * Called when a download finishes. It schedules checkWriteMarkAndReport on the handler thread
   * after downloadCompletionDelaySeconds. Nothing is scheduled unless control, completion tagging
   * and reporting are all enabled.
   */
  @JvmStatic
  fun downloadCompletionWithParams(priority: Int, extraJson: String) {
    if (!mInitSuccess.get()) {
      KLogger.w(TAG, "[downloadCompletionWithParams] init not success, return")
      return
    }
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i(TAG, "[downloadCompletionWithParams] download completed! priority: $priority, extraJson: $extraJson")
    }
    if (!sPreloadControlConfig.enableControl ||
      !sPreloadControlConfig.enableDownloadCompletionTag ||
      !sEnableReport
    ) {
      KLogger.i(TAG, "[downloadCompletionWithParams] don't enable control or don't enable report, return")
      return
    }
    // Seconds to milliseconds for postDelayed; for example 30 becomes 30000. The Long literal
    // makes the product a Long.
    val delay = sPreloadControlConfig.downloadCompletionDelaySeconds * 1000L
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i(
        TAG,
        "[downloadCompletionWithParams] ready to check write after ${sPreloadControlConfig.downloadCompletionDelaySeconds} s"
      )
    }
    // extraJson is passed unchanged and hashed inside, so it must be the exact string given to
    // shouldPreloadWithParams for the saved decision to be found.
    mHandler?.postDelayed({ checkWriteMarkAndReport(extraJson) }, delay)
  }

  /**
   * Key of sConfigBlackAndWhiteList and the reuse-deny map. Example: FEED, photo and /a/b give
   * FEED|photo|/a/b. initDenyPolicyData splits on | and reads the first part as the ft.
   */
  private fun formatConfigTag(ft: String, bizType: String, cachePath: String): String {
    return "$ft|$bizType|$cachePath"
  }

  /**
   * Strips every leading and trailing slash, then adds exactly one leading slash. Example:
   * data/cache/ and //data/cache both become /data/cache. An empty path stays empty, and a path of
   * only slashes becomes /.
   */
  private fun formatPath(cachePath: String): String {
    // 需要在前面添加上 /
    return if (cachePath != "") {
      "/${cachePath.trim('/')}"
    } else cachePath
  }

  /**
   * Example: path data/x/ and key /img/1/ give (/data/x, img/1).
   */
  private fun formatPathAndKey(cachePath: String, cacheKey: String): Pair<String, String> {
    // 拿到的缓存路径是绝对路径，必须在前面添加上 /
    // 获取到的缓存 KEY 模板前不需要添加 /
    return Pair(formatPath(cachePath), cacheKey.trim('/'))

  }

  /**
   * Request fingerprint used by the reuse-deny map. Example: key img/1, ranks 3, 5 and 10, no
   * activity with expiry -1, no custom whitelist and access time 0 give
   * img/1|3-5-10|false--1|false|0. isCustomWhitelist and lastAccessTimeSeconds must be set first,
   * or recording and lookup build different tags.
   */
  private fun formatPolicyTag(bizMessage: KwaiDDCDownloadBizMessage): String {
    return "${bizMessage.diskCacheKey}|${bizMessage.curRange}-${bizMessage.topNRange}-" +
      "${bizMessage.totalRange}|${bizMessage.isActivity}-${bizMessage.activityExpireTime}" +
      "|${bizMessage.isCustomWhitelist}|${bizMessage.lastAccessTimeSeconds}"
  }

  /**
   * Key of mWhiteKeepPathMap, also rebuilt in setKeepPathFromSPBody to filter restored entries.
   * Example: FEED and photo give FEED-photo.
   */
  private fun generateFtBiz(ft: String, biz: String): String {
    return "$ft-$biz"
  }

  /**
   * Removing the entry makes each saved decision usable once; the counter drops only when
   * something was actually removed.
   */
  private fun getAndRemoveAllowPreloadPolicy(paramsStr: String): Pair<Int, Long>? {
    val params = DigestUtils.md5Hex(paramsStr)
    val res = mPreloadPolicyCacheMap.remove(params)
    if (res != null) {
      // 允许预加载策略
      curPolicyCount.decrementAndGet()
    }
    return res
  }

  /**
   * Hands the eight keep maps, grouped by the reason a path is kept, to ExcludeCleanCachePathData
   * for the cleanup side. It reads no config and has no init check.
   */
  @JvmStatic
  fun getExcludedCleanCachePathsWithReason(): ExcludeCleanCachePathData {
    val data = ExcludeCleanCachePathData()
    data.globalWhitelist = globalWhiteKeepPathMap
    data.peopleWhitelist = peopleWhiteKeepPathMap
    data.customWhitelist = customWhiteKeepPathMap
    data.whitelist = mWhiteKeepPathMap
    data.activity = mActivityKeepPathMap
    data.used = mUsedKeepPathMap
    data.matched = mMatchKeepPathMap
    data.outOfControl = mOutOfControlPaths
    return data
  }

  /**
   * Reads the lateinit config without an init check, so it must run after initConfig.
   */
  @JvmStatic
  fun getKeepPathList(): List<String> {
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i(TAG, "[getKeepPathList]: keep path count: " + keepPathMap.size)
      KLogger.i(TAG, "[getKeepPathList]: keep path: " + mGson.toJson(keepPathMap.keys()))
    }
    // Collections.list copies the keys into a new list, so later additions do not appear in the
    // result.
    return Collections.list(keepPathMap.keys())
  }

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
        // Normalization changes the caller's message; everything below depends on these fields,
        // including targetPath, which shouldPreloadWithParams reads afterwards.
        val keyPair: Pair<String, String> =
            formatPathAndKey(bizMessage.diskCachePath, bizMessage.diskCacheKey)
        bizMessage.diskCachePath = keyPair.first
        bizMessage.diskCacheKey = keyPair.second

        // ft names are upper-cased with the default locale before any comparison, so ft keys in
        // config and people tags must be upper case to match.
        bizMessage.ftList = bizMessage.ftList.map { it.uppercase(Locale.getDefault()) }

        // Memo from raw cache path to its shared form from DDCCacheUtils; putIfAbsent below makes
        // concurrent callers settle on the first stored value.
        var sharedDiskCachePath: String? = mDDCCachePathMap.get(bizMessage.diskCachePath)
        if (sharedDiskCachePath == null) {
            // 用新的对象去构建一份 SharedDiskCachePath，减少 Bizmessage get 次数
            sharedDiskCachePath = DDCCacheUtils.replacePathForShared(
                bizMessage.diskCachePath,
            )
            val previous: String? =
                mDDCCachePathMap.putIfAbsent(bizMessage.diskCachePath, sharedDiskCachePath)
            // Another thread stored a value first; using it gives every caller the same mapping.
            if (previous != null) {
                sharedDiskCachePath = previous
            }
        }
        // diskDDCCachePath feeds config tags, reuse-deny lookups and pattern matching, while
        // diskCachePath feeds targetPath and the keep maps.
        bizMessage.diskDDCCachePath = sharedDiskCachePath

        // Non-string values count as absent.
        val fileName: String = if (bizMessage.customParams["fileName"] is String)
            bizMessage.customParams["fileName"] as String
        else
            ""
        // Keep-map key for this request. Example: path /a/b, key k and fileName f.png give
        // /a/b/k/f.png. An empty key gives /a/b, and an empty fileName gives /a/b/k.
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
        // Matching path built from the shared cache path and the filePath parameter rather than
        // fileName, with leading slashes of filePath dropped. Example: shared path /s, key k and
        // filePath /x/y.png give /s/k/x/y.png.
        val ddcPath: String =
            if (bizMessage.diskCacheKey == "") bizMessage.diskDDCCachePath
            else if (filePath == "") bizMessage.diskDDCCachePath + "/" + bizMessage.diskCacheKey
            else bizMessage.diskDDCCachePath + "/" + bizMessage.diskCacheKey + "/" + filePath.trimStart(
                '/'
            )

        // An empty cache path cannot match any configured path, so the request is treated as
        // uncontrolled.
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

        // Set before the reuse-deny check because formatPolicyTag includes this flag and the
        // access time.
        bizMessage.isCustomWhitelist =
            if (bizMessage.customParams["isWhitelist"] is Boolean)
                bizMessage.customParams["isWhitelist"] as Boolean
            else
                false

        // Expected as a decimal string of seconds. A string toLong cannot parse throws out of this
        // method, and a non-string value becomes 0.
        bizMessage.lastAccessTimeSeconds =
            if (bizMessage.customParams["lastAccessTime"] is String)
                (bizMessage.customParams["lastAccessTime"] as String).toLong()
            else
                0

        // Denies again any request whose config tag and exact policy tag were denied before,
        // skipping the rest of the chain. It runs ahead of the whitelists, so a newly whitelisted
        // path gets through only because initDenyPolicyData discards records when the global lists
        // or the tag's own lists change.
        if (sPreloadControlConfig.enableReuseDenyPolicy) {
            // 拦截命中复用策略（configTag 与 policyTag 均已记录）的资源
            if (sPreloadControlConfig.reuseDenyPolicyPathList.contains(bizMessage.diskDDCCachePath) &&
                !bizMessage.ftList.isEmpty() &&
                bizMessage.bizType.isNotEmpty()
            ) {
                // A matching record for any one ft denies the request.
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

                        // Only an exact fingerprint hit counts; a change in key, rank, activity
                        // data, custom flag or access time misses, and the full chain runs.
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
            // Patterns are tried in list order with Util.isMatch against the shared-path form. The
            // first match wins and records targetPath under that pattern.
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
            // Filled by setPeopleList from the people list config for the current tags; stays
            // empty when people-list control is off.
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
            // The caller's isWhitelist flag allows the request before any blacklist is consulted,
            // so the global and people blacklists cannot deny it.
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

        // Unlike the whitelists above, this branch writes no keep map entry.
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
            // Blacklists come after every whitelist, so a path matched by both is allowed.
            for (blackPath: String in sPreloadControlConfig.globalBlacklist) {
                if (Util.isMatch(blackPath, ddcPath)) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            TAG,
                            "[$printLogTag] 命中全局黑名单，不允许下载(-1)/可清理，blackPath:" + blackPath + ", targetPath: " + targetPath
                        )
                    }
                    // A denial is recorded for reuse only when the shared cache path is listed in
                    // reuseDenyPolicyPathList. The record is written on Async, so a repeat
                    // arriving at once may still run the full chain.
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
            // On first launch a listed path without ft names is denied; requests that carry ft
            // names go on to the normal checks.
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
            // Without policies or ft configs nothing can be evaluated, so the default policy is
            // returned and, unlike the input checks below, nothing is recorded as out of control.
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(TAG, "[$printLogTag] 管控不生效，允许下载(0)")
            }
            return this.defaultControlPolicy
        }
        //</editor-fold>

        //<editor-fold desc="入参问题">
        if (bizMessage.ftList.isEmpty() || bizMessage.bizType.isEmpty()) {
            // Requests lacking ft names or a biz type are allowed and, with updateWhitePath,
            // recorded as out of control with a millisecond timestamp.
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
        var inControl: Boolean = false
        // Every ft name is scanned; one controlled name is enough to continue.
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
        // Each ft is evaluated in order. The first ft without a tag configuration ends the whole
        // decision as uncontrolled, even after earlier ft names were denied by checkPolicy.
        for (ftName: String in bizMessage.ftList) {
            val configTag: String = formatConfigTag(
                ftName,
                bizMessage.bizType,
                bizMessage.diskDDCCachePath
            )
            // Found only when one of the configured cachePaths equals diskDDCCachePath exactly,
            // since that is how initConfigBlackAndWhiteList built the keys.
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
                // The per-tag whitelist is checked before the per-tag blacklist, the same order as
                // the global lists.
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

            // Reached only when neither tag list matched this ft; any result other than Deny
            // returns at once.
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
        // Every ft ended in Deny, so that Deny is returned below and recorded for reuse.
        if (sPreloadControlConfig.enableReuseDenyPolicy) {
            // 记录复用拒绝策略数据
            if (sPreloadControlConfig.reuseDenyPolicyPathList.contains(bizMessage.diskDDCCachePath)) {
                updateReuseDenyPolicyDataMap(bizMessage)
            }
        }
        return controlPolicy
    }

    /**
     * Must run before the other entry points. It parses the switch config, falling back to a
     * default config when it is absent or fails to parse. With control on, it starts the handler
     * thread and loads people tags before the people lists and keep paths that depend on them. It
     * also builds the tag table before initDenyPolicyData, which drops records whose tag is
     * missing from it. mInitSuccess is set last, so decision methods return fallbacks until all of
     * this is done.
     */
    @JvmStatic
    fun initConfig() {
        sPreloadControlSwitchConfig = SwitchConfigManager.getInstance()
            .getSwitchConfig("AndroidDDCPreloadControlConfig")
        sPreloadControlConfig = try {
            if (sPreloadControlSwitchConfig != null) {
                mGson.fromJson(
                    sPreloadControlSwitchConfig?.value, KwaiDDCPreloadControlConfig::class.java
                )
            } else {
                KwaiDDCPreloadControlConfig()
            }
        } catch (e: Exception) {
            KLogger.w("KwaiDDCPreloadManager", "[initConfig] parse config error: ${e.message}")
            // Parse failures fall back to the model's defaults, so the lateinit field is always
            // assigned.
            KwaiDDCPreloadControlConfig()
        }

        if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i("KwaiDDCPreloadManager", "[setConfig]: preload manager config: ${mGson.toJson(sPreloadControlConfig)}")
        }
        if (sPreloadControlConfig.enableControl) {
            KLogger.i("KwaiDDCPreloadManager", "[setConfig]: innerPath: ${DDCSharedBridge.INNER_PATH}")
            KLogger.i("KwaiDDCPreloadManager", "[setConfig]: sdCardPath: ${DDCSharedBridge.SDCARD_PATH}")
            // One background thread runs write-mark checks, allow-policy saves and the keep-map
            // key insertions posted by shouldPreloadWithParams.
            val ht = HandlerThread("KwaiDDCPreloadManager")
            ht.start()
            mHandler = Handler(ht.looper)
            //当前用户喜好
            setUserLikeDataFromSP()
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    "KwaiDDCPreloadManager",
                    "[setConfig]: diskToleranceScore: $mDiskToleranceScore, people tag: ${mGson.toJson(mPeopleTags)}"
                )
            }
            // false marks the initial load, so enableRealTimeUpdateConfig is not required here.
            setPeopleList(false)
            // Runs after setPeopleList because restoring the people and match maps filters by the
            // current people white list and tags.
            setKeepPathFromSPBody()
            DDCCacheService.registerCleanHandler(KwaiDDCPreloadCleanHandler())
            // Sampling is decided once per init; dispatchConfigUpdate does not change it.
            sEnableReport = sPreloadControlConfig.enableReport &&
                    LogMonitorSampleUtils.isSampled("customEvent", "android_dynamic_disk_cache_preload_statis")
            KLogger.i("KwaiDDCPreloadManager", "[setConfig] enableReport: $sEnableReport")
            // Must precede initDenyPolicyData, which discards stored records whose config tag is
            // absent from this table.
            initConfigBlackAndWhiteList()
            if (sPreloadControlConfig.enableReuseDenyPolicy) {
                if (sPreloadControlConfig.reuseDenyPolicyPathList.isNotEmpty()) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            "KwaiDDCPreloadManager",
                            "[setConfig] enableReuseDenyPolicy, reuseDenyPolicyPathList: " +
                                    "${mGson.toJson(sPreloadControlConfig.reuseDenyPolicyPathList)}"
                        )
                    }
                    // Skipped when no path opts in, leaving the reuse-deny map empty.
                    initDenyPolicyData()
                }
            }
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    "KwaiDDCPreloadManager",
                    "[initConfig][reuseAllowPolicy] enableReuseAllowPolicy: ${sPreloadControlConfig.enableReuseAllowPolicy}, " +
                            "saveAllowPolicyLimit: ${sPreloadControlConfig.saveAllowPolicyLimit}"
                )
            }
        }
        // Set even with control disabled; the entry points then check enableControl themselves.
        mInitSuccess.set(true)
    }

    /**
     * Flattens ftControlConfigs into one entry per ft, biz type and cache path, all sharing the
     * same biz config object. Example: ft FEED, biz photo and cachePaths /a and /b give
     * FEED|photo|/a and FEED|photo|/b. Entries are only added, which is why dispatchConfigUpdate
     * clears the table first.
     */
    private fun initConfigBlackAndWhiteList() {
        val st = System.currentTimeMillis()
        for (configEntry in sPreloadControlConfig.ftControlConfigs) {
            val ft = configEntry.key
            val bizControlConfigs = configEntry.value.bizConfigs
            for (entry in bizControlConfigs) {
                val bizType = entry.key
                val bizControlConfig = entry.value
                for (cachePath in bizControlConfig.cachePaths) {
                    val configTag = formatConfigTag(ft = ft, bizType = bizType, cachePath = cachePath)
                    sConfigBlackAndWhiteList[configTag] = bizControlConfig
                }

            }
        }
        KLogger.i(
            "KwaiDDCPreloadManager",
            "[initConfigBlackAndWhiteList] finished! " +
                    "cost time: ${System.currentTimeMillis() - st} ms, config count: ${sConfigBlackAndWhiteList.size}"
        )
    }

    /**
     * SP keys holding the global lists last seen; a change in either invalidates every stored
     * reuse-deny record.
     */
    private const val SP_PRELOAD_GLOBAL_WHITELIST = "DDCPreloadGlobalWhitelist"

    private const val SP_PRELOAD_GLOBAL_BLACKLIST = "DDCPreloadGlobalBlacklist"

    /**
     * Same string as SP_PRELOAD_REUSE_POLICY_DATA_MAP_KEY, so initDenyPolicyData and
     * saveReusePolicyDataToSP address one entry.
     */
    private const val SP_PRELOAD_REUSE_POLICY_DATA_MAP = "DDCPreloadReusePolicyDataMap"

    /**
     * Last people tags as a JSON array, compared at init to find newly added tags.
     */
    private const val SP_PRELOAD_PEOPLE_TAG = "DDCPreloadPeopleTag"

    /**
     * Restores reuse-deny records saved on a previous run and drops any the current state could
     * contradict. All are dropped when either global list changed. So are records for ft names
     * that just became people tags, records whose config tag vanished or whose white or black list
     * differs, and policy tags older than reusePolicyExpiredTimeSeconds. Survivors are saved back;
     * an exception keeps whatever was restored so far and skips the save.
     */
    private fun initDenyPolicyData() {
        val start = System.currentTimeMillis()
        try {
            // 记录全局开关记录
            var resetData = false
            // An empty list is stored as an empty string, so it equals the default read back when
            // nothing was ever saved.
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
            if (mGson.toJson(mPeopleTags) != lastPeopleTags) {
                DDCSharedBridge.PREFERENCES.edit()
                    .putString(SP_PRELOAD_PEOPLE_TAG, mGson.toJson(mPeopleTags)).apply()
                // With no previous record every current tag counts as new, so stored records for
                // any people-tag ft are dropped.
                newPeopleTags = if (lastPeopleTags.isNullOrEmpty()) {
                    mPeopleTags.toSet()
                } else {
                    // Gson throws here if the stored tags are not a JSON string array; the outer
                    // catch then ends the restore.
                    val historyTags =
                        mGson.fromJson(lastPeopleTags, Array<String>::class.java)
                    // Only tags added since the last run matter; removed tags leave their records
                    // alone.
                    mPeopleTags.subtract(historyTags.toSet())
                }
            }
            // The stored records are cleared and nothing is restored. The tag record above is
            // already updated, so the next run compares against today's tags.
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
                // Keys are config tags ft|biz|path, so the first segment is the ft name.
                val tagKey = tmpKeys[0]
                // A new people tag can now pass AllowForMatch, so earlier denials for that ft are
                // not reused.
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
                // Compares the list snapshot taken when the denial was recorded with the current
                // config; any difference in content or order discards the record.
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
                    // A negative expiry disables filtering and keeps every stored tag.
                    if (sPreloadControlConfig.reusePolicyExpiredTimeSeconds >= 0) {
                        val newPolicyMap = hashMapOf<String, Long>()
                        // Example: a tag recorded at 1000 s with an expiry of 600 is kept while
                        // now is at most 1600 s, and dropped after that.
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
                    // Records left with no tags are not restored.
                    if (policyData.policyMap.isNotEmpty()) {
                        // 更新黑白名单策略记录map
                        sReuseDenyPolicyDataMap[policyKey] = policyData
                    }
                } else {
                    // Merges stored tags into a record already in memory, keeping the in-memory
                    // time for tags present in both.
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
        // Rewrites SP with only the surviving records, so discarded ones are gone on the next run.
        if (sReuseDenyPolicyDataMap.isNotEmpty()) {
            // 保存有效的复用策略数据，下次启动复用
            saveReusePolicyDataToSP()
        } else {
            KLogger.i(TAG, "[initDenyRequestData] reuse policy data is empty")
        }
        KLogger.i(TAG, "[initDenyRequestData] costTimeMs: ${System.currentTimeMillis() - start}")
    }

    /**
     * Answers whether cleanup may remove a file. It returns true only when init has finished,
     * control is on, the priority is a preload priority and the decision chain denies. The message
     * is built with defaults for absent or mistyped entries, and the chain runs with
     * updateWhitePath false, so no keep map changes.
     */
    @JvmStatic
    fun isCleanableWithParams(params: Map<String, Any?>): Boolean {
        val bizMessage = KwaiDDCDownloadBizMessage().apply {
            bizType = params["bizType"] as? String ?: ""
            bizFt = params["bizFt"] as? String ?: ""
            downloadUrl = params["downloadUrl"] as? String ?: ""
            ftList = params["ftList"] as? List<String> ?: ArrayList()
            diskCachePath = params["diskCachePath"] as? String ?: ""
            // An absent key becomes the literal NULL, which then appears in targetPath and the
            // policy tag.
            diskCacheKey = params["diskCacheKey"] as? String ?: "NULL"
            isActivity = params["isActivity"] as? Boolean ?: false
            // Only a boxed Long matches; an Int from the caller falls back to -1, which
            // checkTimeValid treats as expired.
            activityExpireTime = params["activityExpireTime"] as? Long ?: -1L
            totalRange = params["totalRange"] as? Int ?: -1
            topNRange = params["topNRange"] as? Int ?: -1
            curRange = params["curRange"] as? Int ?: -1
            // 下载结果文件保存路径
            diskDDCCachePath = params["diskDDCCachePath"] as? String ?: ""
            downloadPriority = params["downloadPriority"] as? Int ?: -1
            // Declared with string values, but getPolicyFromBizMessage still type-checks each
            // entry it reads.
            customParams = params["customParams"] as? Map<String, String> ?: HashMap()
        }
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
        // Non-preload downloads are never cleanable.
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
        // A negative policy means deny here, and the same sign test drives isPreloadableWithParams
        // and shouldPreloadWithParams.
        return policy < 0 // 可清理
    }

    @JvmStatic
    fun isKeepPath(path: String): Boolean {
        // Exact string lookup against target paths, so the caller must build the path the same
        // way, from the slash-trimmed cache path.
        return keepPathMap.containsKey(path)
    }

    /**
     * Only UTILITY and BACKGROUND priorities are subject to control.
     */
    private fun isPreloadRequest(downloadPriority: Int): Boolean {
        return downloadPriority == KwaiDDCDownloadPriority.UTILITY.value || downloadPriority == KwaiDDCDownloadPriority.BACKGROUND.value
    }

  /**
   * Runs the same chain as shouldPreloadWithParams but without recording keep paths, and reports
   * only denials. The latency is measured from entry, so it includes building the message. It
   * returns true when init is incomplete, control is off or the priority is not a preload one.
   */
  @JvmStatic
  fun isPreloadableWithParams(params: Map<String, Any?>): Boolean {
    val startTime = System.nanoTime()
    val bizMessage = KwaiDDCDownloadBizMessage().apply {
      bizType = params["bizType"] as? String ?: ""
      bizFt = params["bizFt"] as? String ?: ""
      downloadUrl = params["downloadUrl"] as? String ?: ""
      ftList = params["ftList"] as? List<String> ?: ArrayList()
      diskCachePath = params["diskCachePath"] as? String ?: ""
      diskCacheKey = params["diskCacheKey"] as? String ?: "NULL"
      isActivity = params["isActivity"] as? Boolean ?: false
      activityExpireTime = params["activityExpireTime"] as? Long ?: -1L
      totalRange = params["totalRange"] as? Int ?: -1
      topNRange = params["topNRange"] as? Int ?: -1
      curRange = params["curRange"] as? Int ?: -1
      diskDDCCachePath = params["diskDDCCachePath"] as? String ?: ""
      downloadPriority = params["downloadPriority"] as? Int ?: -1
      // Unlike isCleanableWithParams, the values are declared as Any.
      customParams = params["customParams"] as? Map<String, Any> ?: hashMapOf()
    }
    if (!mInitSuccess.get()) {
      KLogger.w("KwaiDDCPreloadManager", "[isPreloadableWithParams] init not success，可预下载")
      return true
    }
    if (!sPreloadControlConfig.enableControl) {
      KLogger.i("KwaiDDCPreloadManager", "[isPreloadableWithParams] don't enable preload control，可预下载")
      return true
    }
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i("KwaiDDCPreloadManager", "[isPreloadableWithParams] params: ${mGson.toJson(bizMessage)}")
    }
    val isPreload = isPreloadRequest(bizMessage.downloadPriority)
    if (!isPreload) {
      KLogger.i("KwaiDDCPreloadManager", "[isPreloadableWithParams] 非预下载请求，priority: ${bizMessage.downloadPriority}")
      return true
    }
    // 判断是否需要预下载
    val policy = getPolicyFromBizMessage(bizMessage, false, "isPreloadableWithParams")
    // Nanoseconds to microseconds; map parsing is included because startTime is taken first.
    val costTime = (System.nanoTime() - startTime) / 1000
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i(
          "KwaiDDCPreloadManager",
          "[isPreloadableWithParams] ${bizMessage.diskDDCCachePath} result policy: $policy, cost time:$costTime μs")
    }
    if (policy >= 0) {
      return true
    } else {
      // Passing bizMessage means the report does not parse the null config string.
      updateReportData(policy, bizMessage, null, controlLatency = costTime)
      return false
    }
  }

  /**
   * Persists keep maps and reuse-deny records and flushes pending reports; each of these runs
   * asynchronously.
   */
  @JvmStatic
  fun onBackground() {
    if (!mInitSuccess.get()) {
      KLogger.w("KwaiDDCPreloadManager", "[onBackground] don't report because init not success")
      return
    }
    if (sPreloadControlConfig.enableControl) {
      if (sPreloadControlConfig.enablePrintLog) {
        KLogger.i("KwaiDDCPreloadManager", "[onBackground]: keep path count: ${keepPathMap.size}")
        KLogger.i("KwaiDDCPreloadManager", "[onBackground]: keep path: ${mGson.toJson(keepPathMap.keys())}")
      }
      saveKeepPathToSP()
      if (sPreloadControlConfig.enableReuseDenyPolicy) {
        if (sReuseDenyPolicyDataMap.isNotEmpty()) {
          saveReusePolicyDataToSP()
        }
      }
      // The ON_BACKGROUND trigger also makes the report carry the allow-policy high-water mark.
      if (sEnableReport && mPreloadReportDataList.isNotEmpty()) {
        reportPreloadManagerData(triggerBy = "ON_BACKGROUND")
      }
    }
  }

  /**
   * Drains the queue on an Async thread into one custom event that also carries the config, people
   * tags, tolerance score and first-launch flag; exceptions are logged.
   */
  @JvmStatic
  fun reportPreloadManagerData(triggerBy: String) {
    Async.execute {
      try {
        val isOnBackground = (triggerBy == "ON_BACKGROUND")
        // -1 means not applicable: an OVER_LIMIT flush, or allow-policy reuse turned off.
        val reportMaxPolicyCount =
            if (isOnBackground && sPreloadControlConfig.enableReuseAllowPolicy) maxPolicyCount.get()
            else -1
        // Entries are drained one by one, so items queued while the report is built stay in the
        // queue for the next report.
        val downloadData = ArrayList<KwaiDDCDownloadControlData>()
        while (true) {
          downloadData.add(mPreloadReportDataList.poll() ?: break)
        }
        if (downloadData.isNotEmpty()) {
          // 上报预下载控制相关数据
          val reportData =
              KwaiDDCPreloadManagerReportData(
                  sPreloadControlConfig,
                  downloadData,
                  mPeopleTags,
                  mDiskToleranceScore,
                  DDCPreloadProvider.isFirstLaunch(),
                  reportMaxPolicyCount)
          val jsonStr = mGson.toJson(reportData)
          MonitorLogger.addCustomEvent("android_dynamic_disk_cache_preload_statis", jsonStr)
          if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i("KwaiDDCPreloadManager", "upload preload control data count: ${downloadData.size}")
            KLogger.i("KwaiDDCPreloadManager", "upload preload control data: $jsonStr")
          }
        }
      } catch (throwable: Exception) {
        KLogger.w("KwaiDDCPreloadManager", "upload preload control data exception: ${throwable.message}")
      }
    }
  }

  // 保存允许预判策略
  private fun saveAllowPreloadPolicy(paramsStr: String, policy: Int, expireTime: Long) {
    // Runs on the handler thread; a completion check posted later to the same looper therefore
    // runs after this save.
    mHandler?.post {
      val md5ParamsStr = DigestUtils.md5Hex(paramsStr)
      // Entries beyond saveAllowPolicyLimit are not stored, so their completion check recomputes
      // the policy.
      if (mPreloadPolicyCacheMap.size < sPreloadControlConfig.saveAllowPolicyLimit) {
        mPreloadPolicyCacheMap[md5ParamsStr] = Pair(policy, expireTime)
      } else {
        if (sPreloadControlConfig.enablePrintLog) {
          KLogger.i("KwaiDDCPreloadManager", "[saveAllowPreloadPolicy] over limit! drop params: $md5ParamsStr, policy: $policy")
        }
      }
      // Only this handler thread writes maxPolicyCount, so the read and set below do not race with
      // another writer.
      maxPolicyCount.set(maxPolicyCount.get().coerceAtLeast(curPolicyCount.incrementAndGet()))
      if (sPreloadControlConfig.enablePrintLog) {
        KLogger.i("KwaiDDCPreloadManager", "[saveAllowPreloadPolicy] params: $paramsStr-${DigestUtils.md5Hex(paramsStr)}, policy: $policy, cur save policy count: $curPolicyCount, max count: ${maxPolicyCount.get()}")
      }
    }
  }

  /**
   * Serialization and the writes run on an Async thread so callers do not wait for Gson.
   */
  private fun saveKeepPathToSP() {
    Async.execute { saveKeepPathToSPBody() }
  }

    private const val SP_PRELOAD_REUSE_POLICY_DATA_MAP_KEY = "DDCPreloadReusePolicyDataMap"

    /**
     * SP keys for each keep map, written by saveKeepPathToSPBody and read back by
     * setKeepPathFromSPBody.
     */
    private const val SP_WHITE_PATH_MAP_KEY = "DDCWhitePathMap"

    private const val SP_CUSTOM_WHITE_PATH_MAP_KEY = "DDCCustomWhitePathMap"

    private const val SP_GLOBAL_WHITE_PATH_MAP_KEY = "DDCGlobalWhitePathMap"

    private const val SP_ACTIVITY_PATH_MAP_KEY = "DDCActivityPathMap"

    private const val SP_MATCH_PATH_MAP_KEY = "DDCMatchPathMap"

    private const val SP_USED_PATH_MAP_KEY = "DDCUsedPathMap"

    /**
     * The values under this key are millisecond timestamps, unlike the second-based maps.
     */
    private const val SP_OUT_OF_CONTROL_PATH_MAP_KEY = "DDCOutOfControlPath"

    private const val SP_PEOPLE_WHITE_PATH_MAP_KEY = "DDCPeopleWhitePathMap"

    /**
     * 将各保留路径表数据保存到sp
     */
    private fun saveKeepPathToSPBody() {
        // Each map is written in its own try, so one serialization failure does not stop the rest;
        // apply queues each write.
        try {
            val json = mGson.toJson(mWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save ft-biz white path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(TAG, "[saveKeepPathToSP] save ft-biz white path to sp error: ${e.message}")
        }

        try {
            val json = mGson.toJson(customWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_CUSTOM_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save custom white path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save custom white path to sp error: ${e.message}"
            )
        }

        try {
            val json = mGson.toJson(globalWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_GLOBAL_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(
                TAG, "[saveKeepPathToSP] save global white path to sp success, $json"
            )
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save global white path to sp error: ${e.message}"
            )
        }
        try {
            val json = mGson.toJson(peopleWhiteKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_PEOPLE_WHITE_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(
                TAG, "[saveKeepPathToSP] save people white path to sp success, $json"
            )
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save people white path to sp error: ${e.message}"
            )
        }

        try {
            val json = mGson.toJson(mActivityKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_ACTIVITY_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save activity path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save activity path to sp error: ${e.message}"
            )
        }

        try {
            val json = mGson.toJson(mMatchKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_MATCH_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save match path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(TAG, "[saveKeepPathToSP] save match path to sp error: ${e.message}")
        }

        try {
            val json = mGson.toJson(mUsedKeepPathMap)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_USED_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save used path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(TAG, "[saveKeepPathToSP] save used path to sp error: ${e.message}")
        }

        try {
            val json = mGson.toJson(mOutOfControlPaths)
            DDCSharedBridge.PREFERENCES.edit().putString(
                SP_OUT_OF_CONTROL_PATH_MAP_KEY, json
            ).apply()
            KLogger.i(TAG, "[saveKeepPathToSP] save out of control path to sp success, $json")
        } catch (e: Exception) {
            KLogger.w(
                TAG, "[saveKeepPathToSP] save out of control path to sp error: ${e.message}"
            )
        }

    }

    /**
     * 异步保存缓存复用策略数据到sp
     */
    private fun saveReusePolicyDataToSP() {
        Async.execute {
            var count = 0
            // Counts tags for the log only, outside the lock.
            sReuseDenyPolicyDataMap.forEach {
                count += it.value.policyMap.size
            }

            try {
                // Holds the same lock as updateReuseDenyPolicyDataMap, so no record is changed
                // there while it is serialized.
                val jsonStr = synchronized(sReuseDenyPolicyDataMap) { mGson.toJson(sReuseDenyPolicyDataMap) }
                DDCSharedBridge.PREFERENCES.edit().putString(
                    SP_PRELOAD_REUSE_POLICY_DATA_MAP_KEY, jsonStr
                ).apply()
                KLogger.i(
                    TAG, "[saveReusePolicyDataToSP] save reuse policy data to sp success! " +
                            "count: $count, data: $jsonStr"
                )
            } catch (e: Throwable) {
                KLogger.w(TAG, "[saveReusePolicyDataToSP] save failed! exception message: ${e.message}")
            }
        }
    }

    /**
     * 根据产品名设置默认人群标签
     */
    private fun setDefaultPeopleTag() {
        KLogger.i(TAG, "[setDefaultPeopleTag] cur product: ${MonitorBuildConfig.PRODUCT_NAME}")
        // One product name selects FEED and GROWTH and any other selects FEED and SOCIAL; both
        // sets are upper case, so they can equal upper-cased ft names.
        mPeopleTags = if (MonitorBuildConfig.PRODUCT_NAME == "com.smile.gifmaker") {
            CopyOnWriteArrayList<String>(listOf("FEED", "GROWTH"))
        } else {
            CopyOnWriteArrayList<String>(listOf("FEED", "SOCIAL"))
        }
    }

    /**
     * 从sp中读出缓存路径数据展开至缓存表
     */
    private fun setKeepPathFromSPBody() {
        // Rebuilds the keep maps and keepPathMap from SP, keeping entries that still fit the
        // current config and are not older than invalidListExpiredDayLimit days, then writes the
        // filtered result back. Example: 7 days gives a limit of 604800 s. A limit of 0 or less
        // disables age filtering for the used, out-of-control and custom maps.
        val ftBizMap = HashMap<String, List<String>>()

        // Collects, per ft-biz key, the white patterns the current config still has.
        sPreloadControlConfig.ftControlConfigs.forEach { (ft, ftCfg) ->
            ftCfg.bizConfigs.forEach { (biz, bizCfg) ->
                if (bizCfg.whitePaths.isNotEmpty()) {
                    val ftBiz = generateFtBiz(ft, biz)
                    ftBizMap[ftBiz] = bizCfg.whitePaths
                }
            }
        }

        if (ftBizMap.isNotEmpty()) {
            val value1 = DDCSharedBridge.PREFERENCES.getString(SP_WHITE_PATH_MAP_KEY, "")
            if (!TextUtils.isEmpty(value1)) {
                try {
                    val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPWhitePathMapFromSPClosure1x1().type
                    val savedFtBizWhitePathMap: Map<String, Map<String, List<String>>> =
                        mGson.fromJson(value1, dataType)
                    savedFtBizWhitePathMap.forEach { (savedFtBiz, savedWhitePaths) ->
                        savedWhitePaths.forEach { (path, pathList) ->
                            val whiteList = ftBizMap[savedFtBiz]
                            // Restores a white-path group only when both its ft-biz key and its
                            // pattern are still configured.
                            if (null != whiteList && whiteList.contains(path)) {
                                updateWhitePathMap(savedFtBiz, path, pathList)
                            }
                        }
                    }
                } catch (e: Exception) {
                    KLogger.w(
                        TAG, "[setKeepPathFromSP] parse mWhiteKeepPathMap error: ${e.message}"
                    )
                }
            }
        }

        val currentTimeSeconds = System.currentTimeMillis() / 1000

        val valueActivity = DDCSharedBridge.PREFERENCES.getString(SP_ACTIVITY_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueActivity)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPActivityPathMapFromSPClosure1x1().type
                val activityKeepPathMap: Map<String, Long> = mGson.fromJson(valueActivity, dataType)
                // Keeps activities whose expiry is still ahead and does not overwrite entries
                // already set in this run.
                activityKeepPathMap.forEach { (t, t2) ->
                    if (t2 > currentTimeSeconds && !mActivityKeepPathMap.containsKey(t)) {
                        mActivityKeepPathMap[t] = t2
                        keepPathMap[t] = false
                    }
                }
            } catch (e: Exception) {
                KLogger.w(
                    TAG, "[setKeepPathFromSP] parse mActivityKeepPathMap error: ${e.message}"
                )
            }
        }

        // Days to seconds.
        val limit = 86400L * sPreloadControlConfig.invalidListExpiredDayLimit
        KLogger.i(
            TAG,
            "[setKeepPathFromSP][setConfig] invalid days: ${sPreloadControlConfig.invalidListExpiredDayLimit}," +
                "  expired limit :$limit s"
        )
        val valueMatch = DDCSharedBridge.PREFERENCES.getString(SP_MATCH_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueMatch)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPMathPathMapFromSPClosure1x1().type
                val matchKeepPathMap: Map<String, Map<String, Long>> = mGson.fromJson(valueMatch, dataType)
                // Only this run's people tags are restored; match entries under other ft names are
                // discarded.
                if (mPeopleTags.isNotEmpty()) {
                    for (ft in mPeopleTags) {
                        val pathMap = matchKeepPathMap[ft]
                        if (null != pathMap) {
                            val validPathMap = HashMap<String, Long>()
                            // Age filtering here also needs enableMatchListExpired; the stored
                            // times are seconds.
                            if (sPreloadControlConfig.enableMatchListExpired && limit > 0) {
                                pathMap.forEach { (t, t2) ->
                                    // 过期的命中路径忽略
                                    if (currentTimeSeconds - t2 <= limit) {
                                        validPathMap[t] = t2
                                    }
                                }
                            } else {
                                validPathMap.putAll(pathMap)
                            }

                            if (validPathMap.isNotEmpty()) {
                                updateMatchKeepPathMap(ft, validPathMap)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.w(
                    TAG, "[setKeepPathFromSP] parse mMatchKeepPathMap error: ${e.message}"
                )
            }
        }

        val valueUsed = DDCSharedBridge.PREFERENCES.getString(SP_USED_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueUsed)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPUsedPathMapFromSPClosure1x1().type
                val usedKeepPathMap: Map<String, KwaiDDCUsedPathData> = mGson.fromJson(valueUsed, dataType)
                usedKeepPathMap.forEach { (t, pathData) ->
                    // 有效期不大于0时都有效，直接使用缓存数据
                    if (limit > 0 && currentTimeSeconds - pathData.lastAccessTime > limit) {
                        // 过期路径数据忽略
                    } else {
                        // Reached unless the entry is older than limit seconds since its last
                        // access; with a limit of 0 every entry lands here.
                        mUsedKeepPathMap[t] = pathData
                        keepPathMap[t] = false
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse mUsedKeepPathMap error: ${e.message}"
                )
            }
        }

        val valueControlPath = DDCSharedBridge.PREFERENCES.getString(SP_OUT_OF_CONTROL_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueControlPath)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPOutOfControlPathsClosure1x1().type
                val controlPathMap: Map<String, Long> = mGson.fromJson(valueControlPath, dataType)
                if (controlPathMap.isNotEmpty()) {
                    controlPathMap.forEach { (t, sharedTime) ->
                        if (limit > 0) {
                            // 记录时间为毫秒，换算为秒后判断是否过期
                            val duration = currentTimeSeconds - (sharedTime / 1000)
                            // Example: a stored 5000000 ms becomes 5000 s; with now at 9000 s the
                            // age is 4000 s, well inside a 604800 s limit, so the path is kept.
                            if (duration <= limit) {
                                mOutOfControlPaths[t] = sharedTime
                                keepPathMap[t] = false
                            }
                        } else {
                            mOutOfControlPaths[t] = sharedTime
                            keepPathMap[t] = false
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse mOutOfControlPaths error: ${e.message}"
                )
            }
        }

        // 自定义名单列表读取
        val valueCustomPathMap = DDCSharedBridge.PREFERENCES.getString(SP_CUSTOM_WHITE_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueCustomPathMap)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPCustomWhitePathMapClosure1x1().type
                val savedCustomWhitePathMap: Map<String, KwaiDDCKeepPathData> =
                    mGson.fromJson(valueCustomPathMap, dataType)
                if (savedCustomWhitePathMap.isNotEmpty()) {
                    savedCustomWhitePathMap.forEach { (path, pathData) ->
                        // 有效期不大于0时都有效，直接使用缓存数据
                        if (limit > 0 && currentTimeSeconds - pathData.preloadTimeSeconds > limit) {
                            // 过期路径数据忽略
                        } else {
                            // Age is measured from the preload time, not from last use.
                            customWhiteKeepPathMap[path] = pathData
                            keepPathMap[path] = false
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse customWhiteKeepPathMap error: ${e.message}"
                )
            }
        }

        // 全局白名单列表读取
        val valueGlobalPathMap = DDCSharedBridge.PREFERENCES.getString(SP_GLOBAL_WHITE_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valueGlobalPathMap)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPGlobalWhitePathMapClosure1x1().type
                val savedGlobalWhitePathMap: Map<String, List<String>> =
                    mGson.fromJson(valueGlobalPathMap, dataType)
                if (savedGlobalWhitePathMap.isNotEmpty()) {
                    // Only patterns still in the global whitelist are restored, through
                    // updateGlobalWhitePathMap, so keepPathMap receives the paths too.
                    if (sPreloadControlConfig.globalWhitelist.isNotEmpty()) {
                        savedGlobalWhitePathMap.forEach { (biz, pathList) ->
                            if (sPreloadControlConfig.globalWhitelist.contains(biz)) {
                                updateGlobalWhitePathMap(biz, pathList)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse globalWhiteKeepPathMap error: ${e.message}"
                )
            }
        }

        // 指定人群名单列表读取
        val valuePeopleWhitePathMap = DDCSharedBridge.PREFERENCES.getString(SP_PEOPLE_WHITE_PATH_MAP_KEY, "")
        if (!TextUtils.isEmpty(valuePeopleWhitePathMap)) {
            try {
                val dataType = KwaiDDCPreloadManagerSetKeepPathFromSPPeopleWhitePathMapClosure1x1().type
                val savedPeopleWhitePathMap: Map<String, List<String>> =
                    mGson.fromJson(valuePeopleWhitePathMap, dataType)
                if (savedPeopleWhitePathMap.isNotEmpty()) {
                    // Depends on setPeopleList having run; with people-list control off nothing is
                    // restored.
                    if (sPreloadControlConfig.enablePeopleListControl && sPeopleWhiteCachePathList.isNotEmpty()) {
                        savedPeopleWhitePathMap.forEach { (biz, pathList) ->
                            if (sPeopleWhiteCachePathList.contains(biz)) {
                                updatePeopleWhitePathMap(biz, pathList)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                KLogger.e(
                    TAG, "[setKeepPathFromSP] parse peopleWhiteKeepPathMap error: ${e.message}"
                )
            }
        }


        if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i(TAG, "[setKeepPathFromSP] keep path set: ${mGson.toJson(keepPathMap.keys)}")
        }

        // 变更后重新保存到sp中
        saveKeepPathToSP()
    }

    private const val SP_KEY_USER_LIKE_DATA = "KwaiDDCUserLikeData"

    /**
     * Derives people tags from stored user-like data: the first diskFtTop ft names when the stored
     * list is non-empty, otherwise the defaults. A stored string Gson cannot parse throws out of
     * initConfig.
     */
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
        val diskFtList = kinsightConfigModel.diskFtList
        if (diskFtList.isNullOrEmpty()) {
            KLogger.w(TAG, "get ft list from sp is empty, use default tag")
            setDefaultPeopleTag()
        } else {
            mDiskToleranceScore = kinsightConfigModel.diskToleranceScore
            // take copes with a count larger than the list, but a negative diskFtTop makes it
            // throw.
            mPeopleTags =
                CopyOnWriteArrayList(diskFtList.take(kinsightConfigModel.diskFtTop)
                        .toList())
        }
    }

    // 外部接口调用
    @JvmStatic
    fun setKwaiDDCUserLikeData(diskToleranceScore: Float, kwaiDDCUserLikeData: KwaiDDCUserLikeData?) {
        // Only persists the data; the in-memory tags and score change on the next initConfig,
        // which reads it in setUserLikeDataFromSP.
        if (!mInitSuccess.get()) {
            KLogger.w(
                TAG,
                "[setKwaiDDCUserLikeData] don't set user like data because init not success"
            )
            return
        }

        if (!sPreloadControlConfig.enableControl) {
            KLogger.i(
                TAG,
                "[setKwaiDDCUserLikeData] don't set user like data because preload control don't enable"
            )
            return
        }

        if (kwaiDDCUserLikeData != null) {
            // A negative score leaves the score already in the data object.
            if (diskToleranceScore >= 0) {
                kwaiDDCUserLikeData.diskToleranceScore = diskToleranceScore
            }
            val diskFtPreference = mGson.toJson(kwaiDDCUserLikeData)
            KLogger.i(TAG, "[setKwaiDDCUserLikeData] set KwaiDDCUserLikeData SP value: $diskFtPreference")
            DDCSharedBridge.PREFERENCES.edit().putString(SP_KEY_USER_LIKE_DATA, diskFtPreference).apply()
        } else {
            KLogger.w(
                TAG,
                "[setKwaiDDCUserLikeData] don't set user like dat because userLikeData from kinsightConfig is null"
            )
        }
    }

    /**
     * Records a denial on Async for each ft that has a tag configuration. A new record snapshots
     * that config's white and black lists; an existing one gets the current policy tag with a
     * fresh time in seconds. The snapshots let initDenyPolicyData discard the record once those
     * lists change.
     */
    private fun updateReuseDenyPolicyDataMap(message: KwaiDDCDownloadBizMessage) {
         Async.execute  {
             // Built on the Async thread from the message object, so it reflects the message's
             // fields at that moment.
             val currentPolicyTag = formatPolicyTag(message)
             for (diskFt in message.ftList) {
                 val matchConfigTag = formatConfigTag(diskFt, message.bizType, message.diskDDCCachePath)
                 val matchConfig = sConfigBlackAndWhiteList[matchConfigTag]
                 if (matchConfig == null) {
                     continue
                 }
                 synchronized(sReuseDenyPolicyDataMap) {
                 val dataMap = sReuseDenyPolicyDataMap[matchConfigTag]
                 if (dataMap == null) {
                     val newMap = HashMap<String, Long>()
                     newMap[currentPolicyTag] = System.currentTimeMillis() / 1000
                     sReuseDenyPolicyDataMap[matchConfigTag] = KwaiDDCPreloadDenyPolicyData(
                         matchConfig.whitePaths,
                         matchConfig.blackPaths,
                         newMap
                     )
                 } else { // 如果已经存在这种配置，说明该配置已被使用，那么这次更新UpdateTime，表示上一次禁止的预下载请求的时间
                     dataMap.policyMap[currentPolicyTag] = System.currentTimeMillis() / 1000
                 }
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
        // Main decision hook. It parses the request JSON and runs the chain with keep-path
        // recording on. It returns Deny for any deny kind, while the report keeps the specific
        // kind.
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

        // Checked before parsing, so non-preload requests skip Gson entirely.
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
        val policy = getPolicyFromBizMessage(message, true, "shouldPreloadWithParams")
        val endDetectionTime = System.nanoTime()
        // Covers parsing and the decision, in microseconds.
        val controlLatency = (endDetectionTime - startDetectionTime) / 1000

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

        // Saved so the completion check can reuse this decision and its latency instead of
        // recomputing.
        if (sPreloadControlConfig.enableReuseAllowPolicy) {
            saveAllowPreloadPolicy(extraJson, policy, controlLatency)
        }
        // targetPath was set by getPolicyFromBizMessage; the insertion is queued on the handler
        // thread, so isKeepPath can miss it until that runs.
        mHandler?.post(java.lang.Runnable {
            keepPathMap[message.targetPath] = false
        })

        return policy
    }

    /**
     * Returns true when no config was loaded yet or the version differs, and false for equal
     * versions; it does not store the new config.
     */
    @JvmStatic
    fun shouldUpdateSwitchConfig(config: SwitchConfig): Boolean {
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

    /**
     * Builds one report row on an Async thread and queues it, and does nothing while reporting is
     * off. It takes either a normalized bizMessage or controlConfigStr, which it parses and
     * normalizes the same way getPolicyFromBizMessage does.
     */
    @JvmStatic
    fun updateReportData(
        policy: Int,
        bizMessage: KwaiDDCDownloadBizMessage?,
        controlConfigStr: String?,
        lastWriteTimeInterval: Long = 0,
        pathWriteCheckResult: Int = KwaiDDCPathWriteCheckResult.Default.value,
        controlLatency: Long = -1
    ) {
        if (sEnableReport) {
            Async.execute {
                val message = if (bizMessage == null) {
                    // 未传入 bizMessage 时从上报串中解析，并统一路径、key 与 ft 大小写
                    val parsedMessage: KwaiDDCDownloadBizMessage = mGson.fromJson(
                        controlConfigStr,
                        KwaiDDCDownloadBizMessage::class.java
                    )
                    val pathAndKey = formatPathAndKey(parsedMessage.diskCachePath, parsedMessage.diskCacheKey)
                    parsedMessage.diskCachePath = pathAndKey.first
                    parsedMessage.diskCacheKey = pathAndKey.second
                    parsedMessage.ftList = parsedMessage.ftList.map { it.uppercase(Locale.getDefault()) }
                    parsedMessage
                } else {
                    bizMessage
                }
                if (message.diskCachePath != "" && message.diskDDCCachePath == "") {
                    // Fills the shared path for messages that never went through the chain, using
                    // the same memo.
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
                // Looked up when the row is built, so access after the decision also counts.
                controlData.used = if (DDCCacheService.hasAccessedCacheAtRootPath(
                        message.diskCachePath,
                        message.diskCacheKey
                    )
                ) 1 else 0
                controlData.lastWriteTimeInterval = lastWriteTimeInterval
                controlData.pathWriteCheckResult = pathWriteCheckResult
                controlData.controlLatency = controlLatency
                mPreloadReportDataList.add(controlData)
                // Each row added while the size is at or above the limit triggers another flush,
                // and a flush drains everything queued.
                if (mPreloadReportDataList.size >= sPreloadControlConfig.reportLimit) {
                    reportPreloadManagerData("OVER_LIMIT")
                }
            }
        }
    }

    /**
     * Adds paths under the ft-biz key and the matched pattern, skipping paths already listed. Only
     * newly added paths go into keepPathMap, whose values are always false; only its keys matter.
     */
    private fun updateWhitePathMap(whiteListKey: String, curStrategyKey: String, whitePaths: List<String>) {
        val curConfigPathMap = mWhiteKeepPathMap.getOrPut(whiteListKey) {
            ConcurrentHashMap()
        }

        val curConfigPathList = curConfigPathMap.getOrPut(curStrategyKey){
            CopyOnWriteArrayList()
        }
        whitePaths.forEach {
            if (!curConfigPathList.contains(it)) {
                curConfigPathList.add(it)
                keepPathMap[it] = false
            }
        }

    }

    /**
     * A later time for the same path overwrites the earlier one.
     */
    private fun updateMatchKeepPathMap(curStrategyKey: String, matchDDCCachePathList: Map<String, Long>) {
        val curConfigPathMap = mMatchKeepPathMap.getOrPut(curStrategyKey) {
            ConcurrentHashMap()
        }
        curConfigPathMap.putAll(matchDDCCachePathList)
        for (path in matchDDCCachePathList.keys) {
            keepPathMap[path] = false
        }
    }

    /**
     * Keyed by the matched people white pattern; only new paths go into keepPathMap.
     */
    private fun updatePeopleWhitePathMap(curStrategyKey: String, whitePaths: List<String>) {
        val curConfigPathList = peopleWhiteKeepPathMap.getOrPut(curStrategyKey){
            CopyOnWriteArrayList()
        }
        whitePaths.forEach {
            if (!curConfigPathList.contains(it)) {
                curConfigPathList.add(it)
                keepPathMap[it] = false
            }
        }
    }

    /**
     * Keyed by the matched global white pattern; only new paths go into keepPathMap.
     */
    private fun updateGlobalWhitePathMap(curStrategyKey: String, whitePaths: List<String>) {
        val curConfigPathList = globalWhiteKeepPathMap.getOrPut(curStrategyKey){
            CopyOnWriteArrayList()
        }
        whitePaths.forEach {
            if (!curConfigPathList.contains(it)) {
                curConfigPathList.add(it)
                keepPathMap[it] = false
            }
        }
    }

    // Switch key of the people list config
    const val KEY_AUD_PRELOAD_PEOPLE_LIST_CONFIG = "AndroidDDCPreloadPeopleListConfig"

    // SP file holding the cached keep paths
    private const val SP_PRELOAD_CONFIG_NAME = "kwai_ddc_preload_config"

    // SP key of the cached keep paths
    private const val SP_PRELOAD_CONFIG_KEY = "PreloadControlConfig"

    /**
     * Rebuilds the people white and black lists from the people list switch config, taking entries
     * only for the current tags. isReFresh true marks a switch update, which is ignored unless
     * enableRealTimeUpdateConfig is set. The lists are cleared before refilling, so a decision
     * running meanwhile can see them empty or partial.
     */
    fun setPeopleList(isReFresh: Boolean) {
        if (!::sPreloadControlConfig.isInitialized || !sPreloadControlConfig.enablePeopleListControl) {
            KLogger.i(TAG, "[setPeopleList]: disable people list control, return")
            return
        }
        if (isReFresh && !sPreloadControlConfig.enableRealTimeUpdateConfig) {
            KLogger.i(TAG, "[setPeopleList]: trigger by kswitch listener but disable realtime update, return")
            return
        }
        sPeopleWhiteCachePathList.clear()
        sPeopleBlackCachePathList.clear()
        val peopleListConfig = SwitchConfigManager.getInstance().getValue(
            KEY_AUD_PRELOAD_PEOPLE_LIST_CONFIG,
            KwaiDDCPreloadPeopleListConfig::class.java,
            KwaiDDCPreloadPeopleListConfig()
        )
        // Collect the white and black paths configured for each people tag
        for (tag in mPeopleTags) {
            // Tags without an entry add nothing, and paths shared by several tags are added once
            // per tag.
            val config = peopleListConfig.peopleConfigMap[tag]
            if (config != null) {
                sPeopleWhiteCachePathList.addAll(config.whitePaths)
                sPeopleBlackCachePathList.addAll(config.blackPaths)
            }
        }
        KLogger.i(
            TAG,
            "[setPeopleList] people white list: " + mGson.toJson(sPeopleWhiteCachePathList)
        )
        KLogger.i(
            TAG,
            "[setPeopleList] people black list: " + mGson.toJson(sPeopleBlackCachePathList)
        )
    }

    /**
     * Applies the keep paths cached in SP to the preload config on the handler thread.
     */
    fun setKeepPathFromSP() {
        // Runs only when the handler exists, that is after initConfig with control enabled.
        mHandler?.post(Runnable {
            val sp: SharedPreferences = Global.getContext().getSharedPreferences(
                SP_PRELOAD_CONFIG_NAME,
                Context.MODE_PRIVATE
            )
            val json: String? = sp.getString(SP_PRELOAD_CONFIG_KEY, "")
            val list: List<String>? = parseKeepPathFromSp(json)
            // The stored list replaces keepPaths only when the config is initialized and enabled;
            // otherwise the current keepPaths stay.
            if (::sPreloadControlConfig.isInitialized
                && sPreloadControlConfig.enable
                && list != null
            ) {
                val keepPathsBackup = sPreloadControlConfig
                    .keepPaths
                KLogger.i(
                    TAG, "[setKeepPathFromSP][m-al][origin paths]: "
                            + mGson.toJson(keepPathsBackup)
                )
                sPreloadControlConfig.keepPaths = list
            } else {
                KLogger.i(
                    TAG,
                    "[setKeepPathFromSP][m-al][curr not exist in sp]: " + sPreloadControlConfig.keepPaths
                )
            }
            val listFromSp: List<String> = sPreloadControlConfig.keepPaths
            // Built from keepPaths whether or not they were just replaced.
            val keepPathIgnoreCaseListCache: CopyOnWriteArrayList<String> =
                CopyOnWriteArrayList(KwaiDDCPreloadManager.listToSetLowerCase(listFromSp))
            KwaiDDCPreloadManager.keepPathIgnoreCaseList = keepPathIgnoreCaseListCache
            KLogger.i(
                TAG,
                "[setKeepPathFromSP][m-al][curr can preload paths]: " + mGson.toJson(
                    keepPathIgnoreCaseListCache
                )
            )
        })
    }

    /**
     * Parses the keep path list saved in SP as JSON.
     *
     * @param json JSON read from SP
     * @return the parsed paths, or null when nothing usable is stored
     */
    private fun parseKeepPathFromSp(json: String?): List<String>? {
        try {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            // The anonymous TypeToken subclass carries the generic list type to Gson.
            val type: Type = object : TypeToken<List<String?>?>() {}.getType()
            val list: List<String>? = mGson.fromJson(json, type)
            // An empty list counts as nothing stored, so the caller keeps the current keepPaths.
            if (list.isNullOrEmpty()) {
                return null
            }
            return list
        } catch (throwable: Throwable) {
            KLogger.e(throwable)
        }
        return null
    }

    /**
     * Applies an updated preload control config.
     *
     * @param preloadConfig KwaiDDCPreloadControlConfig
     */
    fun dispatchConfigUpdate(preloadConfig: KwaiDDCPreloadControlConfig) {
        // Applies the new config only if the new config enables real-time update; the current
        // config's flag is not consulted. Only the config object and the tag table change. People
        // lists, keep maps, reuse-deny data, the handler and report sampling stay as initConfig
        // left them.
        KLogger.i(
            KwaiDDCPreloadManager.TAG,
            "[dispatchConfigUpdate][setConfig] 是否需要更新：" + preloadConfig.enableRealTimeUpdateConfig
        )
        // Only apply the new config when real-time update is enabled
        if (preloadConfig.enableRealTimeUpdateConfig) {
            if (preloadConfig.enablePrintLog) {
                KLogger.i(
                    KwaiDDCPreloadManager.TAG,
                    "[dispatchConfigUpdate][setConfig] 更新前：" + mGson.toJson(
                        KwaiDDCPreloadManager.sPreloadControlConfig
                    )
                )
            }
            KwaiDDCPreloadManager.sPreloadControlConfig = preloadConfig
            if (KwaiDDCPreloadManager.sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    KwaiDDCPreloadManager.TAG,
                    "[dispatchConfigUpdate][setConfig] 更新后: " + mGson.toJson(
                        KwaiDDCPreloadManager.sPreloadControlConfig
                    )
                )
                KLogger.i(
                    KwaiDDCPreloadManager.TAG,
                    "[dispatchConfigUpdate][reuseAllowPolicy] enableReuseAllowPolicy: "
                            + KwaiDDCPreloadManager.sPreloadControlConfig.enableReuseAllowPolicy
                            + ", saveAllowPolicyLimit: "
                            + KwaiDDCPreloadManager.sPreloadControlConfig.saveAllowPolicyLimit
                )
            }
            // Cleared first because initConfigBlackAndWhiteList only adds entries, so tags dropped
            // from the new config would otherwise remain.
            sConfigBlackAndWhiteList.clear()
            initConfigBlackAndWhiteList()
        }
    }
}
