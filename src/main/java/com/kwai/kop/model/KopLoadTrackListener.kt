package com.kwai.kop.model

/**
 * The steps of one bundle load (cache, database, remote, update request, download, check,
 * install): the same callbacks as [BundleLifecycleListener], under the name the Kop API uses.
 */
typealias KopLoadTrackListener = BundleLifecycleListener
