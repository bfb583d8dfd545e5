package com.kwai.kxb.update.model

/** A sub-bundle of a [MockBundleInfo]. */
class MockSubBundleInfo(
  val name: String,
  val urls: List<String>,
  val md5: String,
  val downloadMode: Int
)
