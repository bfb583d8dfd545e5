/*
 * Tracks one hybrid page's load and reports it at most once to HybridPageRegistry. The report
 * methods do nothing until pageKey is set, which onUrlChanged does from the first usable URL while
 * either starting a registry page or adopting an existing record's status. Every report that takes
 * effect sets reported, which turns canReport false for all later calls. reportTiming also sets
 * timingReported, which suppresses the failure and loaded reports but not reportPageError.
 */
package com.kwai.yoda.bridge

import android.net.Uri
import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageRegistry
import com.kwai.performance.fluency.page.monitor.hybrid.model.PageRecord
import com.kwai.performance.fluency.page.monitor.hybrid.model.PageSpan
import com.kwai.yoda.function.tool.ToolFunctions
import com.kwai.yoda.function.webview.GetPageLoadDataFunction
import com.kwai.yoda.util.YodaLogger

class PageLoadTracker {

  var url: String? = null
  var pageKey: String? = null
  var enabled: Boolean = true
  /**
   * Once true, reportLoadFailed and reportPageLoaded become no-ops.
   */
  var timingReported = false
  var reported: Boolean = false
  /**
   * Starts at 1 and is only overwritten by an existing registry record's status. isStatusNormal
   * treats 0 as normal.
   */
  var status: Int = 1
  /**
   * Holds the top-level load phases after reportTiming completes; it stays null if that method
   * returns early.
   */
  var pageSpans: List<PageSpan>? = null

  val isStatusNormal: Boolean
    get() = status == 0

  private fun findRecord(url: String): PageRecord? {
    return HybridPageRegistry.yodaPageList?.firstOrNull { url == it.url }
  }

  fun onUrlChanged(url: String?) {
    if (url.isNullOrEmpty()) {
      return
    }
    // Once a page key is set, later URL changes are ignored, so the first key stays. The method is
    // also skipped when disabled or already reported.
    if (!enabled || reported || !pageKey.isNullOrEmpty()) {
      return
    }
    val uri = try {
      Uri.parse(url)
    } catch (e: Exception) {
      null
    } ?: return
    val pageKey = uri.host + uri.path
    // The page key is compared with each registry record's url. With no match a new page is
    // started; with a match its status is reused.
    val record = findRecord(pageKey)
    if (record == null) {
      HybridPageRegistry.onPageStart(pageKey)
    } else {
      status = record.status
    }
    this.url = url
    this.pageKey = pageKey
  }

  /**
   * 是否可以上报
   */
  val canReport: Boolean
    get() = enabled && pageKey.isNullOrEmpty().not() && !reported

  /**
   * 页面加载失败
   */
  fun reportLoadFailed(reason: String) {
    if (canReport && !timingReported) {
      HybridPageRegistry.onPageFinish(pageKey, reason)
      reported = true
    }
  }

  /**
   * 页面加载结束
   */
  fun reportTiming(fmpValueInfo: ToolFunctions.FmpValueInfo?, timeData: GetPageLoadDataFunction.PerfDataResultParams.TimeData?) {
    // Set before the guards, so even a report skipped for missing data blocks later
    // reportLoadFailed and reportPageLoaded calls.
    timingReported = true
    if (!canReport) {
      return
    }
    if (fmpValueInfo == null) {
      YodaLogger.w("fmpValueInfo is null")
      return
    }
    if (timeData == null) {
      YodaLogger.w("timeData is null")
      return
    }
    // https请求
    val requestTimings = mutableListOf<PageSpan>()
    // Sub-spans of the HTML request are chained so each starts where the previous one ended.
    // Absent fmp timestamps fall back to 0.
    requestTimings.add(PageSpan("待请求发起", timeData.mStartLoad, fmpValueInfo.dnsStart ?: 0, null))
    requestTimings.add(PageSpan("dns", fmpValueInfo.dnsStart ?: 0, fmpValueInfo.dnsEnd ?: 0, null))
    requestTimings.add(PageSpan("tcp", fmpValueInfo.dnsEnd ?: 0, fmpValueInfo.tcpEnd ?: 0, null))
    requestTimings.add(PageSpan("request", fmpValueInfo.tcpEnd ?: 0, fmpValueInfo.requestEnd ?: 0, null))
    requestTimings.add(PageSpan("response", fmpValueInfo.requestEnd ?: 0, timeData.mDidStartLoad, null))
    // 整体流程
    val spans = mutableListOf<PageSpan>()
    // Assigned before it is filled, but it is the same list, so pageSpans ends up with all five
    // spans.
    pageSpans = spans
    spans.add(PageSpan("外部容器初始化", timeData.mPageStart, timeData.mPreCreate, null))
    spans.add(PageSpan("webview实例化", timeData.mPreCreate, timeData.mCreated, null))
    spans.add(PageSpan("初始化webview", timeData.mCreated, timeData.mStartLoad, null))
    spans.add(PageSpan("html请求", timeData.mStartLoad, timeData.mDidStartLoad, requestTimings))
    spans.add(
      PageSpan("页面渲染", timeData.mDidStartLoad, fmpValueInfo.renderEnd ?: 0, null)
    )
    // Only the key goes to the registry here; the spans stay readable through pageSpans.
    HybridPageRegistry.onPageStop(pageKey)
    reported = true
  }

  fun reportPageError(reason: String) {
    // Unlike the other reports, this one is not gated by timingReported, so it still fires if
    // reportTiming returned early on missing data.
    if (canReport) {
      HybridPageRegistry.onPageError(pageKey, reason)
      reported = true
    }
  }

  fun reportPageLoaded() {
    if (canReport && !timingReported) {
      HybridPageRegistry.onPageTimeout(pageKey)
      reported = true
    }
  }
}
