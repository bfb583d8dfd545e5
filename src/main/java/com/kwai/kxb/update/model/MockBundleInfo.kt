package com.kwai.kxb.update.model

/** A bundle given by hand (debug, tests) and installed as if the update server had sent it. */
class MockBundleInfo(
  val bundleId: String,
  val versionCode: Int,
  val versionName: String,
  val url: String,
  val md5: String
) {
  var extraInfo: String? = null

  var mockSubBundles: List<MockSubBundleInfo> = listOf()
}
