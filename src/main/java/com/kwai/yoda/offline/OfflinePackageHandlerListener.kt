package com.kwai.yoda.offline

/**
 * Callbacks for offline package cache and request progress; each method has an empty default body.
 */
interface OfflinePackageHandlerListener {
    fun onCacheInit() {}
    fun onStartRequestNetInfo() {}
    fun onRequestInfoUpdated(hyId: String) {}
    fun onMatchInfoUpdated(hyId: String) {}
}
