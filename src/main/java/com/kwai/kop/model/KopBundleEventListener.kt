package com.kwai.kop.model

/** Told when a business's bundle is replaced by a newer one, or bundles are rolled back. */
open class KopBundleEventListener {
  open fun onBundleUpdate(oldBundle: KopBundle?, newBundle: KopBundle?) {}

  open fun onBundleRollback(bundles: List<KopBundle>) {}
}
