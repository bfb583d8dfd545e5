/*
 * Reads feature switches for a web container from the Azeroth2 switch service. When the service or
 * a key is missing, it falls back to false, zero or default objects. Some values are read on every
 * call; others are kept in nullable fields or lazy properties after the first read, so later
 * changes to those keys are not seen. Two observable config objects are filled when the object
 * initializes and are then updated in place by change listeners. URL lists are parsed per switch
 * key into pageControlKswitchMap on first lookup, and a shared listener replaces that entry on
 * each change; matching checks host keys first, then each entry's "path".
 */
package com.kwai.yoda.helper

import android.net.Uri
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.skywalker.ext.nullIfEmpty
import com.kwai.yoda.offline.model.OfflineBizConfig
import com.kwai.yoda.switchConfig.ObservableSwitch
import com.kwai.yoda.switchConfig.UDEConfig
import com.kwai.yoda.switchConfig.UDETopNConfig
import com.kwai.yoda.switchConfig.V2IncrementalConfig
import com.kwai.yoda.switchConfig.YodaSwitchConfig
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object YodaSwitchHelper {
  private const val TAG = "YodaSwitchHelper"
  private const val KEY_ENABLE_DEBUG = "yoda_web_enable_debugger"
  private const val KEY_ENABLE_OFFLINE_RANGE = "offline_range_enable"
  private const val KEY_URL_CHANGE_NOTIFICATION_ENABLE = "yoda_url_change_notification_enable"
  private const val KEY_ENABLE_HOST_CNT = "yoda_host_cnt_enable"
  private const val KEY_ENABLE_ORIGIN_IMG = "origin_img_enable"
  const val KEY_ENABLE_DEBUG_INSPECTOR = "yoda_enable_debug_inspector"
  const val DISCONNECT_WITH_NO_CACHE_CONFIG = "yoda_disconnect_with_no_cache_config"
  const val KEY_ENABLE_SET_LOCATION_COOKIE = "enable_set_location_to_cookie"
  const val YODA_BRIDGE_HANDLER_INIT_FIX = "yoda_bridge_handler_init_fix"
  const val YODA_GET_SYSTEM_SERVICE_PRE_INIT = "yoda_get_system_service_pre_init"

  /**
   * 用 pageControlKswitchMap 存储，这方式会统一在onChange中监听，
   * 同时这种操作还是线程安全的
   * 都是先查询MAP，若没有的话初始化一次解析
   */
  private val pageControlKswitchMap = ConcurrentHashMap<String, Map<String, List<Map<String, String>>>>()
  /**
   * Type for the URL-list shape: a host key, or "*" for any host, mapped to entries whose "path"
   * field is matched. Parsing and observing both use it, so they agree on the shape.
   */
  val switchType = object : TypeToken<Map<String, List<Map<String, String>>>>() {}.type
  /**
   * One shared mutable empty map, stored under every URL-list key that has no value.
   */
  val defaultListValue = mutableMapOf<String, List<Map<String, String>>>()
  const val YODA_CODE_CACHE_ENTRANCE_ENABLE = "yoda_code_cache_entrance_enable"
  const val YODA_CODE_CACHE_FOREGROUND_DELAY_S = "yoda_code_cache_foreground_delay_s"
  const val YODA_CODE_CACHE_MAX_SIZE_MB = "yoda_code_cache_max_size_mb"
  const val YODA_CODE_CACHE_MIN_FILE_SIZE_KB = "yoda_code_cache_min_file_size_kb"

  private const val KEY_CUSTOM_UA = "yoda_custom_ua"
  private const val YODA_UDE_CONFIG = "yoda_UDE_config"
  private const val YODA_UDE_BIZ_CONFIG = "yoda_UDE_biz_config"
  private const val YODA_SWITCH_CONFIG = "yoda_switch_config"
  private const val YODA_V2_INCREMENTAL_CONFIG = "yoda_V2_incremental_config"
  private const val YODA_UDE_TOP_N_CONFIG = "yoda_ude_topn_config"
  const val YODA_WEBVIEW_BLANK_CHECK_WHITE_LIST = "yoda_webview_blank_check_white_list"

  /**
   * Each is cached after the first read of its switch; null means the switch has not been read
   * yet.
   */
  private var hostCntEnabled: Boolean? = null
  private var originImgEnabled: Boolean? = null
  var yodaBridgeInitFix: Boolean? = null
  var KEY_TRICKY_CONTEXT = "yoda_tricky_context_config"
    private set
  var trickyContextConfig: TrickyContextConfig? = null
    private set
  /**
   * Read once, on first access; a missing service or value gives a default-constructed
   * UDETopNConfig.
   */
  val udeTopNConfig: UDETopNConfig by lazy {
    Azeroth2.switch?.getValue("", YODA_UDE_TOP_N_CONFIG, UDETopNConfig::class.java, null)
        ?: UDETopNConfig()
  }
  val isUrlChangeNotificationEnabled: Boolean by lazy {
    Azeroth2.switch?.getBooleanValue(key = KEY_URL_CHANGE_NOTIFICATION_ENABLE, defaultValue = false) ?: false
  }

  /**
   * Parsed once through getSwitchObj; getSwitchConfig and offlineConfig both return this same
   * instance.
   */
  private val mSwitchConfig: YodaSwitchConfig by lazy { getSwitchObj<YodaSwitchConfig>(YODA_SWITCH_CONFIG) }

  /** The SDK's general switches. */
  fun getSwitchConfig(): YodaSwitchConfig = mSwitchConfig

  /** The offline packages' switches, which stand in the general switches. */
  fun offlineConfig(): YodaSwitchConfig = mSwitchConfig

  //UDE 相关开关信息
  var udeConfig: UDEConfig = UDEConfig()
  val v2IncrementalConfig: V2IncrementalConfig = V2IncrementalConfig()
  private var udeBizConfig: MutableMap<String, OfflineBizConfig>? = null

  /**
   * Kotlin runs object initializers in declaration order, so this block must stay below udeConfig
   * and v2IncrementalConfig; placed above them, it would register fields that are still null.
   */
  init {
    registerObservableSwitchObj(YODA_UDE_CONFIG, udeConfig)
    registerObservableSwitchObj(YODA_V2_INCREMENTAL_CONFIG, v2IncrementalConfig)
  }

  // 读取开关对象，未配置时返回默认值
  private inline fun <reified T : Any> getSwitchObj(key: String, defaultValue: T? = null): T {
    // T needs a public no-argument constructor, or newInstance throws. registerObservableSwitchObj
    // catches that, but the mSwitchConfig lazy read does not.
    val default: T = defaultValue ?: T::class.java.newInstance()
    // Inside a reified inline function, the TypeToken captures the concrete T, so parsing gets the
    // real type rather than an erased one.
    return Azeroth2.switch?.getValue(key = key, typeOfT = object : TypeToken<T>() {}.type,
        defaultValue = default) ?: default
  }

  /**
   * Observable开关注册
   */
  private inline fun <reified T : ObservableSwitch<T>>registerObservableSwitchObj(key: String,
    observableSwitch: ObservableSwitch<T>, defaultValue: T? = null) {
    val default: T = defaultValue ?: T::class.java.newInstance()
    try {
      // Loads the current value once; the observer then copies changes into this same instance, so
      // holders of observableSwitch see updates without reading again.
      observableSwitch.initFrom(getSwitchObj(key, default))
      Azeroth2.switch?.let {
        it.addObserver(key = key, typeOfT = object : TypeToken<T>() {}.type, defaultValue = default,
            listener = object: IKwaiSwitchValueChangeListener<T> {
              override fun onChanged(changedKey: String, value: T?) {
                // Only this key is handled; a null value is ignored, so the previous config is
                // kept.
                if (changedKey != key) {
                  return
                }
                YodaLogcat.i(TAG, "switch: $changedKey onChanged")
                value?.run {
                  observableSwitch.copyFrom(this)
                }
              }
            })
      }
    } catch (e: Exception) {
      // A failure in the first read or in registration is only logged, and the switch object keeps
      // whatever it already held.
      YodaLogcat.e(TAG, "registerObservableSwitchObj error: ${e.message}")
    }
  }

  @JvmStatic
  fun isDebugToolEnable(): Boolean {
    return Azeroth2.switch?.getBooleanValue(key = KEY_ENABLE_DEBUG, defaultValue = false) ?: false
  }

  @JvmStatic
  fun isOfflineRangeEnable(): Boolean {
    return Azeroth2.switch?.getBooleanValue(key = KEY_ENABLE_OFFLINE_RANGE, defaultValue = false) ?: false
  }

  @JvmStatic
  fun isHostCntEnabled(): Boolean {
    // If the first call reads false, false is stored and returned for the rest of the process,
    // even if the switch is later turned on.
    if (hostCntEnabled != null) {
      return hostCntEnabled ?: false
    }
    val e = Azeroth2.switch?.getBooleanValue(key = KEY_ENABLE_HOST_CNT, defaultValue = false) ?: false
    hostCntEnabled = e
    return hostCntEnabled ?: false
  }

  @JvmStatic
  fun isOriginImgEnabled(): Boolean {
    if (originImgEnabled != null) {
      return originImgEnabled ?: false
    }
    val e = Azeroth2.switch?.getBooleanValue(key = KEY_ENABLE_ORIGIN_IMG, defaultValue = false) ?: false
    originImgEnabled = e
    return originImgEnabled ?: false
  }

  @JvmStatic
  fun getUDEBizConfig(): MutableMap<String, OfflineBizConfig> {
    // Read once, with an empty map when unset. Callers get the cached mutable map itself, so their
    // edits are seen by later callers.
    if (udeBizConfig == null) {
      udeBizConfig = Azeroth2.switch?.getValue(key = YODA_UDE_BIZ_CONFIG,
          typeOfT = object : TypeToken<MutableMap<String, OfflineBizConfig>>() {}.type,
          defaultValue = mutableMapOf()) ?: mutableMapOf()
    }
    return udeBizConfig ?: mutableMapOf()
  }

  @JvmStatic
  fun updateTrickyContextConfig() {
    // Loads at most once, and only while the pre-init switch is on; while it is off the field
    // stays null, and each call checks the switch again.
    if (trickyContextConfig != null) {
      return
    }
    val isEnable = Azeroth2.switch?.getBooleanValue(key = YODA_GET_SYSTEM_SERVICE_PRE_INIT,
        defaultValue = false) ?: false
    if (isEnable) {
      YodaLogcat.i(TAG, "getSystemService, updateTrickyContextConfig")
      trickyContextConfig = Azeroth2.switch?.getValue(null,
          KEY_TRICKY_CONTEXT, TrickyContextConfig::class.java, null)
    }
  }

  /**
   * Called from getPageUrlList just after a key is first cached; from then on the shared listener
   * overwrites that key's entry.
   */
  private fun addSwitchObserver(key: String) {
    Azeroth2.switch?.addObserver(key = key, typeOfT = switchType, defaultValue = defaultListValue,
        listener = switchValueChangeListener)
  }

  @JvmStatic
  fun enableCodeCacheEntrance(): Boolean {
    return Azeroth2.switch?.getBooleanValue(key =
        YODA_CODE_CACHE_ENTRANCE_ENABLE, defaultValue = false) ?: false
  }

  @JvmStatic
  fun getCodeCacheDelaySecondTime(): Long {
    // Unset gives 10 seconds; a negative value is clamped to 0.
    return (Azeroth2.switch?.getLongValue(key =
        YODA_CODE_CACHE_FOREGROUND_DELAY_S, defaultValue = 10L) ?: 10L).coerceAtLeast(0L)
  }

  fun getCodeCacheMaxSize(): Long {
    // Megabytes to bytes: the default 200 gives 200 * 1024 * 1024 = 209,715,200.
    return (Azeroth2.switch?.getLongValue(key =
        YODA_CODE_CACHE_MAX_SIZE_MB, defaultValue = 200L) ?: 200L).coerceAtLeast(0L) * 1024 * 1024
  }

  fun getCodeCacheMinFileSize(): Long {
    // Kilobytes to bytes: 64 gives 65,536; the default 0 sets no minimum.
    return (Azeroth2.switch?.getLongValue(key =
        YODA_CODE_CACHE_MIN_FILE_SIZE_KB, defaultValue = 0L) ?: 0L).coerceAtLeast(0L) * 1024
  }

  private val switchValueChangeListener = object : IKwaiSwitchValueChangeListener<Map<String, List<Map<String, String>>>> {

    override fun onChanged(key: String, value: Map<String, List<Map<String, String>>>?) {
      YodaLogcat.i(TAG, "onChanged, key:" + key + ", value:" + value)
      // A null value stores the shared empty map, so the key stays cached and is not read again by
      // getPageUrlList.
      pageControlKswitchMap.put(key, value ?: defaultListValue)
    }
  }

  /**
   * @param urlList:针对部分场景不从配置文件里面读取开关信息
   */
  @JvmStatic
  fun isPartlyMatchUrlList(url: String, switchKey: String? = null,
    urlList: Map<String, List<Map<String, String>>>? = null): Boolean {
    // Any exception, whether from parsing or from matching, gives false.
    return try {
      val uri = Uri.parse(url)
      isPartlyMatchUrlList(uri, switchKey, urlList)
    } catch (e: Exception) {
      false
    }
  }

  /**
   * @param urlList:针对部分场景不从配置文件里面读取开关信息
   */
  @JvmStatic
  fun isPartlyMatchUrlList(uri: Uri, switchKey: String? = null,
    urlList: Map<String, List<Map<String, String>>>? = null): Boolean {
    // A non-null urlList skips the switch cache. A host key matches if it is "*", equals the host,
    // or is a parent domain: "example.com" matches "m.example.com" through the ".example.com"
    // suffix, but not "badexample.com".
    var map = if (urlList != null) urlList else getPageUrlList(switchKey)
    if (map != null) {
      map.keys.filter {
        it == "*" || uri.host?.let { host -> host == it || host.endsWith(".$it") } ?: false
      }.forEach {
        // Partial mode: a path entry such as "/pay" matches "/pay/index" by containment.
        if (isHostMatch(map[it], uri.path, false)) {
          return true
        }
      }
    }
    return false
  }

  @JvmStatic
  fun isCompleteMatchUrlList(uri: Uri, switchKey: String?): Boolean {
    // Unlike the partial variant, only "*" and the exact host key are tried; parent domains do not
    // match.
    val map = getPageUrlList(switchKey)
    if (map != null) {
      return isCompleteMatchUrlList(uri, map)
    }
    return false
  }

  @JvmStatic
  fun isYodaBridgeHandlerInitFix(): Boolean {
    if (yodaBridgeInitFix == null) {
      yodaBridgeInitFix = Azeroth2.switch?.getBooleanValue(key =
          YODA_BRIDGE_HANDLER_INIT_FIX, defaultValue = false) ?: false
    }
    return yodaBridgeInitFix ?: false
  }

  @JvmStatic
  fun removeAjaxHelper(): Boolean {
    return Azeroth2.switch.getBooleanValue(key = "yoda_ajax_remove", defaultValue = false)
  }

  @JvmStatic
  fun isDebugInspectorEnable(): Boolean {
    return Azeroth2.switch?.getBooleanValue(key = KEY_ENABLE_DEBUG_INSPECTOR, defaultValue = false) ?: false
  }

  private fun isHostMatch(pathList: List<Map<String, String>>?, urlPath: String?,
    completeMatch: Boolean): Boolean {
    // Returns true on the first entry whose "path" matches; a null or empty list gives false.
    pathList?.forEach {
      if (isPathMatch(it["path"], urlPath, completeMatch)) {
        return true
      }
    }
    return false
  }

  private fun isCompleteMatchUrlList(uri: Uri, configListMap: Map<String, List<Map<String, String>>>): Boolean {
    //找通用配置项
    if (isHostMatch(configListMap["*"], uri.path, true)) {
      return true
    }
    //找当前站点配置
    return uri.host?.run {
      isHostMatch(configListMap[this], uri.path, true)
    } ?: false
  }

  private fun getPageUrlList(switchKey: String?): Map<String, List<Map<String, String>>>? {
    // No key means no list, so both matchers return false.
    if (switchKey.isNullOrEmpty()) {
      return null
    }
    // containsKey is checked first so that a cached empty map counts as a hit and is not fetched
    // again.
    if (pageControlKswitchMap.containsKey(switchKey)) {
      return pageControlKswitchMap[switchKey]
    }
    val listValue = Azeroth2.switch?.getValue(key = switchKey, typeOfT = switchType, defaultValue = defaultListValue)
    YodaLogcat.i(TAG, "getPageUrlList, put key:" + switchKey + ", value:" + listValue)
    // The entry is cached before the observer is added, so later changes overwrite it.
    pageControlKswitchMap.put(switchKey, listValue ?: defaultListValue)
    addSwitchObserver(switchKey)
    return listValue
  }

  private fun isPathMatch(configPath: String?, urlPath: String?,
    completeMatch: Boolean): Boolean {
    // In partial mode, an entry without "path" becomes "" through orEmpty, and any non-null URL
    // path contains "", so it matches. In complete mode, "/a" does not match "/a/".
    return (configPath == "*") || (configPath.nullIfEmpty() == urlPath.nullIfEmpty()) ||
        (!completeMatch && urlPath?.contains(configPath.orEmpty()) ?: false)
  }

  private fun getSwitchBoolean(key: String): Boolean {
    return Azeroth2.switch?.getBooleanValue(key = key, defaultValue = false) ?: false
  }
}
