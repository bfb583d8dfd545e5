/*
 * Decides whether a page URL may be loaded through another host picked by an IDCRouter, and
 * records why hosts were switched. The init block reads the black and white URL lists and
 * registers observers that keep those lists and the per-host kconf map current. getIDCUrlInfoByUrl
 * runs isSwitchAllowedIDC, asks the router for the current host and returns an IDCLoadInfo only
 * when that host differs. switchHostWithMainHost stores the result type per original host in
 * idcSwitchInfoList, which later becomes the switchReason, and then tells the router to switch.
 * Until setIDCRouter gets a non-null router, lookups return null and switches reach no router.
 */
package com.kwai.yoda.idc

import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.middleware.skywalker.utils.TextUtils
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.interfaces.GrayPercentManager
import com.kwai.yoda.kernel.idc.IDCLoadInfo
import com.kwai.yoda.kernel.idc.IDCRouter
import com.kwai.yoda.kernel.debug.YodaLogcat

import he.ConnectionWaiter

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

object IDCManager {
  private const val TAG = "IDCManager"
  private const val YODA_IDC_ALLOW_BLACK_LIST = "yoda_idc_allow_black_list"
  private const val YODA_IDC_ALLOW_WHITE_LIST = "yoda_idc_allow_white_list"
  private const val YODA_IDC_KCONF_CONFIG_LIST_ENABLE = "yoda_idc_kconf_config_info_enable"
  private const val YODA_IDC_KCONF_CONFIG_LIST = "yoda_idc_kconf_config_info"

  /**
   * Holds the device gray value as text. It is set by setGrayPercentManager and refreshed whenever
   * the kconf check reads the device value. It is empty when there is no manager or it returns
   * null.
   */
  var mDidGrayPercent = ""
    private set
  private var mIDCRouter: IDCRouter? = null
  private var mGrayPercentManager: GrayPercentManager? = null
  /**
   * Keyed by original host. switchHostWithMainHost writes the result type here and
   * getIDCUrlInfoByUrl reads it; a later switch for the same host overwrites the earlier entry.
   */
  private val idcSwitchInfoList = ConcurrentHashMap<String, String>()
  private var switchIDCAllowList: Map<String, List<Map<String, String>>>?
  private var switchIDCBlackList: Map<String, List<Map<String, String>>>?
  private var switchIDCKconfConfigList: Map<String, KconfConfigInfo>? = null
  /**
   * This empty map is the fallback whenever the switch service is absent or an observer receives
   * null.
   */
  private val defaultIDCKconfConfigValue: Map<String, KconfConfigInfo> = LinkedHashMap()
  private val IDCKconfConfigType: Type = object : ConnectionWaiter<Map<String, KconfConfigInfo>>() {}.type
  /**
   * Read once on first use and then cached for the object's lifetime, because no observer updates
   * this key.
   */
  private var swichIDCKconfConfigEnabled: Boolean? = null

  init {
    // If Azeroth2.switch is null, both lists stay null here and no observers are registered below.
    switchIDCBlackList = Azeroth2.switch?.getValue(null, YODA_IDC_ALLOW_BLACK_LIST,
        YodaSwitchHelper.switchType, YodaSwitchHelper.defaultListValue)


    switchIDCAllowList = Azeroth2.switch?.getValue(null, YODA_IDC_ALLOW_WHITE_LIST,
        YodaSwitchHelper.switchType, YodaSwitchHelper.defaultListValue)

    // One listener serves both list keys and dispatches on the key. A null value falls back to the
    // default list instead of clearing the field.
    val typeAllowList = object : IKwaiSwitchValueChangeListener<Map<String, List<Map<String, String>>>> {
      override fun onChanged(key: String, value: Map<String, List<Map<String, String>>>?) {
        YodaLogcat.i("SessionSwitchManager", "idc white list onChanged, key:$key, value:$value")
        when {
          TextUtils.equals(key, YODA_IDC_ALLOW_BLACK_LIST) -> switchIDCBlackList = value ?: YodaSwitchHelper.defaultListValue
          TextUtils.equals(key, YODA_IDC_ALLOW_WHITE_LIST) -> switchIDCAllowList = value ?: YodaSwitchHelper.defaultListValue
        }
      }
    }

    // Only the kconf key updates the map; a null value resets it to the empty default.
    val typeKconfConfigList = object : IKwaiSwitchValueChangeListener<Map<String, KconfConfigInfo>> {
      override fun onChanged(key: String, value: Map<String, KconfConfigInfo>?) {
        if (TextUtils.equals(key, YODA_IDC_KCONF_CONFIG_LIST)) switchIDCKconfConfigList = value ?: defaultIDCKconfConfigValue
      }
    }
    Azeroth2.switch?.addObserver(
      key = YODA_IDC_ALLOW_BLACK_LIST,
      type = YodaSwitchHelper.switchType,
      defaultValue = YodaSwitchHelper.defaultListValue,
      listener = typeAllowList
    )
    Azeroth2.switch?.addObserver(
      key = YODA_IDC_ALLOW_WHITE_LIST,
      type = YodaSwitchHelper.switchType,
      defaultValue = YodaSwitchHelper.defaultListValue,
      listener = typeAllowList
    )
    Azeroth2.switch?.addObserver(
      key = YODA_IDC_KCONF_CONFIG_LIST,
      type = IDCKconfConfigType,
      defaultValue = defaultIDCKconfConfigValue,
      listener = typeKconfConfigList
    )
  }

