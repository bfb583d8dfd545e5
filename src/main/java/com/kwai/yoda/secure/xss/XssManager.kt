/*
 * Flags URLs that contain script-injection markers such as "<script" or "javascript:", using
 * patterns and on/off flags read from Azeroth2 remote switches that observers keep updated at
 * runtime. The check lowercases the URL and matches the patterns as plain substrings. It then
 * repeatedly decodes the URL in a fixed chain: URL-encoding, then HTML entities, Unicode escapes,
 * hex escapes and octal escapes. Each stage reads the text the previous stage left in a shared
 * XssCheckTempResult, so layered encodings are undone. isXssUrl gives a blocking verdict from the
 * main pattern list, and reportXssCheckResult runs every stage against a separate logging list.
 */
package com.kwai.yoda.secure.xss

import android.net.Uri
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.kernel.cookie.YodaCookie
import com.kwai.yoda.kernel.debug.YodaLogcat
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.net.URLDecoder
import java.util.Locale

object XssManager {
  private val TAG = "XssManager"
  /**
   * Master flag; while false, isXssUrl only checks URLs whose host passes isHostInWhiteList, and
   * only when onlyCookieWhiteHost is set.
   */
  private var switchXss: Boolean = false
  /**
   * Stays null only if init throws before assignment; xssCheck treats null or empty as "no match".
   */
  private var switchXssList: List<String>? = null
  private const val YODA_URL_XSS_FEATURE_OPEN = "yoda_url_xss_feature_open"
  private const val YODA_URL_XSS_FEATURE_LIST = "yoda_url_xss_feature_list"
  private const val YODA_URL_XSS_LOGGER_FEATURE_LIST = "yoda_url_xss_logger_feature_list"
  private const val YODA_XSS_SUPPORT_MORE_CODE_TYPE = "yoda_xss_support_more_code_type"
  /**
   * Patterns used only by reportXssCheckResult; defaults to an empty list, so reporting finds
   * nothing until the switch supplies entries.
   */
  private var switchXssLoggerList: List<String>? = null
  /**
   * When false, xssCheck stops after the URL-decoding stage and skips the HTML, Unicode, hex and
   * octal stages.
   */
  private var switchXssSupportMoreCodeType: Boolean = false
  /**
   * Remains null if the switch service is absent, which makes isXssUrl return false whenever
   * switchXss is off.
   */
  private var switchXssWhiteHostConfig: XSSWhiteHostConfig? = null
  private const val YODA_URL_XSS_FEATURE_OPEN_IN_WHITE_HOST = "yoda_url_xss_feature_open_in_white_host"
  /**
   * Gson type token for List<String>, needed because generic list types are erased at runtime when
   * the switch values are deserialized.
   */
  val switchType: Type = object : TypeToken<List<String>>() {}.type

  /**
   * Fallback pattern list. Entries are matched against an already lowercased URL, so any entry
   * with uppercase letters, here or from the switch, can never match.
   */
  val defaultListValue: List<String> = listOf(
    "<script",
    "script>",
    "/script",
    "<svgonload",
    "<svg/onload",
    "<iframe/onload",
    "<iframeonload",
    "<body/onload",
    "<bodyonload",
    "<frameset/onload",
    "<framesetonload",
    "<img/src",
    "<imgsrc",
    "<img/onerror",
    "<imgonerror",
    "<input onfocus",
    "<input/onfocus",
    "autofocus/onfocus",
    "string.fromcharcode",
    "<svg",
    "javascript:",
    ":javascript",
    "eval("
  )

