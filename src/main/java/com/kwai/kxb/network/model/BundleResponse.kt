package com.kwai.kxb.network.model

import com.kwai.kxb.PlatformType

/** An update answer's bundles, by platform. */
class BundleResponse(
  val bundles: Map<PlatformType, List<BundleInfo>> = mapOf()
)