  fun setGrayPercentManager(gray: GrayPercentManager?) {
    this.mGrayPercentManager = gray
    // The device value is read at once so mDidGrayPercent is available before any URL is checked.
    mDidGrayPercent = gray?.getDeviceGrayPercent(3)?.toString() ?: ""
  }

  fun setIDCRouter(router: IDCRouter?) {
    // A null router is ignored, so an earlier router stays in place.
    router ?: return
    mIDCRouter = router
  }

  fun getIDCUrlInfoByUrl(originalUrl: String?): IDCLoadInfo?
  {
    YodaLogcat.i(TAG, "getIDCUrlInfoByUrl, originalUrl:$originalUrl")
    val originalUri: Uri? = try {
      Uri.parse(originalUrl)
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "getCurrentUrlInfo, exception: ${e.message}")
      null
    }
    // An unparseable URL produces no IDCLoadInfo, so the caller loads the original URL.
    if (originalUri == null) return null
    if (!isSwitchAllowedIDC(originalUri)) return null
    val originalHost = originalUri.host
    val originalPath = originalUri.path

    // When no router is set this is null, and the check below returns null.
    val currentHost = getCurrentHostWithMainHost(originalHost, originalPath)
    if (TextUtils.isEmpty(currentHost)) {
      return null
    }
    // If the router still maps to the same host, there is nothing to replace.
    if (TextUtils.equals(currentHost, originalHost)) {
      return null
    }
    val currentUrl = originalUri.buildUpon().authority(currentHost).build().toString()

    val curLoadInfo = IDCLoadInfo()
    curLoadInfo.realLoadUrl = currentUrl
    curLoadInfo.realLoadHost = currentHost
    curLoadInfo.isReplace = true
    curLoadInfo.originalHost = originalHost
    curLoadInfo.originalUrl = originalUrl

    // "UNKNOWN" means no switch has been recorded for this host.
    curLoadInfo.switchReason = idcSwitchInfoList[originalUri.host?: ""] ?: "UNKNOWN"

