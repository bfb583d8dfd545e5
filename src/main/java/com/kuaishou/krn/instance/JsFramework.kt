package com.kuaishou.krn.instance

/**
 * The JavaScript frameworks a KRN page can be written in. Each runs on top of its own base bundle
 * (bundleId; its folder name under the bundle store), of which a preset version ships with the
 * app. The order is written into parcels (LaunchModel), so new frameworks go at the end.
 */
enum class JsFramework(val bundleId: String, val presetVersionCode: Int, val presetVersion: String) {
  REACT("kds_react", 1, "0.0.1"),
  VUE("kds_vue", 1, "0.0.1");

  companion object {
    /** The framework of that name, case ignored; null when none has it. */
    @JvmStatic
    fun fromName(name: String?): JsFramework? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
  }
}