  /**
   * If Azeroth2.switch is null, the list fields fall back through the elvis defaults, but no
   * observers are registered and the white-host config stays null. An exception partway through
   * leaves the later fields at their initial values.
   */
  init {
    try {
      switchXss = Azeroth2.switch?.getBooleanValue(key = YODA_URL_XSS_FEATURE_OPEN, defaultValue = false) ?: false
      switchXssList = Azeroth2.switch?.getValue(
        null,
        key = YODA_URL_XSS_FEATURE_LIST,
        typeOfT = switchType,
        defaultValue = defaultListValue
      ) ?: defaultListValue
      switchXssLoggerList = Azeroth2.switch?.getValue(
        null,
        key = YODA_URL_XSS_LOGGER_FEATURE_LIST,
        typeOfT = switchType,
        defaultValue = ArrayList()
      ) ?: ArrayList()
      switchXssSupportMoreCodeType =
        Azeroth2.switch?.getBooleanValue(key = YODA_XSS_SUPPORT_MORE_CODE_TYPE, defaultValue = false) ?: false
      val yodaUrlXssFeatureObserver = object : IKwaiSwitchValueChangeListener<Boolean> {
        override fun onChanged(key: String, value: Boolean?) {
          switchXss = value ?: false
        }
      }
      val yodaUrlXssSupportMoreCodeTypeObserver = object : IKwaiSwitchValueChangeListener<Boolean> {
        override fun onChanged(key: String, value: Boolean?) {
          switchXssSupportMoreCodeType = value ?: false
        }
      }
      val yodaUrlXssFeatureListObserver = object : IKwaiSwitchValueChangeListener<List<String>> {
        override fun onChanged(key: String, value: List<String>?) {
          switchXssList = value ?: defaultListValue
        }
      }
      val yodaUrlXssLoggerFeatureListObserver = object : IKwaiSwitchValueChangeListener<List<String>> {
        override fun onChanged(key: String, value: List<String>?) {
          switchXssLoggerList = value ?: ArrayList()
        }
      }
      // The observers replace the values read above whenever the remote switch changes. Because
      // these fields are plain vars, other threads may briefly see an older value.
      Azeroth2.switch?.addObserver(
        key = YODA_URL_XSS_FEATURE_OPEN,
        typeOfT = Boolean::class.javaPrimitiveType!!,
        defaultValue = false,
        listener = yodaUrlXssFeatureObserver
      )
      Azeroth2.switch?.addObserver(
        key = YODA_URL_XSS_FEATURE_LIST,
        typeOfT = switchType,
        defaultValue = null,
        listener = yodaUrlXssFeatureListObserver
      )
      Azeroth2.switch?.addObserver(
        key = YODA_URL_XSS_LOGGER_FEATURE_LIST,
        typeOfT = switchType,
        defaultValue = null,
        listener = yodaUrlXssLoggerFeatureListObserver
      )
      Azeroth2.switch?.addObserver(
        key = YODA_XSS_SUPPORT_MORE_CODE_TYPE,
        typeOfT = Boolean::class.javaPrimitiveType!!,
        defaultValue = false,
        listener = yodaUrlXssSupportMoreCodeTypeObserver
      )
      switchXssWhiteHostConfig = Azeroth2.switch?.getValue(
        null,
        key = YODA_URL_XSS_FEATURE_OPEN_IN_WHITE_HOST,
        typeOfT = XSSWhiteHostConfig::class.java,
        defaultValue = XSSWhiteHostConfig()
      )
      // A null update is ignored so that the last known config is kept, unlike the list observers,
      // which fall back to a default.
      val yodaUrlXSSWhiteHostObserver = object : IKwaiSwitchValueChangeListener<XSSWhiteHostConfig> {
        override fun onChanged(key: String, value: XSSWhiteHostConfig?) {
          if (null != value) {
            switchXssWhiteHostConfig = value
          }
        }
      }
      Azeroth2.switch?.addObserver(
        key = YODA_URL_XSS_FEATURE_OPEN_IN_WHITE_HOST,
        typeOfT = XSSWhiteHostConfig::class.java,
        defaultValue = XSSWhiteHostConfig(),
        listener = yodaUrlXSSWhiteHostObserver
      )
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "XssManager init, exception: ${e.message}")
    }
  }

  /**
   * Gate before the check: with the master switch off, only URLs whose host passes the white-host
   * test are checked, and even that applies only if the config asks for it. Every other URL is
   * reported as safe.
   */
  fun isXssUrl(url: String?): Boolean {
    YodaLogcat.i(TAG, "isXssUrl, url: $url")
    if (!switchXss) {
      if (switchXssWhiteHostConfig?.onlyCookieWhiteHost == true) {
        if (!isHostInWhiteList(url, switchXssWhiteHostConfig?.urlList)) {
          return false
        }
      } else {
        return false
      }
    }
    return (xssCheck(url, switchXssList, switchXssSupportMoreCodeType).result ?: false)
      .also {
        YodaLogcat.i(TAG, "isXssUrl, url: $url, result: $it")
      }
  }

  /**
   * Always runs every decoding stage, independent of switchXssSupportMoreCodeType, and returns the
   * full XSSCheckInfo rather than a boolean.
   */
  fun reportXssCheckResult(url: String?): XSSCheckInfo {
    return xssCheck(url, switchXssLoggerList, true)
  }

  /**
   * Suffix match on the parsed host across three sources in order: the config list, the
   * cookie-enabled hosts, then the degraded cookie hosts. A URL without a host yields null and so
   * matches nothing.
   */
  private fun isHostInWhiteList(url: String?, urlList: List<String>?): Boolean {
    try {
      val parse = Uri.parse(url)
      val host = parse.host
      if (urlList != null) {
        urlList.forEach {
          if (host?.endsWith(it) == true) {
            return true
          }
        }
      }
      YodaCookie.getCookieEnableHosts().forEach {
        if (host?.endsWith(it) == true) {
          return true
        }
      }

      if (YodaCookie.getDegradeCookieEnableHosts() != null) {
        YodaCookie.getDegradeCookieEnableHosts()?.forEach {
          if (host?.endsWith(it) == true) {
            return true
          }
        }
      }
      return false
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "isHostInWhiteList, e: ${e.message}")
    }
    return false
  }

  /**
   * The returned info carries the matched pattern and a label naming the stage that found it
   * ("url", "url_encode", "html_encode", "unicode", "hex", "octal"). Any exception gives a
   * negative result.
   */
  private fun xssCheck(
    url: String?,
    checkXssList: List<String>?,
    supportMoreCodeType: Boolean = false
  ): XSSCheckInfo {
    if (url.isNullOrEmpty()) {
      return XSSCheckInfo.createXssCheckResult(false)
    }
    if (checkXssList.isNullOrEmpty()) {
      return XSSCheckInfo.createXssCheckResult(false)
    }
    try {
      // Locale.US keeps lowercasing independent of the device locale; in a Turkish locale, for
      // example, "I" would otherwise not become "i".
      val lowerCaseUrl = url.lowercase(Locale.US)
      checkXssList.filter { it.isNotEmpty() }.forEach { regex ->
        if (lowerCaseUrl.contains(regex).nullAsFalse()) {
          return XSSCheckInfo.createXssCheckResult(true, regex, "url")
        }
      }
      // Shared state between stages: each stage decodes decodeTempUrl twice and writes the
      // twice-decoded text back, so later stages work on text earlier stages already decoded.
      val xssCheckTempResult = XssCheckTempResult()
      xssCheckTempResult.decodeTempUrl = lowerCaseUrl

      // Example: "%253cscript" has no raw match; one URL decode gives "%3cscript" and a second
      // gives "<script", so the result is "<script" with label "url_encode".
      val urlEncodeCheckAttackPayload = urlEncodeCheck(xssCheckTempResult, checkXssList)
      if (urlEncodeCheckAttackPayload != null) {
        return XSSCheckInfo.createXssCheckResult(true, urlEncodeCheckAttackPayload, "url_encode")
      } else if (!supportMoreCodeType) {
        return XSSCheckInfo.createXssCheckResult(false)
      }

      val htmlEncodeCheckAttackPayload = htmlEncodeCheck(xssCheckTempResult, checkXssList)
      if (htmlEncodeCheckAttackPayload != null) {
        return XSSCheckInfo.createXssCheckResult(true, htmlEncodeCheckAttackPayload, "html_encode")
      }

      val unicodeEncodeCheckAttackPayload = unicodeEncodeCheck(xssCheckTempResult, checkXssList)
      if (unicodeEncodeCheckAttackPayload != null) {
        return XSSCheckInfo.createXssCheckResult(true, unicodeEncodeCheckAttackPayload, "unicode")
      }

      val hexEncodeCheckAttackPayload = hexEncodeCheck(xssCheckTempResult, checkXssList)
      if (hexEncodeCheckAttackPayload != null) {
        return XSSCheckInfo.createXssCheckResult(true, hexEncodeCheckAttackPayload, "hex")
      }

      val octalEncodeCheckAttackPayload = octalEncodeCheck(xssCheckTempResult, checkXssList)
      if (octalEncodeCheckAttackPayload != null) {
        return XSSCheckInfo.createXssCheckResult(true, octalEncodeCheckAttackPayload, "octal")
      }
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "isXssUrl, e: ${e.message}")
    }
    return XSSCheckInfo.createXssCheckResult(false)
  }

  /**
   * URL编码
   *
   * 如果参数二次编码，欺骗攻击检测工具
   */
  private fun urlEncodeCheck(
    xssCheckTempResult: XssCheckTempResult,
    checkXssList: List<String>
  ): String? {
    return try {
      val firstDecodeUrl = xssCheckTempResult.decodeTempUrl
      // Two decode rounds catch double encoding. If decoding yields null, the null propagates and
      // urlCheck skips that string.
      val secondDecodeUrl = urlDecodeLenient(firstDecodeUrl)?.lowercase(Locale.US)
      val thirdDecodeUrl = urlDecodeLenient(secondDecodeUrl)?.lowercase(Locale.US)
      val matchXss = urlCheck(secondDecodeUrl, thirdDecodeUrl, checkXssList)
      xssCheckTempResult.decodeTempUrl = thirdDecodeUrl
      xssCheckTempResult.matchXss = matchXss
      matchXss
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "urlEncodeCheck, e: ${e.message}")
      null
    }
  }


  private fun octalEncodeCheck(
    xssCheckTempResult: XssCheckTempResult,
    checkXssList: List<String>
  ): String? {
    return try {
      val firstDecodeUrl = xssCheckTempResult.decodeTempUrl
      // Example: "\\074" decodes to "<", because octal 074 is 60, the code for "<".
      val secondDecodeUrl = decodeOctal(firstDecodeUrl)
      val thirdDecodeUrl = decodeOctal(secondDecodeUrl)
      val matchXss = urlCheck(secondDecodeUrl, thirdDecodeUrl, checkXssList)
      xssCheckTempResult.decodeTempUrl = thirdDecodeUrl
      xssCheckTempResult.matchXss = matchXss
      matchXss
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "octalEncodeCheck, e: ${e.message}")
      null
    }
  }

  private fun hexEncodeCheck(
    xssCheckTempResult: XssCheckTempResult,
    checkXssList: List<String>
  ): String? {
    return try {
      val firstDecodeUrl = xssCheckTempResult.decodeTempUrl
      // Example: "\\x3c" becomes "<". The input is already URL-decoded and HTML-decoded by the
      // earlier stages.
      val secondDecodeUrl = decodeHex(firstDecodeUrl)
      val thirdDecodeUrl = decodeHex(secondDecodeUrl)
      val matchXss = urlCheck(secondDecodeUrl, thirdDecodeUrl, checkXssList)
      xssCheckTempResult.decodeTempUrl = thirdDecodeUrl
      xssCheckTempResult.matchXss = matchXss
      matchXss
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "hexEncodeCheck, e: ${e.message}")
      null
    }
  }

  private fun unicodeEncodeCheck(
    xssCheckTempResult: XssCheckTempResult,
    checkXssList: List<String>
  ): String? {
    return try {
      val firstDecodeUrl = xssCheckTempResult.decodeTempUrl
      val secondDecodeUrl = decodeUnicode(firstDecodeUrl)
      val thirdDecodeUrl = decodeUnicode(secondDecodeUrl)
      val matchXss = urlCheck(secondDecodeUrl, thirdDecodeUrl, checkXssList)
      xssCheckTempResult.decodeTempUrl = thirdDecodeUrl
      xssCheckTempResult.matchXss = matchXss
      matchXss
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "unicodeEncodeCheck, e: ${e.message}")
      null
    }
  }

  private fun htmlEncodeCheck(
    xssCheckTempResult: XssCheckTempResult,
    checkXssList: List<String>
  ): String? {
    return try {
      val firstDecodeUrl = xssCheckTempResult.decodeTempUrl
      // Since "&amp;" is replaced after "&lt;", "&amp;lt;" becomes "&lt;" on the first pass and
      // "<" on the second, which is why two passes are taken.
      val secondDecodeUrl = decodeHtmlEntities(firstDecodeUrl)
      val thirdDecodeUrl = decodeHtmlEntities(secondDecodeUrl)
      val matchXss = urlCheck(secondDecodeUrl, thirdDecodeUrl, checkXssList)
      xssCheckTempResult.decodeTempUrl = thirdDecodeUrl
      xssCheckTempResult.matchXss = matchXss
      matchXss
    } catch (e: Exception) {
      YodaLogcat.i(TAG, "htmlEncodeCheck, e: ${e.message}")
      null
    }
  }


  /**
   * 比较两次解码的URL
   */
  private fun urlCheck(
    firstDecodeUrl: String?,
    secondDecodeUrl: String?,
    checkXssList: List<String>
  ): String? {
    // Empty patterns are dropped because every string contains "", which would report a match on
    // any URL.
    val filterNotEmptyCheckXssList = ArrayList<String>()
    checkXssList.forEach {
      if (it.isNotEmpty()) {
        filterNotEmptyCheckXssList.add(it)
      }
    }
    // Patterns are tried in list order, and the first one found in either decoded string wins, so
    // list order decides which pattern is reported.
    filterNotEmptyCheckXssList.forEach { regex ->
      if (firstDecodeUrl?.contains(regex).nullAsFalse()) {
        return regex
      } else if (secondDecodeUrl?.contains(regex).nullAsFalse()) {
        return regex
      }
    }
    return null
  }

  private fun urlDecodeLenient(input: String?): String? {
    return try {
      // The single-argument URLDecoder.decode uses the platform default charset and turns "+" into
      // a space. It throws on malformed escapes such as "%zz", and then Uri.decode is used
      // instead, since it leaves invalid escapes as they are.
      URLDecoder.decode(input)
    } catch (e: IllegalArgumentException) {
      Uri.decode(input)
    }
  }

  private fun decodeUnicode(input: String?): String? {
    // The regex matches a literal backslash, "u" and four hex digits. The result is lowercased
    // again so that decoded uppercase letters can still match the lowercase patterns.
    return input?.replace("\\\\u([0-9a-fA-F]{4})".toRegex()) {
      it.groupValues[1].toInt(16).toChar().toString()
    }?.lowercase(Locale.US)
  }

  private fun decodeOctal(input: String?): String? {
    // The first digit is limited to 0-3, so values stay within 0 to 255 (octal 377).
    return input?.replace("\\\\([0-3][0-7]{2})".toRegex()) {
      it.groupValues[1].toInt(8).toChar().toString()
    }?.lowercase(Locale.US)
  }

  /**
   * Matches a literal backslash, "x" and exactly two hex digits; longer runs decode only their
   * first two digits.
   */
  private fun decodeHex(input: String?): String? {
    return input?.replace("\\\\x([0-9a-fA-F]{2})".toRegex()) {
      it.groupValues[1].toInt(16).toChar().toString()
    }?.lowercase(Locale.US)
  }

  /**
   * Handles only these five entities, and only in lowercase. That is enough here because the input
   * was lowercased earlier; numeric forms other than "&#39;" are left unchanged.
   */
  private fun decodeHtmlEntities(input: String?): String? {
    return input?.replace("&lt;", "<")
      ?.replace("&gt;", ">")
      ?.replace("&amp;", "&")
      ?.replace("&quot;", "\"")
      ?.replace("&#39;", "'")
  }
}
