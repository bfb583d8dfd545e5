/*
 * Starts a datasource fetch reported through a callback; by default, the overload that takes a
 * reason ignores the reason.
 */
package com.kwai.video.wayne.player.multisource.switcher

interface DataSourceFetcher {
    fun fetch(callback: DataSourceFetchCallback)

    @JvmDefault
    fun fetch(callback: DataSourceFetchCallback, reason: FetchReason) {
        fetch(callback)
    }

    fun cancel()
}
