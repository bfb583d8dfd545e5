package com.kwai.kop.model

/**
 * How Kop.loadBundle looks for a bundle: the load mode, the lowest version accepted, whether an
 * older one may stand in (null: the backend decides), and the download priority.
 */
class KopLoadParams private constructor(
  val loadMode: KopLoadMode,
  val minBundleVersion: Int,
  val isMinVersionFallbackEnabled: Boolean?,
  val priority: KopDownloadPriority
) {
  class Builder {
    private var loadMode = KopLoadMode.LOCAL_FIRST
    private var minBundleVersion = -1
    private var minVersionFallbackEnabled: Boolean? = null
    private var priority = KopDownloadPriority.HIGH

    fun loadMode(loadMode: KopLoadMode) = apply { this.loadMode = loadMode }

    fun minBundleVersion(minBundleVersion: Int) = apply { this.minBundleVersion = minBundleVersion }

    fun minVersionFallbackEnabled(enabled: Boolean?) = apply { minVersionFallbackEnabled = enabled }

    fun priority(priority: KopDownloadPriority) = apply { this.priority = priority }

    fun build() = KopLoadParams(loadMode, minBundleVersion, minVersionFallbackEnabled, priority)
  }
}
