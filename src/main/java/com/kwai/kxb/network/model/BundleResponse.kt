package com.kwai.kxb.network.model

import com.kwai.kxb.PlatformType

/** An update answer's bundles, by platform, and per platform the hints for the bundle ids it did not hand out. */
class BundleResponse(
  val bundles: Map<PlatformType, List<BundleInfo>> = mapOf(),
  val mismatchHints: Map<PlatformType, Map<String, MismatchInfo>> = mapOf()
)
