package com.kuaishou.krn.debug

/**
 * A bundle that the multi-bundle debug page (MultiBundlesDevDebugActivity) loads from a developer's
 * machine instead of the bundle store: its id and the host and port of the machine's server. The
 * debug preference keeps the list as JSON.
 */
class DebugBundleConfig(
  var bundleId: String = "",
  var hostIp: String = "",
  var hostPort: String = ""
) {
  /** A config is kept only with all three filled in. */
  val isValid: Boolean
    get() = bundleId.isNotBlank() && hostIp.isNotBlank() && hostPort.isNotBlank()
}