    return curLoadInfo
  }
  fun switchHostWithMainHost(originalUrl: String?, currentUrl: String?, resultType: String?, errorCode: Int?) {
    YodaLogcat.i(TAG, "switchHostWithMainHost, originalUrl: $originalUrl, currentUrl: $currentUrl, resultType:$resultType, errorCode：$errorCode")
    val currentUri: Uri? = try {
      Uri.parse(currentUrl)
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "getCurrentUrlInfo, currentUrl, exception: ${e.message}")
      null
    }?:return

    // If originalUrl is null or empty, the current URL acts as the original. A parse failure
    // returns without recording anything.
    val originalUri: Uri? = (if (originalUrl.isNullOrEmpty()) currentUri else try {
      originalUrl.let { Uri.parse(it) }
    }catch (e: Exception) {
      YodaLogcat.i(TAG, "getCurrentUrlInfo, originalUrl, exception: ${e.message}")
      null }?:return)

    if (!isSwitchAllowedIDC(originalUri)) return
    val originalHost = originalUri.host
    if (originalHost.isNullOrEmpty()) return
    val originalPath = originalUri.path
    // A host and a path are both required, because the router switch is keyed by host and path.
    if (originalPath.isNullOrEmpty()) return
    // remember why this host was switched
    idcSwitchInfoList[originalUri.host?: ""] = resultType ?: "UNKNOWN"

    YodaLogcat.i(TAG, "switchHostWithMainHost, originalUri host: ${originalUri.host},currentUri.host: ${currentUri.host}, resultType:$resultType, errorCode：$errorCode")
    // The third, sixth and seventh arguments are fixed here, and a missing errorCode is passed as
    // 0.
    mIDCRouter?.switchHostWithMainHost(originalUri.host?: "", currentUri.host?: "", true, originalUri.path?: "", errorCode?: 0, 0, null)
  }

  private fun getCurrentHostWithMainHost(mainHost: String?, mainHostPath: String?): String?
  {
    return mIDCRouter?.getCurrentHostWithMainHost(mainHost, mainHostPath)
  }

  /**
   * The order sets precedence: the black list beats the white list, the white list beats kconf,
   * and if kconf is disabled the answer is false.
   */
  private fun isSwitchAllowedIDC(originalUri: Uri): Boolean {
    //true means IDC can load, false cannot load by IDC host
    if (YodaSwitchHelper.isPartlyMatchUrlList(originalUri, urlList = switchIDCBlackList)) {
      return false
    }
    if (YodaSwitchHelper.isPartlyMatchUrlList(originalUri, urlList = switchIDCAllowList)) {
      return true
    }
    if (isSwitchIDCKconfConfigEnabled()) {
      val host = originalUri.host ?: return false
      val kconfConfigInfo = getSwitchIDCKconfConfigList()[host] ?: return false
      // No matching path rule means false; 0 or less means off; 100 or more means on for every
      // device.
      val pathGrayPercent = kconfConfigInfo.getGrayPercent(originalUri.path ?: "") ?: return false
      if (pathGrayPercent <= 0) return false
      val isMatch = if (pathGrayPercent >= 100) true else {
        val didGrayPercent =  mGrayPercentManager?.getDeviceGrayPercent(3)?.also {
          mDidGrayPercent = it.toString()
        }
        // The path percent is scaled by 1000 before comparing. For example, with pathGrayPercent
        // 25 the threshold is 25000, so a device value of 12000 matches and 30000 does not. A
        // missing manager never matches.
        didGrayPercent?.let { if (it < pathGrayPercent * 1000) true else false } ?: false
      }
      YodaLogcat.i(TAG, "isSwitchAllowedIDC kconf: grayPercent:$pathGrayPercent, isMatch:$isMatch")
      return isMatch
    }
    return false
  }

  private fun isSwitchIDCKconfConfigEnabled(): Boolean {
    if (swichIDCKconfConfigEnabled != null) return swichIDCKconfConfigEnabled!!
    swichIDCKconfConfigEnabled = Azeroth2.switch?.getBooleanValue(null, YODA_IDC_KCONF_CONFIG_LIST_ENABLE, false) ?: false
    return swichIDCKconfConfigEnabled!!
  }

  private fun getSwitchIDCKconfConfigList(): Map<String, KconfConfigInfo> {
    // The map is read lazily on first use. After an observer or this read sets it, the stored map
    // is reused.
    return switchIDCKconfConfigList?.let {
      switchIDCKconfConfigList
    } ?: (Azeroth2.switch?.getValue(null, YODA_IDC_KCONF_CONFIG_LIST, IDCKconfConfigType, defaultIDCKconfConfigValue) ?: defaultIDCKconfConfigValue).also {
      switchIDCKconfConfigList = it
    }
  }

  /**
   * One host's path rules from the kconf map: exact paths plus prefix paths, where a "*" entry
   * acts as the fallback.
   */
  class KconfConfigInfo {
    class KconfConfigItem {
      @SerializedName("path")
      var path: String? = null

      @SerializedName("gray_percent")
      var grayPercent: String? = null
    }

    @SerializedName("full_path")
    var fullPathList: List<KconfConfigItem>? = null

    @SerializedName("fuzzy_path")
    var fuzzyPathList: List<KconfConfigItem>? = null

    private fun transGrayToFloat(strGray: String?): Float? {
      return try {
        // A missing gray value counts as 100, so the rule is fully on. An unparseable value counts
        // as 0, so it is off.
        strGray?.toFloat() ?: 100F
      } catch (e: Exception) {
        YodaLogcat.e(TAG, "isSwitchAllowedIDC, grayPercent parse error: ${e.message}")
        0F
      }
    }
    /**
     * Checks run in this order: exact full_path match, then the longest fuzzy prefix, then a "*"
     * fuzzy entry. If none matches, the result is null. For example, with path /a/b and fuzzy
     * rules /a→10 and /a/b→50, the result is 50.
     */
    fun getGrayPercent(path: String): Float? {
      fullPathList?.let {
        for (item in it) {
          if (TextUtils.equals(item.path, path)) return transGrayToFloat(item.grayPercent)
        }
      }

      var maxMatchItem: KconfConfigItem? = null
      var maxMatchLength = 0

      fuzzyPathList?.let {
        val convertFuzzyPathList: MutableList<KconfConfigItem> = mutableListOf()
        for (item in it) {
          // Keeps only the fuzzy items whose path is a prefix of the requested path.
          item.path?.let {  path.startsWith(it) }.nullAsFalse().takeIf{ it }?.let {
            convertFuzzyPathList.add(item)
          }
        }
        for (item in convertFuzzyPathList) {
          item.path?.let {
            // The strict comparison means that among prefixes of equal length, the first one
            // listed wins.
            if (it.length > maxMatchLength) {
              maxMatchItem = item
              maxMatchLength = it.length
            }
          }
        }
      }
      maxMatchItem?.let { return transGrayToFloat(maxMatchItem?.grayPercent) }

      fuzzyPathList?.let {
        for (item in it) {
          item.path?.let { if (TextUtils.equals(it, "*")) return transGrayToFloat(item.grayPercent) }
        }
      }
      return null
    }
  }
}
