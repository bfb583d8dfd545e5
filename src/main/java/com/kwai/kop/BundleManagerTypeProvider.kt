package com.kwai.kop

/**
 * Bundle 管理器类型提供者。
 */
interface BundleManagerTypeProvider {
  /** Bundle 管理器类型，默认由 [KopExpConfig] 中的索引决定。 */
  val bundleManagerType: KopBundleManagerType
    get() = KopBundleManagerType.values().getOrElse(KopExpConfig.bundleManagerTypeIndex) { KopBundleManagerType.KSK }
}
