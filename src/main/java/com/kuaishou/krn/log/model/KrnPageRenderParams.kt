package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.context.KrnContext

/**
 * A page's load times (the krn_page_load_time event, KrnPageLoadTimeHelper): the plug-in load,
 * T01 (shell to container), T0 (container to engine and bundle), T1 (first render, JavaScript and
 * native), T2 and T3 (the page's own render report, with its extra fields), the bundle's and the
 * base script's load steps, the native-side render's state and times, the scheme's source, how
 * the business bundle was loaded, the app's launch time and the time since the last page.
 */
class KrnPageRenderParams(
  krnContext: KrnContext?,
  error: String?,
  @SerializedName("plugin") val plugin: KrnDurationModel,
  @SerializedName("t01") val t01: KrnDurationModel,
  @SerializedName("t0") val t0: KrnDurationModel,
  @SerializedName("t1") val t1: KrnDurationModel,
  @SerializedName("t1_native") val t1Native: KrnDurationModel,
  @SerializedName("t2") val t2: KrnDurationModel,
  @SerializedName("t3") val t3: KrnDurationModel,
  @SerializedName("extra") val extra: Map<String, Any>?,
  @SerializedName("flag") val flag: Int,
  @SerializedName("bundle_load_time") val bundleLoadTime: Long,
  @SerializedName("bundle_get_info_time") val bundleGetInfoTime: Long,
  @SerializedName("bundle_download_time") val bundleDownloadTime: Long,
  @SerializedName("bundle_check_time") val bundleCheckTime: Long,
  @SerializedName("bundle_install_time") val bundleInstallTime: Long,
  @SerializedName("asset_get_base_js_time") val assetGetBaseJsTime: Long,
  @SerializedName("bundle_load_from_memory_time") val bundleLoadFromMemoryTime: Long,
  @SerializedName("asset_load_from_local_time") val assetLoadFromLocalTime: Long,
  @SerializedName("asset_load_from_not_local_time") val assetLoadFromNotLocalTime: Long,
  @SerializedName("load_base_js_time") val loadBaseJsTime: Long,
  @SerializedName("load_script_time") val loadScriptTime: Long,
  nsrState: Int,
  nsrScreenTime: KrnDurationModel,
  nsrInteractiveTime: KrnDurationModel,
  @SerializedName("scheme_source") val schemeSource: String?,
  @SerializedName("business_bundle_load_type") val businessBundleLoadType: String,
  @SerializedName("app_launch_timestamp") val appLaunchTimestamp: Long,
  @SerializedName("interval_between_views") val intervalBetweenViews: Long,
  @SerializedName("is_cold_launch_new") val isColdLaunchNew: Long
) : KrnLogCommonParams(krnContext, error) {

  @SerializedName("nsr_state")
  var nsrState: Int = nsrState
    private set

  @SerializedName("nsr_screen_time")
  var nsrScreenTime: KrnDurationModel = nsrScreenTime
    private set

  @SerializedName("nsr_interactive_time")
  var nsrInteractiveTime: KrnDurationModel = nsrInteractiveTime
    private set

  /** The native-side render's state and times, when they arrive after the report was built. */
  fun setNsrInfo(nsrState: Int, nsrScreenTime: KrnDurationModel, nsrInteractiveTime: KrnDurationModel) {
    this.nsrState = nsrState
    this.nsrScreenTime = nsrScreenTime
    this.nsrInteractiveTime = nsrInteractiveTime
  }
}
