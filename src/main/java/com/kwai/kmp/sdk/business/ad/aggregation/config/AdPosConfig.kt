/*
 * Holds ad position settings for kotlinx serialization; every field is nullable and defaults to
 * null, so keys missing from input decode as null.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.config

import kotlinx.serialization.Serializable

@Serializable
class AdPosConfig {

  var cacheEnable: Boolean? = null

  var adType: Int? = null
  var adStyle: Int? = null
  var posId: String? = null
  var thirdApiAd: Boolean? = null

  var discount: Double? = null
  var keyForSwitch: String? = null

  /**
   * Nests child configs of the same type by string key, forming a tree.
   */
  var posMap: Map<String, AdPosConfig>? = null

  /**
   * 广告下发的api版本号
   */
  var apiVersion: Int? = null

  /**
   * 广告下发的app版本号
   */
  var appVersion: String? = null

  /**
   * 广告下发的页面id
   */
  var pageId: String? = null

  /**
   * 广告下发的子页面id
   */
  var subPageId: String? = null
}
