/*
 * Immutable preset bundle record whose constructor parameters all have defaults, so callers may
 * name only some.
 */
package com.kwai.kop.model

class PresetBundleInfo(
    val bundleId: String = "",
    val versionCode: Int = 0,
    val versionName: String = "",
    val presetFileName: String = "",
    val extraInfo: String? = "",
    val is7Zip: Boolean = false
)
