/*
 * Decides whether a failed KRN page degrades to a web URL, and which URL and minimum app version
 * apply. degradeWebUrl asks the view's own degrade handler first, then the global init params. It
 * logs an event only when a handler accepted and the URL is non-empty. getValidDegradeInfo lets
 * bundle config override launch arguments.
 */
package com.kuaishou.krn.utils

import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kuaishou.krn.model.BundleMeta
import com.kuaishou.krn.model.DegradeInfo
import com.kuaishou.krn.model.LaunchModel

fun degradeWebUrl(krnContext: KrnContext?, degradeWebUrl: String?, error: Throwable): Boolean {
  krnContext ?: return false
  // The krnView!! argument is evaluated only after the safe-call chain found a degrade handler, so
  // the view was non-null at that point.
  var handleDegrade = krnContext.krnView?.degradeHandler?.handleDegrade(
      krnContext.krnView!!, krnContext.launchModel, degradeWebUrl) ?: false
  if (!handleDegrade) {
    handleDegrade = KrnManager.get().krnInitParams
        .handleExceptionDegrade(krnContext.krnView, krnContext.launchModel, degradeWebUrl)
  }
  if (handleDegrade && !degradeWebUrl.isNullOrEmpty()) {
    // An unsupported client version is logged under its own event name.
    val eventName = if (error is KrnUnSupportAppVersionException)
      "KRN_PAGE_INVALID_CLIENT_DEGRADE" else "KRN_PAGE_EXCEPTION_DEGRADE"
    KrnEventLogger.logCustomEvent(eventName,
      KrnLogCommonParams(krnContext, printStackTrace(error)).apply {
        this.degradeUrl = degradeWebUrl
      })
  }
  return handleDegrade
}

/**
 * 处理降级的逻辑，bundle 配置优先于 launch 入参
 * @param launchModel launch 入参
 * @param bundleMeta bundle 配置
 */
fun getValidDegradeInfo(launchModel: LaunchModel, bundleMeta: BundleMeta?): DegradeInfo? {
  val minAppVersion = if (bundleMeta?.minAppVersion.isNullOrEmpty())
    launchModel.minAppVersion else bundleMeta?.minAppVersion
  // With no minimum version from either source, the app version from common params is used.
  val appVersion = if (minAppVersion.isNullOrEmpty()) KrnManager.get().commonParams.appVersion else minAppVersion
  val degradeWebUrl = if (bundleMeta?.degradeWebUrl.isNullOrEmpty())
    launchModel.degradeWebUrl else bundleMeta?.degradeWebUrl
  if (degradeWebUrl.isNullOrEmpty()) {
    return null
  }
  return DegradeInfo(degradeWebUrl, appVersion)
}
