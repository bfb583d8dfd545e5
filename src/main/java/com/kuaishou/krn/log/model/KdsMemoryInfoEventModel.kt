package com.kuaishou.krn.log.model

import android.os.Bundle
import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.model.BundleMeta

/**
 * The memory facts KRN handed a page as it opened (GlobalMemoryState's degrade info: total and
 * available memory, the low-memory threshold and flag), with the page's bundle (and its version,
 * when its bundle is known).
 */
class KdsMemoryInfoEventModel private constructor(
  @SerializedName("bundle_id") val bundleId: String?,
  @SerializedName("component_name") val componentName: String?,
  @SerializedName("bundle_version_code") val bundleVersionCode: Int?,
  degradeInfo: Bundle
) {
  @SerializedName("memory_info")
  val memoryInfo: Map<String, Any?> = degradeInfo.keySet().associateWith { degradeInfo.get(it) }

  constructor(bundleMeta: BundleMeta, degradeInfo: Bundle) :
    this(bundleMeta.bundleId, bundleMeta.componentName, bundleMeta.versionCode, degradeInfo)

  constructor(context: KrnContext?, degradeInfo: Bundle) :
    this(context?.bundleId, context?.componentName, null, degradeInfo)
}
