/*
 * Builds the two cookie maps injected into a WebView. The common map is filled from the Azeroth2
 * param extractor and the active network type. The http-only map is filled by the configured api
 * params. Each getter builds a new map on every read and then passes it to the optional blocker,
 * whose returned map is the one the caller receives. Setting blocker directly and calling
 * setCookieBlocker both write the same field.
 */
package com.kwai.yoda.kernel.cookie

import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.Azeroth2
import com.velbeno.utility.NetworkUtils
import java.util.Locale

class CookieParamProcessor {

  /**
   * 返回blocker
   * @return CookieParamBlocker?
   */
  /**
   * 设置blocker
   * @param blocker CookieParamBlocker
   */
  var blocker: CookieParamBlocker? = null

  /**
   * 公共cookie参数
   * @return公共cookie参数
   */
  val commonCookie: MutableMap<String, String>
    get() {
      // A fresh LinkedHashMap on each read keeps insertion order and gives the blocker its own map
      // to edit.
      val cookieMap = LinkedHashMap<String, String>()
      val azeroth = Azeroth2
      val paramExtractor = azeroth.paramExtractor
      cookieMap["kpn"] = paramExtractor.getProductName()
      cookieMap["kpf"] = paramExtractor.getPlatform()
      cookieMap["userId"] = paramExtractor.getUserId()
      cookieMap["did"] = paramExtractor.getDeviceId()
      // Locale.US makes the upper-casing independent of the device locale, for example "cn" always
      // becomes "CN".
      cookieMap["c"] = paramExtractor.getChannel().uppercase(Locale.US)
      cookieMap["ver"] = paramExtractor.getAppShortVersion()
      cookieMap["appver"] = paramExtractor.getAppFullVersion()
      cookieMap["language"] = paramExtractor.getLanguage()
      cookieMap["countryCode"] = paramExtractor.getCountryIso().uppercase(Locale.US)
      cookieMap["sys"] = paramExtractor.getSystemVersion()
      cookieMap["mod"] = paramExtractor.getPhoneModel()
      // A coordinate of exactly 0.0 leaves its key out of the map, so "lon" and "lat" are present
      // only for non-zero values.
      if (paramExtractor.getLongitude() != 0.0) {
        cookieMap[KEY_LONGITUDE] = paramExtractor.getLongitude().toString()
      }
      if (paramExtractor.getLatitude() != 0.0) {
        cookieMap[KEY_LATITUDE] = paramExtractor.getLatitude().toString()
      }
      cookieMap["net"] = NetworkUtils.getActiveNetworkTypeName(azeroth.appContext)
      // Holds the same phone model value that is stored under "mod".
      cookieMap["deviceName"] = paramExtractor.getPhoneModel()
      // With no blocker the built map is returned as is; otherwise whatever map the blocker
      // returns is used.
      return blocker?.onGenerateCommonCookie(cookieMap) ?: cookieMap
    }

  /**
   * 获取业务验证cookie参数
   * @return业务验证cookie参数
   */
  val httpOnlyCookie: MutableMap<String, String>
    get() {
      val processedCookieMap = LinkedHashMap<String, String>()
      val yoda = Azeroth.get()
      // processCookieMap fills the empty map in place before the blocker sees it.
      yoda.initParams.apiRequesterParams.apiParams.processCookieMap(processedCookieMap)
      return blocker?.onGenerateHttpOnlyCookie(processedCookieMap) ?: processedCookieMap
    }

  /**
   * 设置生成cookie的blocker
   * @param cookie CookieParamBlocker
   */
  fun setCookieBlocker(cookie: CookieParamBlocker?) {
    this.blocker = cookie
  }

  companion object {
    const val KEY_LATITUDE = "lat"
    const val KEY_LONGITUDE = "lon"
    const val KEY_LL = "ll"
  }
}
