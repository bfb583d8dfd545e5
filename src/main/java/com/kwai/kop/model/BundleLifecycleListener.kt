/*
 * Listener with empty start and completed hooks for each stage: download, install, loading from
 * remote, database or cache, interface update and download check.
 */
package com.kwai.kop.model

/**
 * Declared abstract even though every hook has an empty body, so it must be subclassed, yet any
 * subset of hooks may be overridden.
 */
abstract class BundleLifecycleListener {

    open fun onDownloadStart() {}

    open fun onDownloadCompleted(e: Throwable?) {}

    open fun onInstallStart() {}

    open fun onInstallCompleted(e: Throwable?) {}

    open fun onLoadBundleFromRemoteStart() {}

    open fun onLoadBundleFromRemoteCompleted(e: Throwable?) {}

    open fun onLoadBundleFromDbStart() {}

    open fun onLoadBundleFromDbCompleted(e: Throwable?) {}

    open fun onLoadBundleFromCacheStart() {}

    open fun onLoadBundleFromCacheCompleted(e: Throwable?) {}

    open fun onUpdateInterfaceStart() {}

    open fun onUpdateInterfaceCompleted(e: Throwable?) {}

    open fun onDownloadCheckStart() {}

    open fun onDownloadCheckCompleted(e: Throwable?) {}
}
