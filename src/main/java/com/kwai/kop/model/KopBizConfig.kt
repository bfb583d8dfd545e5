package com.kwai.kop.model

/**
 * One business registered with Kop (KopConfig.Builder.registerBizConfig): its biz type ("rt",
 * "native", ...), an alias, and its optional bundle check and bundle event hooks.
 */
class KopBizConfig(
  val bizType: String,
  val aliasName: String = bizType,
  val bundleCheckProvider: KopBundleCheckProvider? = null,
  val bundleEventListener: KopBundleEventListener? = null
)
