/*
 * Fills an offline resource request's headers before it is sent. It forces the method to get and
 * builds the User-Agent from the global WebView UA, adding common info and web info for the URL
 * from the shared YodaXCache UA jar. Extra info is added as well, but only when the cache config
 * currently held in the atomic reference has enableExtraUa set to true; a null config skips it. It
 * then adds fixed Upgrade-Insecure-Requests, Accept and Accept-Language headers and logs how many
 * milliseconds the whole step took.
 */
package com.kwai.yoda.cache

import android.os.SystemClock

import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.yoda.offline.model.OfflineResourceResponse
import com.kwai.yoda.tool.YodaConsumer
import com.kwai.yoda.util.YodaLogger

import java.util.concurrent.atomic.AtomicReference

internal class HeaderPreparer constructor(
  source: XCacheRequest,
  private val url: String,
  private val cacheConfig: AtomicReference<CodeCacheSwitch.CacheInfo?>
) : YodaConsumer<OfflineResourceResponse> {

  override fun accept(request: OfflineResourceResponse) {
    val start = SystemClock.elapsedRealtime()
    request.setMethod("get")

    YodaXCache.instance.apply {
      if (webViewUAJarSupplier == null) {
        YodaLogger.logInfo("YodaXCache", "--- prepareUaJar, before callback")
      }

      val headers = request.requestHeaders
      val uaBuilder = StringBuilder(globalWebViewUA)

      webViewUAJar.appendCommonInfo(
        Azeroth2.appContext,
        uaBuilder
      )

      // process webUa
      webViewUAJar.appendWebInfo(
        Azeroth2.appContext,
        null,
        uaBuilder,
        url
      )

      if (cacheConfig.get()?.enableExtraUa == true) {
        webViewUAJar.appendExtraInfo(
          Azeroth2.appContext,
          null,
          uaBuilder,
          url
        )
      }

      headers["User-Agent"] = uaBuilder.toString()

      request.requestHeaders["Upgrade-Insecure-Requests"] = "1"
      request.requestHeaders["Accept"] =
        "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
      request.requestHeaders["Accept-Language"] = LanguageHelper.getAcceptLanguage()
    }

    val end = SystemClock.elapsedRealtime()
    YodaLogger.logDebug(
      "YodaXCache",
      "[YodaXCache] prepare_header_cost:${end - start}"
    )
  }
}
