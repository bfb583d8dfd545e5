package com.kwai.yoda.kernel.cookie

import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.skywalker.utils.NetworkUtils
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
      // LinkedHashMap keeps insertion order, so cookies come out in the order they are added
      // below.
      val cookieMap = LinkedHashMap<String, String>()
      val azeroth = Azeroth2.INSTANCE
      val paramExtractor = azeroth.paramExtractor
      cookieMap["kpn"] = paramExtractor.productName
      cookieMap["kpf"] = paramExtractor.platform
      cookieMap["userId"] = paramExtractor.userId
      cookieMap["did"] = paramExtractor.deviceId
      // Locale.US keeps the uppercase result independent of the device locale.
      cookieMap["c"] = paramExtractor.channel.toUpperCase(Locale.US)
      cookieMap["ver"] = paramExtractor.appShortVersion
      cookieMap["appver"] = paramExtractor.appFullVersion
      cookieMap["language"] = paramExtractor.language
      cookieMap["countryCode"] = paramExtractor.countryIso.toUpperCase(Locale.US)
      cookieMap["sys"] = paramExtractor.systemVersion
      cookieMap["mod"] = paramExtractor.phoneModel
      // A coordinate of exactly 0.0 is treated as absent and the key is left out, so a real zero
      // coordinate is never sent.
      if (paramExtractor.longitude != 0.0) {
        cookieMap[KEY_LONGITUDE] = paramExtractor.longitude.toString()
      }
      if (paramExtractor.latitude != 0.0) {
        cookieMap[KEY_LATITUDE] = paramExtractor.latitude.toString()
      }
      cookieMap["net"] = NetworkUtils.getActiveNetworkTypeName(azeroth.appContext)
      // deviceName repeats the phone model that is also stored under mod.
      cookieMap["deviceName"] = paramExtractor.phoneModel
      // With no blocker the built map is returned as is; with one, whatever it returns replaces
      // it.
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
      // The map starts empty and is filled only by processCookieMap, so it can come back empty.
      yoda.initParams.apiRequesterParams.apiParams.processCookieMap(processedCookieMap)
      return blocker?.onGenerateHttpOnlyCookie(processedCookieMap) ?: processedCookieMap
    }

  /**
   * 设置生成cookie的blocker
   * @param cookie CookieParamBlocker
   */
  fun setCookieBlocker(cookie: CookieParamBlocker?) {
    // Passing null removes the blocker, so both getters return their unfiltered maps.
    this.blocker = cookie
  }

  companion object {
    const val KEY_LATITUDE = "lat"
    const val KEY_LONGITUDE = "lon"
    const val KEY_LL = "ll"
  }
}
