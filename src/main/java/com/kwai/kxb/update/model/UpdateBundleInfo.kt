package com.kwai.kxb.update.model

import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.kxb.storage.BundleEntity

/** The bundles one update installed, with the server's answer. */
class UpdateBundleInfo(val bundles: List<BundleEntity>) {
  var rawResponse: UpdateResponse? = null
}
