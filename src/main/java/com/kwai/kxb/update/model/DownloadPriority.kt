package com.kwai.kxb.update.model

/**
 * How urgently a bundle is downloaded. The update answer's "downloadPriority" and the reports carry
 * it as its ordinal.
 */
enum class DownloadPriority {
  High,
  Middle,
  Low;

  companion object {
    /** The priority an update answer gives; a value it doesn't know means Middle. */
    @JvmStatic
    fun from(value: Int): DownloadPriority = values().getOrNull(value) ?: Middle
  }
}
