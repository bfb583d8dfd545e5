package com.kwai.yoda.kernel.guard

/**
 * Holds the current url and notifies subclasses whenever it is set.
 */
abstract class UrlGuard {
    var url: String = ""
        @JvmName("storeUrl") private set

    /**
     * The new value is stored before onUrlSet runs, so subclasses read the updated url inside the
     * callback.
     */
    open fun setUrl(url: String) {
        this.url = url
        onUrlSet()
    }

    abstract fun onUrlSet()
}
