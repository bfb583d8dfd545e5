/*
 * Switches the app resources to a target locale once WebView has been initialized, on Android N
 * and newer only. The public entry point checks the API level first, because the locale list it
 * reads needs API 24. The private helper then compares the first configured language with the
 * target and rewrites the configuration only when they differ.
 */
package com.kwai.yoda.util

import com.kwai.yoda.kernel.debug.YodaLogcat
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import java.util.Locale

class LanguageUtil {
  companion object {

    private const val TAG = "LanguageUtil"

    /**
     * 更新WebView使用的语言
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.N)
    private fun updateLanguage(context: Context, locale: Locale?) {
      if (locale == null || locale.language.isNullOrEmpty()) {
        return
      }
      val resources = context.resources ?: return
      val config = resources.configuration ?: return
      // An empty locale list is treated as unknown, so nothing is changed.
      val currentLocales = config.locales.takeUnless { it.isEmpty }
      currentLocales?.let {
        val currentLanguage = it.get(0).language
        if (currentLanguage != locale.language) {
          YodaLogcat.i(
              TAG,
              "updateLanguage, current Language:$currentLanguage, targetLanguage:${locale.language}"
          )
          config.setLocale(locale)
          resources.updateConfiguration(config, resources.displayMetrics)
        }
      }
    }

    /**
     * 在 WebView 初始化后再更新语言
     */
    @JvmStatic
    fun updateAfterWebViewInit(context: Context, locale: Locale?) {
      // Older releases return here without touching the configuration.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        return
      }
      updateLanguage(context, locale)
    }
  }
}
