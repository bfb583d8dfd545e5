package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.krn.model.BundleMeta

/**
 * A business bundle's preload, as "krn_bundle_preload_time" reports it (KrnReactRootPreloadManager):
 * the bundle and its version, how long it took, the framework and its version, the code cache
 * folder and size it had, how far it was preloaded, and whether it pre-required modules, had been
 * preloaded before, or used the preloaded core engine.
 */
class KrnPreloadParams(bundleMeta: BundleMeta?, @SerializedName("duration") var duration: Long) {
  @SerializedName("bundle_id")
  var bundleId: String? = bundleMeta?.bundleId

  @SerializedName("bundle_version_code")
  var bundleVersionCode: Int? = bundleMeta?.versionCode

  @SerializedName("js_framework")
  var mJsFramework: String? = null

  @SerializedName("js_framework_version")
  var mJsFrameworkVersion: String? = null

  @SerializedName("code_cache_relative_path")
  var codeCacheRelativePath: String? = null

  @SerializedName("max_meta_disk_size")
  var maxMetaDiskSize: Int? = null

  @SerializedName("preload_type")
  var preloadType: Int = 0

  @SerializedName("is_pre_require")
  var isPreRequire: Boolean = false

  @SerializedName("bundle_preloaded")
  var bundlePreloaded: Int = 0

  @SerializedName("need_use_preload_core_engine")
  var needUsePreloadCoreEngine: Boolean = false

  fun setIsPreRequire(preRequire: Boolean) {
    isPreRequire = preRequire
  }
}
