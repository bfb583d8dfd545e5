package com.kwai.kop.model

/**
 * A bundle described by hand (debug scan, test): downloaded from [url] and installed as if the
 * update server had sent it.
 */
class KopMockBundle(
  val bundleId: String,
  val versionCode: Int,
  val versionName: String,
  val url: String,
  val md5: String,
  val extraInfo: String? = null
) {
  var mockSubBundles: List<KopMockSubBundle> = listOf()
}
