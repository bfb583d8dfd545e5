package com.kwai.kxb.update.model

import com.kwai.kxb.network.model.UpdateResponse

/** The bundles an update request leaves to download and install, with the server's answer. */
class UpdateBundleResponse<T : BundleConfig>(
  val configs: List<T>,
  var rawResponse: UpdateResponse? = null
)
