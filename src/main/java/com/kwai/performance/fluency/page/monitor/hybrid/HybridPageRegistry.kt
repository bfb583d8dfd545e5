/*
 * Routes hybrid page lifecycle events to NativePageMonitor, turning page objects into string ids
 * through HybridPageUtils or taking ids directly. Any event whose id resolves to null is dropped
 * without a call. Presenters are kept in a plain mutable map keyed by string, alongside a
 * concurrent string-to-string id map.
 */
package com.kwai.performance.fluency.page.monitor.hybrid

import com.kwai.performance.fluency.page.monitor.hybrid.model.HybridPageItem
import com.kwai.performance.fluency.page.monitor.hybrid.model.NextDramaPresenter
import com.kwai.performance.fluency.page.monitor.hybrid.nativepage.NativePageMonitor
import com.kwai.performance.fluency.page.monitor.hybrid.uitls.HybridPageUtils
import java.util.concurrent.ConcurrentHashMap

internal object HybridPageRegistry {
  val pages = mutableMapOf<String, NextDramaPresenter>()

  val pageIds = ConcurrentHashMap<String, String>()

  fun getYodaPageList(): List<HybridPageItem>? {
    // Only the presenter stored under "YodaContainerPage" is read, so this returns null when that
    // key is absent.
    val nextDramaPresenter = pages["YodaContainerPage"]
    return nextDramaPresenter?.getPageItems()
  }

  fun findPage(page: Any?): NextDramaPresenter? {
    return HybridPageUtils.getPageId(page)?.let {
      // This inner return exits findPage itself, so an id missing from pages gives null, the same
      // as an unresolved page.
      return pages[it]
    }
  }

  fun onPageDestroy(page: Any?) {
    HybridPageUtils.getPageId(page)?.let {
      NativePageMonitor.onPageDestroy(it)
    }
  }

  fun onPageStart(pageId: String?) {
    pageId?.let { NativePageMonitor.onPageStart(it) }
  }

  fun onPageFinish(pageId: String?, extra: String?) {
    pageId?.let { NativePageMonitor.onPageFinish(it, extra) }
  }

  fun onPageError(pageId: String?, extra: String?) {
    pageId?.let { NativePageMonitor.onPageError(it, extra) }
  }

  fun onPageStop(pageId: String?) {
    pageId?.let { NativePageMonitor.onPageStop(it) }
  }

  fun onPageUpdate(page: Any?, data: String?) {
    HybridPageUtils.getPageId(page)?.let {
      NativePageMonitor.onPageUpdate(it, data)
    }
  }

  fun onPageResume(page: Any?) {
    HybridPageUtils.getPageId(page)?.let {
      NativePageMonitor.onPageResume(it)
    }
  }

  fun onPageTimeout(pageId: String?) {
    // A timeout is reported as a page error with the extra text "timeout".
    pageId?.let { NativePageMonitor.onPageError(it, "timeout") }
  }
}
