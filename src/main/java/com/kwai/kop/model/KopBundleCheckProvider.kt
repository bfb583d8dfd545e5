package com.kwai.kop.model

/** A business's check of its bundles: whether one may be used, and the lowest version it takes. */
open class KopBundleCheckProvider {
  open fun checkValid(bundle: KopBundle): Boolean = true

  open fun getMinBundleVersion(bundleId: String): Int = -1
}
