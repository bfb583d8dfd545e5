package com.kwai.yoda.cache.codecache.service

import android.content.Context
import com.kuaishou.webkit.extension.KsWebView
import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import com.kwai.yoda.kernel.debug.YodaLogcat

/**
 * Has the web kernel compile a package's scripts into their code cache files, one file each. The
 * code cache manager starts it only where the kernel can compile
 * (`KsWebView.isCompileJsAndGenCodeCacheSupported`).
 */
object YodaKwService {
  private const val TAG = "YodaKwService"

  fun start(context: Context, infoList: List<CodeCacheInfo>) {
    infoList.forEach {
      val generated = KsWebView.compileJsAndGenCodeCache(it.jsSourcePath, it.codeCachePath)
      YodaLogcat.d(TAG, "compile ${it.jsRelativePath}: $generated")
    }
  }
}
