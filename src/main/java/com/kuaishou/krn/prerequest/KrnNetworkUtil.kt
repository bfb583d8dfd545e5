/*
 * Builds a LaunchModel from a launch URI, converts a RequestConfig into a KRN-typed
 * KdsRequestConfig, and tags OkHttp requests for HTTP statistics. Each method first calls
 * PatchProxy and returns that result when it differs from the PatchProxyResult class sentinel. The
 * methods share no state.
 */
package com.kuaishou.krn.prerequest

import android.net.Uri

import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.experiment.preRequestApiSuccessLogRatio
import com.kuaishou.krn.model.LaunchModel
import com.kwai.kds.networkoptimize.KdsNetworkBusinessType
import com.kwai.kds.networkoptimize.KdsNetworkUtil
import com.kwai.kds.networkoptimize.KdsRequestCommonConfig
import com.kwai.kds.networkoptimize.KdsRequestConfig
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.SafetyUriUtil

import okhttp3.Request

object KrnNetworkUtil {

  @JvmStatic
  fun buildLaunchModel(uri: Uri): LaunchModel {
    // Hot-fix patch hook: a patched implementation returns its own result
    val patchResult = PatchProxy.applyOneRefs(uri, null, KrnNetworkUtil::class.java, "1")
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as LaunchModel
    }
    val builder = LaunchModel.Builder()
    builder.addLaunchOption("krnUri", uri.toString())
    // Null names become an empty set, so the model then carries only the krnUri option.
    val queryParameterSet = SafetyUriUtil.getQueryParameterNamesFromUri(uri) ?: setOf()
    queryParameterSet.forEach { key ->
      val value = SafetyUriUtil.getQueryParameterFromUri(uri, key)
      // Known keys go to builder setters and other keys become launch options; for example
      // ?bundleId=a&x=1 sets bundle ID "a" and option x=1, while autoPageShow=1 yields false
      // because only "true", ignoring case, parses as true.
      when (key) {
        "bundleId" -> builder.setBundleId(value)
        "title" -> builder.setTitle(value)
        "autoPageShow" -> builder.autoPageShow(value?.toBoolean() ?: false)
        "componentName" -> builder.setComponentName(value)
        else -> builder.addLaunchOption(key, value)
      }
    }
    return builder.build()
  }


  @JvmStatic
  fun buildPreRequestConfig(config: RequestConfig): KdsRequestConfig<RequestConfig> {
    val patchResult = PatchProxy.applyOneRefs(config, null, KrnNetworkUtil::class.java, "3")
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as KdsRequestConfig<RequestConfig>
    }
    val gson = KrnManager.get().gson
    // The JSON round-trip fills the KdsRequestCommonConfig fields whose JSON names match fields of
    // config.
    val json = gson.toJson(config)
    val commonConfig = gson.fromJson(json, KdsRequestCommonConfig::class.java)
    return KdsRequestConfig(config, commonConfig, KdsNetworkBusinessType.KRN)
  }

  @JvmStatic
  fun setKrnHttpStatistics(request: Request): Request {
    val patchResult = PatchProxy.applyOneRefs(request, null, KrnNetworkUtil::class.java, "2")
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as Request
    }
    // The experiment's success-log ratio is passed as a Double.
    return KdsNetworkUtil.setKrnHttpStatistics(request, preRequestApiSuccessLogRatio.toDouble())
  }
}
