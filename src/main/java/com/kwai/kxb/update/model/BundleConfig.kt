package com.kwai.kxb.update.model

import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.update.UpdateStepContext

/**
 * A bundle that an update is about to download and install: its id and version, the server's task,
 * whether a preload may fetch it now, a copy already on disk that can serve instead, and the step
 * record of its update.
 */
open class BundleConfig(
  val bundleId: String,
  val versionCode: Int,
  val versionName: String,
  val taskId: Long = -1L
) {
  var canDownloadImmediately: Boolean = true

  var localBundleInCache: BundleEntity? = null

  val updateStepContext: UpdateStepContext = UpdateStepContext()
}
