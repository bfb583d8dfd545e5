package com.kuaishou.krn.bundle.v2.event

/** An open page of a bundle, told how to take the bundle's new version. */
interface IKrnBundleConfigListener {
  fun onRefreshConfigured(refreshConfig: BundleRefreshConfig)
}
