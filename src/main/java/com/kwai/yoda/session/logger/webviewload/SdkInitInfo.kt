package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

/**
 * How the web SDK was set up before the page (one per process, `Yoda.getInitSDKInfo()`): the
 * offline packages' set-up stages and when their first update request succeeded. Reported as part
 * of the page's load info.
 */
class SdkInitInfo {
  @SerializedName("hy_init_info")
  private var hyInitInfo: HyInitInfo? = null

  /** The offline packages' set-up stages, made on first use. */
  @Synchronized
  fun getHyInitInfo(): HyInitInfo = hyInitInfo ?: HyInitInfo().also { hyInitInfo = it }

  @SerializedName("first_offline_request_success_time")
  var firstOfflineRequestSuccessTime: Long? = null
}
