/*
 * Immutable parameters for one bundle load request, compared and copied by value as a data class.
 */
package com.kwai.kxb.load

import com.kwai.kxb.LoadType
import com.kwai.kxb.update.model.DownloadPriority

data class KxbLoadParams(
  val bundleId: String,
  val minBundleVersion: Int,
  val isMinVersionFallbackEnabled: Boolean?,
  val downloadPriority: DownloadPriority,
  val loadType: LoadType
)
