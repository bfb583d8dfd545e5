package com.kwai.performance.fluency.dynamic.disk.preload.manager

import android.os.Handler
import com.google.gson.Gson
import com.kwai.performance.fluency.dynamic.disk.preload.model.ExcludeCleanCachePathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadBizMessage
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCKeepPathData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCUsedPathData
import com.velbeno.utility.DigestUtils
import com.velbeno.utility.KLogger
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Pair
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

object KwaiDDCPreloadManager {
  private const val TAG = "KwaiDDCPreloadManager"

  private var curPolicyCount: AtomicInteger = AtomicInteger(0)

  private val mGson = Gson()

  private var mInitSuccess = AtomicBoolean(false)
  private var mHandler: Handler? = null

  private var mWhiteKeepPathMap =
    ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<String>>>()

  private var mActivityKeepPathMap = ConcurrentHashMap<String, Long>()
  private var mMatchKeepPathMap =
    ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()
  private var mUsedKeepPathMap = ConcurrentHashMap<String, KwaiDDCUsedPathData>()

  private var mOutOfControlPaths = ConcurrentHashMap<String, Long>()

  private var customWhiteKeepPathMap = ConcurrentHashMap<String, KwaiDDCKeepPathData>()
  private var globalWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
  private var peopleWhiteKeepPathMap = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

  private val keepPathMap = ConcurrentHashMap<String, Boolean>()

  @Volatile
  private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig

  private var sEnableReport = false

  // 缓存预加载策略和原因
  private var mPreloadPolicyCacheMap = ConcurrentHashMap<String, Pair<Int, Long>>()

  @JvmStatic
  fun downloadCompletionWithParams(priority: Int, extraJson: String) {
    // Every public entry point that reads sPreloadControlConfig must run after init, because
    // reading the lateinit property before it is assigned throws.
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
    // The config value is in seconds and postDelayed takes milliseconds, so 3 seconds becomes a
    // 3000 ms delay.
    val delay = sPreloadControlConfig.downloadCompletionDelaySeconds * 1000L
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i(
        TAG,
        "[downloadCompletionWithParams] ready to check write after ${sPreloadControlConfig.downloadCompletionDelaySeconds} s"
      )
    }
    // When no handler has been set the check is silently skipped; nothing is posted and no report
    // is made.
    mHandler?.postDelayed({ checkWriteMarkAndReport(extraJson) }, delay)
  }

  private fun formatConfigTag(ft: String, bizType: String, cachePath: String): String {
    return "$ft|$bizType|$cachePath"
  }

  private fun formatPath(cachePath: String): String {
    // 需要在前面添加上 /
    return if (cachePath != "") {
      "/${cachePath.trim('/')}"
    } else cachePath
  }

  private fun formatPathAndKey(cachePath: String, cacheKey: String): Pair<String, String> {
    // 拿到的缓存路径是绝对路径，必须在前面添加上 /
    // 获取到的缓存 KEY 模板前不需要添加 /
    return Pair(formatPath(cachePath), cacheKey.trim('/'))

  }

  private fun formatPolicyTag(bizMessage: KwaiDDCDownloadBizMessage): String {
    // The tag joins fields with "|" and "-", so two messages map to the same tag only when every
    // listed field matches.
    return "${bizMessage.diskCacheKey}|${bizMessage.curRange}-${bizMessage.topNRange}-" +
      "${bizMessage.totalRange}|${bizMessage.isActivity}-${bizMessage.activityExpireTime}" +
      "|${bizMessage.isCustomWhitelist}|${bizMessage.lastAccessTimeSeconds}"
  }

  private fun generateFtBiz(ft: String, biz: String): String {
    return "$ft-$biz"
  }

  /**
   * A cached policy can be taken only once; the caller gets the pair and the entry is gone.
   */
  private fun getAndRemoveAllowPreloadPolicy(paramsStr: String): Pair<Int, Long>? {
    // Policies are stored under the MD5 hex of the parameter string, so the lookup string must
    // match the stored one exactly, character for character.
    val params = DigestUtils.md5Hex(paramsStr)
    val res = mPreloadPolicyCacheMap.remove(params)
    // The counter only goes down when an entry was really removed, so a second call with the same
    // params leaves it unchanged.
    if (res != null) {
      // 允许预加载策略
      curPolicyCount.decrementAndGet()
    }
    return res
  }

  @JvmStatic
  fun getExcludedCleanCachePathsWithReason(): ExcludeCleanCachePathData {
    // The live maps are handed out as they are, so the caller sees later changes and can change
    // this object's state.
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

  @JvmStatic
  fun getKeepPathList(): List<String> {
    // Unlike downloadCompletionWithParams, this reads sPreloadControlConfig without checking
    // mInitSuccess, so calling it before init throws.
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i(TAG, "[getKeepPathList]: keep path count: " + keepPathMap.size)
      KLogger.i(TAG, "[getKeepPathList]: keep path: " + mGson.toJson(keepPathMap.keys()))
    }
    // Collections.list copies the current keys into a new list, so later changes to keepPathMap do
    // not show up in the result.
    return Collections.list(keepPathMap.keys())
  }
}
