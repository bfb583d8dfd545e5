package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.model.BundleMeta

/**
 * A low-memory warning KRN saw while a page opened (GlobalMemoryState): the page's bundle (and its
 * version, when its bundle is known), where the warning came from and its kind.
 */
class KdsMemoryWarningEventModel private constructor(
  @SerializedName("bundle_id") val bundleId: String?,
  @SerializedName("component_name") val componentName: String?,
  @SerializedName("bundle_version_code") val bundleVersionCode: Int?,
  @SerializedName("event_source") val eventSource: String,
  @SerializedName("warning_type") val warningType: String
) {
  constructor(bundleMeta: BundleMeta, eventSource: String, warningType: String) :
    this(bundleMeta.bundleId, bundleMeta.componentName, bundleMeta.versionCode, eventSource, warningType)

  constructor(context: KrnContext?, eventSource: String, warningType: String) :
    this(context?.bundleId, context?.componentName, null, eventSource, warningType)
}
