package com.kwai.kxb.network.model

/**
 * One platform's part of an update request: the bundles the app holds (or asks for), whether it
 * asks about all of them, and whether it refuses diff packages.
 */
class BundleRequest(
  val isAll: Boolean = false,
  val disableDelta: Boolean = false,
  val bundles: List<RequestBundleInfo>? = null
)
